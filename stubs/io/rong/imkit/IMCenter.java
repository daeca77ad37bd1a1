// Stand-in for RongCloud's SDK (kit): the kit's face of the client for sending and deleting.
package io.rong.imkit;

import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class IMCenter {
    private static final IMCenter INSTANCE = new IMCenter();
    /** The open conversation screens, told (type, targetId) when a conversation's history is cleared. */
    private final List<BiConsumer<Conversation.ConversationType, String>> clearListeners = new ArrayList<>();

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime, boolean cleanRemote,
                                     RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().cleanHistoryMessages(type, targetId, recordTime, cleanRemote, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                for (BiConsumer<Conversation.ConversationType, String> l : new ArrayList<>(clearListeners)) l.accept(type, targetId);
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) callback.onError(e);
            }
        });
    }

    public void addClearListener(BiConsumer<Conversation.ConversationType, String> listener) {
        clearListeners.add(listener);
    }

    public void removeClearListener(BiConsumer<Conversation.ConversationType, String> listener) {
        clearListeners.remove(listener);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(type, targetId, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                UnReadMessageManager.getInstance().refresh();
                if (callback != null) callback.onSuccess(ok);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) callback.onError(e);
            }
        });
    }
}
