// Stand-in for RongCloud's SDK: one conversation of the current user, as the conversation list shows it.
package io.rong.imlib.model;

public class Conversation {
    /**
     * Only private and group chats exist in this stub; RongCloud's ConversationType has more, such
     * as CHATROOM and SYSTEM.
     */
    public enum ConversationType {
        PRIVATE("private"),
        GROUP("group");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** Lower-case name, as routes carry it. */
        public String getName() {
            return name;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB(0),
        NOTIFY(1);

        private final int value;

        ConversationNotificationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ConversationNotificationStatus setValue(int value) {
            return value == 0 ? DO_NOT_DISTURB : NOTIFY;
        }
    }

    /**
     * These are fixed at construction here; the SDK's Conversation has setters and more data, such
     * as the draft.
     */
    private final ConversationType conversationType;
    private final String targetId;
    private final long sentTime;
    private final int unreadMessageCount;
    private final ConversationNotificationStatus notificationStatus;
    private final Message latestMessage;

    public Conversation(ConversationType conversationType, String targetId, long sentTime, int unreadMessageCount,
                        ConversationNotificationStatus notificationStatus, Message latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.sentTime = sentTime;
        this.unreadMessageCount = unreadMessageCount;
        this.notificationStatus = notificationStatus;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    /** The newest message left in the conversation, or null after its history was cleared. */
    public Message getLatestMessage() {
        return latestMessage;
    }
}
