// Stand-in for RongCloud's SDK (push): receives vendor tokens and hands them to the push listener.
package io.rong.push;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void onReceiveToken(Context context, PushType type, String token, String extra, boolean report) {
        PushEventListener l = RongPushClient.getPushEventListener();
        if (l != null) l.onTokenReceived(type, token);
    }
}
