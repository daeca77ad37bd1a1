// Stand-in for RongCloud's SDK (kit): the kit's entry: init, connect, opening conversations, the user cache.
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        RongIMClient.init(context, appKey);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                UnReadMessageManager.getInstance().refresh();
                callback.onSuccess(userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    public void logout() {
        RongIMClient.getInstance().logout();
        RongUserInfoManager.getInstance().clearCache();
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        RouteUtils.routeToConversationActivity(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        RouteUtils.routeToConversationActivity(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
    }
}
