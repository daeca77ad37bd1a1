// Stand-in for RongCloud's SDK: the core client's event subscriptions (online status), on RongIMClient's connection.
package io.rong.imlib;

import java.util.List;

import io.rong.imlib.model.SubscribeEventRequest;
import io.rong.imlib.model.SubscribeInfoEvent;

public class RongCoreClient {
    private static final RongCoreClient INSTANCE = new RongCoreClient();

    public static RongCoreClient getInstance() {
        return INSTANCE;
    }

    /** The status of those requested users that the current user follows (empty when it follows none of them). */
    public void querySubscribeEvent(SubscribeEventRequest request, IRongCoreCallback.ResultCallback<List<SubscribeInfoEvent>> callback) {
        RongIMClient.getInstance().queryStatus(request.getUserIds(), wrap(callback));
    }

    public void subscribeEvent(SubscribeEventRequest request, IRongCoreCallback.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().subscribe(request.getUserIds(), true, wrap(callback));
    }

    public void unSubscribeEvent(SubscribeEventRequest request, IRongCoreCallback.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().subscribe(request.getUserIds(), false, wrap(callback));
    }

    private static <T> RongIMClient.ResultCallback<T> wrap(IRongCoreCallback.ResultCallback<T> callback) {
        return callback == null ? null : new RongIMClient.ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                callback.onSuccess(t);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callback.onError(IRongCoreEnum.CoreErrorCode.UNKNOWN);
            }
        };
    }
}
