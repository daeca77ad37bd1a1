// Stand-in for RongCloud's SDK (kit): the conversation screen: its messages and an input bar that sends text and pictures.
package io.rong.imkit.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;

import io.rong.contactcard.ContactCardExtensionModule;
import io.rong.imkit.IMCenter;
import io.rong.imkit.R;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.messgelist.provider.InformationNotificationMessageItemProvider;
import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.GroupUserInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

/**
 * The conversation comes from the host activity's extras "targetId" and "ConversationType" (lower-case name), as the
 * kit's routing puts them. Opening it reads the last 50 messages and marks them read; new ones arrive by the client's
 * poll, and a clear of its history through IMCenter reads them again. Clicks go to RongConfigCenter.conversationConfig()'s
 * ConversationClickListener; a tapped card that it leaves unhandled goes on to the registered ContactCardExtensionModule's
 * listener.
 */
public class ConversationFragment extends Fragment {
    private static final int PICK_IMAGE = 0x52;
    private static final int ROW_MESSAGE = 0, ROW_INFORMATION = 1;
    private final List<UiMessage> items = new ArrayList<>();
    private Conversation.ConversationType type;
    private String targetId;
    private RecyclerView list;
    private EditText input;
    private Adapter adapter;
    private final RongIMClient.OnReceiveMessageListener receiver = (message, left) -> {
        if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
            add(message);
            if (left == 0) markRead();
        }
        return false;
    };
    private final BiConsumer<Conversation.ConversationType, String> cleared = (clearedType, clearedId) -> {
        if (clearedType == type && clearedId.equals(targetId)) load();
    };
    private final Runnable userData = () -> {
        if (adapter != null) adapter.notifyDataSetChanged();
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_conversation_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = requireActivity().getIntent();
        targetId = intent.getStringExtra("targetId");
        type = Conversation.ConversationType.valueOf(intent.getStringExtra("ConversationType").toUpperCase(Locale.US));
        list = view.findViewById(R.id.rc_message_list);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setStackFromEnd(true);
        list.setLayoutManager(layout);
        adapter = new Adapter();
        list.setAdapter(adapter);
        input = view.findViewById(R.id.rc_edit_text);
        // The input bar here only sends typed text and pictures picked from the gallery; the kit's
        // input bar also offers emoji, voice and further plugins through its extension board.
        view.findViewById(R.id.rc_send_toggle).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            input.setText("");
            send(TextMessage.obtain(text));
        });
        view.findViewById(R.id.rc_plugin_image).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
        RongIMClient.getInstance().addOnReceiveMessageListener(receiver);
        RongUserInfoManager.getInstance().addUserDataObserver(userData);
        IMCenter.getInstance().addClearListener(cleared);
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
        markRead();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnReceiveMessageListener(receiver);
        RongUserInfoManager.getInstance().removeUserDataObserver(userData);
        IMCenter.getInstance().removeClearListener(cleared);
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri picture = data == null ? null : data.getData();
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && picture != null) send(ImageMessage.obtain(picture));
    }

    /**
     * Only the newest 50 messages are read here, and the screen cannot page back to older ones,
     * unlike the kit's conversation screen, which loads earlier history when the list is pulled
     * down.
     */
    private void load() {
        RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, 50, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (adapter == null) return;
                List<UiMessage> sending = new ArrayList<>();
                for (UiMessage m : items) if (m.getMessage().getMessageId() == 0) sending.add(m);
                items.clear();
                for (Message m : messages) items.add(new UiMessage(m));
                items.addAll(sending);
                adapter.notifyDataSetChanged();
                if (!items.isEmpty()) list.scrollToPosition(items.size() - 1);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    private void markRead() {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                UnReadMessageManager.getInstance().refresh();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    private void add(Message message) {
        if (adapter == null) return;
        for (UiMessage m : items) if (message.getMessageId() != 0 && m.getMessage().getMessageId() == message.getMessageId()) return;
        items.add(new UiMessage(message));
        adapter.notifyItemInserted(items.size() - 1);
        list.scrollToPosition(items.size() - 1);
    }

    /** Shown at once; after a failure the list is read again, which shows what the server kept (e.g. a rejection notice). */
    private void send(MessageContent content) {
        IMCenter.getInstance().sendMessage(Message.obtain(targetId, type, content), null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                add(message);
            }

            @Override
            public void onSuccess(Message message) {
                if (adapter != null) adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // Here a failed send is taken out of the list and the list is read again, whereas
                // the kit keeps a failed message in place with a resend mark.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getMessage() == message) {
                        items.remove(i);
                        if (adapter != null) adapter.notifyItemRemoved(i);
                        break;
                    }
                }
                if (adapter != null) load();
            }
        });
    }

    private class Adapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getMessage().getContent() instanceof InformationNotificationMessage ? ROW_INFORMATION : ROW_MESSAGE;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == ROW_INFORMATION) {
                return RongConfigCenter.conversationConfig().getInformationNotificationProvider()
                        .onCreateMessageContentViewHolder(parent, viewType);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_message, parent, false);
            return ViewHolder.createViewHolder(parent.getContext(), view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            UiMessage ui = items.get(position);
            Message message = ui.getMessage();
            MessageContent content = message.getContent();
            if (content instanceof InformationNotificationMessage) {
                InformationNotificationMessageItemProvider provider = RongConfigCenter.conversationConfig().getInformationNotificationProvider();
                provider.bindMessageContentViewHolder(holder, holder, (InformationNotificationMessage) content, ui, position, items, null);
                return;
            }
            Context context = holder.itemView.getContext();
            ConversationClickListener clicks = RongConfigCenter.conversationConfig().getConversationClickListener();
            String sender = message.getSenderUserId();
            boolean mine = sender != null && sender.equals(RongIMClient.getInstance().getCurrentUserId());
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(sender);
            UserInfo shown = user != null ? user : new UserInfo(sender, sender, null);

            ImageView portrait = holder.getView(mine ? R.id.rc_right_portrait : R.id.rc_left_portrait);
            holder.setVisible(R.id.rc_left_portrait, !mine);
            holder.setVisible(R.id.rc_right_portrait, mine);
            String url = user == null || user.getPortraitUri() == null ? "" : user.getPortraitUri().toString();
            RongConfigCenter.featureConfig().getKitImageEngine().loadConversationPortrait(context, url, portrait, message);
            portrait.setOnClickListener(v -> {
                if (clicks != null) clicks.onUserPortraitClick(context, type, shown, targetId);
            });

            String name = shown.getAlias() == null || shown.getAlias().isEmpty() ? shown.getName() : shown.getAlias();
            GroupUserInfo member = type == Conversation.ConversationType.GROUP
                    ? RongUserInfoManager.getInstance().getGroupUserInfo(targetId, sender) : null;
            if (member != null) name = member.getNickname();
            holder.setText(R.id.rc_title, name);
            holder.setVisible(R.id.rc_title, type == Conversation.ConversationType.GROUP && !mine);

            LinearLayout bubble = holder.getView(R.id.rc_content);
            bubble.setGravity(mine ? Gravity.END : Gravity.START);
            TextView text = holder.getView(R.id.rc_text);
            ImageView image = holder.getView(R.id.rc_image);
            if (content instanceof ImageMessage) {
                text.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                Glide.with(context).load(((ImageMessage) content).getLocalPath()).into(image);
            } else {
                image.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
                // Content other than text, pictures and contact cards shows as empty text in this
                // stub; the kit draws each message type through its own item provider.
                text.setText(content instanceof TextMessage ? ((TextMessage) content).getContent()
                        : content instanceof ContactMessage ? "[个人名片] " + ((ContactMessage) content).getName() : "");
            }
            bubble.setOnClickListener(v -> {
                if (clicks != null && clicks.onMessageClick(context, v, message)) return;
                ContactCardExtensionModule cards = RongExtensionManager.getInstance().getContactCardModule();
                if (content instanceof ContactMessage && cards != null)
                    cards.getContactCardClickListener().onContactCardClick(v, (ContactMessage) content);
            });
            // When no listener handles a long press, nothing happens in this stub, while the kit's
            // conversation screen opens a menu of message actions such as copy and delete.
            bubble.setOnLongClickListener(v -> clicks != null && clicks.onMessageLongClick(context, v, message));
        }
    }
}
