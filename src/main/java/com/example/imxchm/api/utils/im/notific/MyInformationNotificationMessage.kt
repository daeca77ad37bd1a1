/*
 * Extends the RongCloud information-notification item. The stock provider binds the item first,
 * and then the text in rc_msg is set again. It shows the replacement prompt only when the message
 * equals one exact refusal string, and otherwise shows the original text.
 */
package com.example.imxchm.api.utils.im.notific

import com.example.imxchm.R
import io.rong.imkit.conversation.messgelist.provider.InformationNotificationMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.message.InformationNotificationMessage

/**
 * @Description 将SDK融云中的 “您的消息已经发出，但被对方拒收” 转为 “您不是对方好友，请先发送添加好友申请”
 */
class MyInformationNotificationMessage : InformationNotificationMessageItemProvider() {
    override fun bindMessageContentViewHolder(
            viewHolder: ViewHolder?,
            parentViewHolder: ViewHolder?,
            messageContent: InformationNotificationMessage?,
            message: UiMessage?,
            position: Int,
            list: List<UiMessage>?,
            listener: IViewProviderListener<UiMessage>?
    ) {
        // The stock binding must run first, so that the setText below is the last write to rc_msg
        // and is not overwritten.
        super.bindMessageContentViewHolder(viewHolder, parentViewHolder, messageContent, message, position, list, listener);

        // Only an exact, full-string match is replaced. Any other notification text is shown
        // unchanged.
        viewHolder!!.setText(R.id.rc_msg, if (messageContent!!.message == "您的消息已经发出，但被对方拒收") "您不是对方好友，请先发送添加好友申请" else messageContent.message)
    }
}
