// Stand-in for RongCloud's SDK (call library): only what the project's SignalUtils uses; there are no calls.
package io.rong.calllib;

import io.rong.imlib.model.Message;

public class RongCallManager {
    private static final RongCallManager INSTANCE = new RongCallManager();

    public interface SignalCallback {
        void onSuccess(String senderUserId, String mediaId);

        void onError(int errorCode);
    }

    public static RongCallManager getInstance() {
        return INSTANCE;
    }

    /** No call is ever in progress. */
    public String getRoomId() {
        return "";
    }

    public String getMediaId(Message message) {
        return "";
    }
}
