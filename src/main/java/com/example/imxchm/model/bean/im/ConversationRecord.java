/*
 * Holds a conversation type and a target id as a plain pair of public fields.
 */
package com.example.imxchm.model.bean.im;

import io.rong.imlib.model.Conversation;

public class ConversationRecord {
    public Conversation.ConversationType   conversationType;
    public String       targetId;
}
