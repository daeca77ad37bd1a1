// Stand-in for RongCloud's SDK: kinds of events a user can follow.
package io.rong.imlib.model;

public class SubscribeEvent {
    public enum SubscribeType {
        ONLINE_STATUS
    }
}
