// Stand-in for RongCloud's SDK: a grey notice line in a conversation.
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:InfoNtf")
public class InformationNotificationMessage extends MessageContent {
    /**
     * This stub keeps only the notice text; the SDK's notice also carries an extra field.
     */
    private String message;

    private InformationNotificationMessage() {
    }

    public InformationNotificationMessage(byte[] data) {
        try {
            message = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("message");
        } catch (JSONException e) {
            message = "";
        }
    }

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage m = new InformationNotificationMessage();
        m.message = message;
        return m;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("message", message).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
