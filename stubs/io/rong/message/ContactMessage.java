// Stand-in for RongCloud's SDK: a contact card (sent from the contact-card screens).
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:CardMsg")
public class ContactMessage extends MessageContent {
    private String id, name, imgUrl;

    private ContactMessage() {
    }

    public ContactMessage(byte[] data) {
        try {
            JSONObject o = new JSONObject(new String(data, StandardCharsets.UTF_8));
            id = o.optString("userId");
            name = o.optString("name");
            imgUrl = o.optString("portraitUri");
        } catch (JSONException e) {
            id = name = imgUrl = "";
        }
    }

    /**
     * This stub keeps only the id, name and picture; the SDK's contact card also carries the
     * sender's id and name.
     */
    public static ContactMessage obtain(String id, String name, String imgUrl) {
        ContactMessage m = new ContactMessage();
        m.id = id;
        m.name = name;
        m.imgUrl = imgUrl;
        return m;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("userId", id).put("name", name).put("portraitUri", imgUrl).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
