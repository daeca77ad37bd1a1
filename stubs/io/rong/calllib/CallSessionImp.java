// Stand-in for RongCloud's SDK (call library): a call's session, as the project's SignalUtils reads it.
package io.rong.calllib;

import io.rong.imlib.model.Conversation;

public class CallSessionImp {
    private String targetId;
    private Conversation.ConversationType conversationType;

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }
}
