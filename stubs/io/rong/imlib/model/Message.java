// Stand-in for RongCloud's SDK: a message, parcelable with its content.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.message.ContactMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

public class Message implements Parcelable {
    /** The content types the client reads; others are skipped. */
    private static final List<Class<? extends MessageContent>> TYPES = Arrays.asList(
            TextMessage.class, ImageMessage.class, InformationNotificationMessage.class, ContactMessage.class);

    private int messageId;
    private Conversation.ConversationType conversationType;
    private String targetId, senderUserId;
    private long sentTime;
    private MessageContent content;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public MessageContent getContent() {
        return content;
    }

    /** The wire name of a content type. */
    public static String objectName(MessageContent content) {
        return content.getClass().getAnnotation(MessageTag.class).value();
    }

    /** A content from its wire name and bytes, or null for a type the client does not know. */
    public static MessageContent decode(String objectName, byte[] data) {
        // Only these four content types decode in this stub, and any other name gives null; the
        // SDK knows many more types and turns an unregistered one into an UnknownMessage.
        for (Class<? extends MessageContent> c : TYPES) {
            if (c.getAnnotation(MessageTag.class).value().equals(objectName)) {
                try {
                    return c.getConstructor(byte[].class).newInstance((Object) data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This stub parcels only these six fields; the SDK's Message also carries its sent and
        // received status and extra.
        dest.writeInt(messageId);
        dest.writeString(conversationType.name());
        dest.writeString(targetId);
        dest.writeString(senderUserId);
        dest.writeLong(sentTime);
        dest.writeString(objectName(content));
        dest.writeByteArray(content.encode());
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            Message m = new Message();
            m.messageId = in.readInt();
            m.conversationType = Conversation.ConversationType.valueOf(in.readString());
            m.targetId = in.readString();
            m.senderUserId = in.readString();
            m.sentTime = in.readLong();
            String name = in.readString();
            m.content = decode(name, in.createByteArray());
            return m;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
