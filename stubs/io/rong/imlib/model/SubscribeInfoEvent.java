// Stand-in for RongCloud's SDK: the followed status of one user, a detail per platform.
package io.rong.imlib.model;

import java.util.List;

public class SubscribeInfoEvent {
    private final List<SubscribeEventDetail> details;

    public SubscribeInfoEvent(List<SubscribeEventDetail> details) {
        this.details = details;
    }

    public List<SubscribeEventDetail> getDetails() {
        return details;
    }
}
