// Stand-in for RongCloud's SDK: a picture message; the client uploads the local picture before it sends.
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:ImgMsg")
public class ImageMessage extends MessageContent {
    private Uri localUri, remoteUri;

    private ImageMessage() {
    }

    /** A received picture is loaded from its remote address, which is then also its local path. */
    public ImageMessage(byte[] data) {
        try {
            remoteUri = Uri.parse(new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("imageUri"));
        } catch (JSONException e) {
            remoteUri = Uri.EMPTY;
        }
        localUri = remoteUri;
    }

    public static ImageMessage obtain(Uri localUri) {
        ImageMessage m = new ImageMessage();
        m.localUri = localUri;
        return m;
    }

    public Uri getLocalPath() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("imageUri", String.valueOf(remoteUri)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
