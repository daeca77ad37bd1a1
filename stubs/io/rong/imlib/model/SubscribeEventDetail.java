// Stand-in for RongCloud's SDK: one platform's value of a followed status (online status: 1 online, 0 offline).
package io.rong.imlib.model;

public class SubscribeEventDetail {
    private final int eventValue;

    public SubscribeEventDetail(int eventValue) {
        this.eventValue = eventValue;
    }

    public int getEventValue() {
        return eventValue;
    }
}
