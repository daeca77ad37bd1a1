// Stand-in for RongCloud's SDK (kit): the conversation screen's row for an information notification (grey centred text).
package io.rong.imkit.conversation.messgelist.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.message.InformationNotificationMessage;

public class InformationNotificationMessageItemProvider {

    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rc_item_information_notification_message, parent, false);
        return ViewHolder.createViewHolder(parent.getContext(), view);
    }

    /** Writes the notice into rc_msg. */
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, InformationNotificationMessage message,
                                             UiMessage uiMessage, int position, List<UiMessage> list,
                                             IViewProviderListener<UiMessage> listener) {
        holder.setText(R.id.rc_msg, message.getMessage());
    }
}
