// Stand-in for RongCloud's SDK (kit): a message as a conversation screen shows it.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UiMessage {
    private final Message message;

    public UiMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
