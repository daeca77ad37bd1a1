/*
 * Process-wide wrapper over the IM SDK. init configures the SDK and should run before connectIM.
 * It sets the server, the conversation screen, a message renderer and the contact-card module.
 * connectIM logs in with a token and remembers that token, so a repeat call with the same token
 * can skip reconnecting. The other methods refresh the SDK's profile, group and member display
 * caches, manage online-status subscriptions, and delete or mute conversations.
 */
package com.example.imxchm.api.utils.im;

import android.content.Context;
import android.net.Uri;

import com.example.imxchm.BuildConfig;
import com.example.imxchm.Constant;
import com.example.imxchm.api.utils.im.notific.MyInformationNotificationMessage;
import com.example.imxchm.view.MyConversationActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Collections;

import io.rong.contactcard.ContactCardExtensionModule;
import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.messgelist.provider.InformationNotificationMessageItemProvider;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.GroupUserInfo;
import io.rong.imlib.model.SubscribeEvent;
import io.rong.imlib.model.SubscribeEventRequest;
import io.rong.imlib.model.UserInfo;

/**
 * 融云 IM 的封装：初始化、连接与登出、用户/群组/群成员信息缓存、在线状态订阅、会话的删除与免打扰。
 */
public class IMManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile IMManager instance;
    /** 当前连接所用的 token */
    private String token;

    private IMManager() {
    }

    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化 SDK（IM 服务与后台同址），并把“被对方拒收”的提示换成自己的文字。
     */
    public void init(Context context) {
        RongIMClient.setServerUrl(BuildConfig.BASE_URL);
        RongIM.init(context, Constant.RYAPPKEY);
        // 会话页面用项目自己的 MyConversationActivity
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, MyConversationActivity.class);
        // Replaces the SDK's renderer for information-notification messages, so those messages in
        // a chat are drawn by MyInformationNotificationMessage.
        RongConfigCenter.conversationConfig().replaceMessageProvider(InformationNotificationMessageItemProvider.class,
                new MyInformationNotificationMessage());
        // 点开聊天里的名片：会话页 MyConversationActivity 收到 MPINFO（用户 id）后打开其资料
        RongExtensionManager.getInstance().registerExtensionModule(new ContactCardExtensionModule(
                (view, content) -> LiveEventBus.get("MPINFO", String.class).post(content.getId())));
    }

    /**
     * 用后台下发的融云 token 连接 IM，成功回调当前用户 id，失败回调融云错误码。
     *
     * @param loadSelfInfo 连接后把自己的昵称头像取进缓存
     * @param reconnect    已用同一 token 连着时是否断开重连；false 时直接回调成功
     */
    public void connectIM(String token, boolean loadSelfInfo, boolean reconnect, ResultCallback<String> callback) {
        RongIMClient client = RongIMClient.getInstance();
        // This shortcut applies when reconnect is false, the client is CONNECTED and the token
        // matches the last one. It then reports the current user id without calling
        // RongIM.connect. Example: two calls with token T and reconnect false connect only once.
        if (!reconnect && client.getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                && token.equals(this.token)) {
            callback.onSuccess(client.getCurrentUserId());
            return;
        }
        // The token is stored before the outcome is known. onError clears it, so after a failed
        // attempt the next call cannot take the shortcut.
        this.token = token;
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                if (loadSelfInfo) {
                    // The returned UserInfo is discarded, because only the side effect of the
                    // lookup is wanted.
                    RongUserInfoManager.getInstance().getUserInfo(userId);
                }
                callback.onSuccess(userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                IMManager.this.token = null;
                // The callback receives the SDK's numeric error code, not the enum.
                callback.onFail(errorCode.getCode());
            }
        });
    }

    /**
     * Logout leaves the stored token in place. A later connectIM with that token then depends only
     * on the connection-status check.
     */
    public void logout() {
        RongIM.getInstance().logout();
    }

    /**
     * 更新用户信息缓存，remark（备注）不为空时作为显示名
     */
    public void updateUserInfoCache(String userId, String nickname, Uri portraitUri, String remark) {
        // The alias is set on the same object used for the refresh, so one refresh updates the
        // name, avatar and remark together.
        UserInfo userInfo = new UserInfo(userId, nickname, portraitUri);
        userInfo.setAlias(remark);
        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
    }

    public void updateGroupInfoCache(String groupId, String groupName, Uri portraitUri) {
        RongUserInfoManager.getInstance().refreshGroupInfoCache(new Group(groupId, groupName, portraitUri));
    }

    /**
     * 更新群成员在该群里的显示名
     */
    public void updateGroupMemberInfoCache(String groupId, String userId, String nickname) {
        RongUserInfoManager.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(groupId, userId, nickname));
    }

    /**
     * 订阅该用户的在线状态
     */
    public void subscribeUserStatus(String userId) {
        // The single id is wrapped in a one-element list. The null callback means no subscription
        // result is reported back.
        RongCoreClient.getInstance().subscribeEvent(new SubscribeEventRequest(SubscribeEvent.SubscribeType.ONLINE_STATUS,
                Collections.singletonList(userId)), null);
    }

    public void unsubscribeUserStatus(String userId) {
        RongCoreClient.getInstance().unSubscribeEvent(new SubscribeEventRequest(SubscribeEvent.SubscribeType.ONLINE_STATUS,
                Collections.singletonList(userId)), null);
    }

    /**
     * 删除会话及其全部消息（删好友、退群、解散群后）
     */
    public void clearConversationAndMessage(String targetId, Conversation.ConversationType type) {
        // Messages are deleted first, and the conversation is removed only in onSuccess. If
        // deletion fails, onError does nothing and the conversation stays.
        IMCenter.getInstance().deleteMessages(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                IMCenter.getInstance().removeConversation(type, targetId, null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /**
     * 会话免打扰：status 为 1 开启，0 关闭
     */
    public void setNotInterrput(String targetId, Conversation.ConversationType type, int status) {
        // Any status other than 1 maps to NOTIFY, not just 0. For example, status 2 turns
        // notifications on.
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId,
                status == 1 ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                        : Conversation.ConversationNotificationStatus.NOTIFY, null);
    }
}
