/*
 * Wraps a list of message items; in each item type and is_read are Int, create_ts is Long, and the
 * other fields are strings.
 */
package com.example.imxchm.model.bean

class XtMsgEntity(
    var list: List<XtMsgItem>
) {
    override fun toString(): String {
        return "XtMsgEntity(list=$list)"
    }

    class XtMsgItem(
        var message_id: String,
        var message: String,//消息分类名称
        var notice_id: String,//消息位置标志
        var type: Int,//消息的跳转方式
        var create_ts: Long,//消息的创建时间
        var content: String,//消息的标题
        var is_read: Int,//0=>未读消息，1=>已读消息
        var url: String
    ) {
        /**
         * Prints every field except message.
         */
        override fun toString(): String {
            return "XtMsgItem(message_id='$message_id', notice_id='$notice_id', type=$type, create_ts=$create_ts, content='$content', is_read=$is_read, url='$url')"
        }

    }
}
