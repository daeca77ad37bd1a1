// Stand-in for RongCloud's SDK (push): holds the push listener and config; the stand-in delivers no pushes.
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    private static PushEventListener pushEventListener;
    private static PushConfig pushConfig;

    public static void setPushEventListener(PushEventListener listener) {
        pushEventListener = listener;
    }

    public static PushEventListener getPushEventListener() {
        return pushEventListener;
    }

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }
}
