// Stand-in for RongCloud's SDK (kit): the conversation list's row: portrait, title, last message, date and unread count.
package io.rong.imkit.conversationlist.provider;

import android.net.Uri;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

/**
 * Binds the ids rc_conversation_title, _portrait, _content, _date, _unread (hidden without unread messages),
 * _unread_count and, when the row has it, _no_disturb. A tap opens the conversation.
 */
public class BaseConversationProvider implements IViewProvider<BaseUiConversation> {

    @Override
    public boolean isItemViewType(BaseUiConversation item) {
        return true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_conversationlist_item, parent, false);
        return ViewHolder.createViewHolder(parent.getContext(), view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, BaseUiConversation uiConversation, int position, List<BaseUiConversation> list,
                               IViewProviderListener<BaseUiConversation> listener) {
        Conversation c = uiConversation.mCore;
        String title = c.getTargetId();
        Uri portrait = null;
        if (c.getConversationType() == Conversation.ConversationType.GROUP) {
            Group g = RongUserInfoManager.getInstance().getGroupInfo(c.getTargetId());
            if (g != null) {
                title = g.getName();
                portrait = g.getPortraitUri();
            }
        } else {
            UserInfo u = RongUserInfoManager.getInstance().getUserInfo(c.getTargetId());
            if (u != null) {
                title = u.getAlias() == null || u.getAlias().isEmpty() ? u.getName() : u.getAlias();
                portrait = u.getPortraitUri();
            }
        }
        holder.setText(R.id.rc_conversation_title, title);
        ImageView portraitView = holder.getView(R.id.rc_conversation_portrait);
        RongConfigCenter.featureConfig().getKitImageEngine().loadConversationListPortrait(holder.itemView.getContext(),
                portrait == null ? "" : portrait.toString(), portraitView, c);
        Message latest = c.getLatestMessage();
        holder.setText(R.id.rc_conversation_content, latest == null ? "" : summary(latest.getContent()));
        holder.setText(R.id.rc_conversation_date, DateUtils.isToday(c.getSentTime())
                ? DateFormat.format("HH:mm", c.getSentTime()).toString() : DateFormat.format("M/d", c.getSentTime()).toString());
        int unread = c.getUnreadMessageCount();
        holder.setVisible(R.id.rc_conversation_unread, unread > 0);
        holder.setText(R.id.rc_conversation_unread_count, unread > 99 ? "99+" : String.valueOf(unread));
        View noDisturb = holder.getView(R.id.rc_conversation_no_disturb);
        if (noDisturb != null) {
            noDisturb.setVisibility(c.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                    ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setOnClickListener(v -> listener.onViewClick(0, uiConversation));
    }

    private static String summary(MessageContent content) {
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        if (content instanceof ImageMessage) return "[图片]";
        if (content instanceof ContactMessage) return "[个人名片] " + ((ContactMessage) content).getName();
        if (content instanceof InformationNotificationMessage) return ((InformationNotificationMessage) content).getMessage();
        return "";
    }
}
