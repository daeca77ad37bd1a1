// Stand-in for RongCloud's SDK: a text message.
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:TxtMsg")
public class TextMessage extends MessageContent {
    /**
     * This stub keeps only the text; the SDK's TextMessage also carries extra and mention info.
     */
    private String content;

    private TextMessage() {
    }

    public TextMessage(byte[] data) {
        try {
            content = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("content");
        } catch (JSONException e) {
            content = "";
        }
    }

    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage();
        m.content = text;
        return m;
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("content", content).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
