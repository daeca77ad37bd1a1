// Stand-in for RongCloud's SDK (kit): tells observers the total unread count of the conversation types they follow.
package io.rong.imkit.manager;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** Counts again on every received batch, and when the kit reads, removes or connects. Main thread only. */
public class UnReadMessageManager {
    private static final UnReadMessageManager INSTANCE = new UnReadMessageManager();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> observers = new LinkedHashMap<>();

    public interface IUnReadMessageObserver {
        void onCountChanged(int count);
    }

    private UnReadMessageManager() {
        RongIMClient.getInstance().addOnReceiveMessageListener((message, left) -> {
            if (left == 0) refresh();
            return false;
        });
    }

    public static UnReadMessageManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(Conversation.ConversationType[] types, IUnReadMessageObserver observer) {
        observers.put(observer, types);
        refresh();
    }

    public void removeObserver(IUnReadMessageObserver observer) {
        observers.remove(observer);
    }

    public void refresh() {
        if (observers.isEmpty()) return;
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> e : observers.entrySet()) {
                    int count = 0;
                    for (Conversation c : conversations)
                        if (Arrays.asList(e.getValue()).contains(c.getConversationType())) count += c.getUnreadMessageCount();
                    e.getKey().onCountChanged(count);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }
}
