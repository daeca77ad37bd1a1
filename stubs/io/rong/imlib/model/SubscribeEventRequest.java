// Stand-in for RongCloud's SDK: which users' events to follow or ask about.
package io.rong.imlib.model;

import java.util.List;

public class SubscribeEventRequest {
    private final SubscribeEvent.SubscribeType subscribeType;
    private final List<String> userIds;

    public SubscribeEventRequest(SubscribeEvent.SubscribeType subscribeType, List<String> userIds) {
        this.subscribeType = subscribeType;
        this.userIds = userIds;
    }

    public List<String> getUserIds() {
        return userIds;
    }
}
