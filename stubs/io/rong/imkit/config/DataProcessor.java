// Stand-in for RongCloud's SDK (kit): which conversations the conversation list shows.
package io.rong.imkit.config;

import io.rong.imlib.model.Conversation;

public class DataProcessor {
    public Conversation.ConversationType[] supportedTypes() {
        return new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP};
    }
}
