// Stand-in for JShare (cn.jiguang.share.android.api.ShareParams): what is shared.
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

public class ShareParams {
    private String title;
    private String text;
    private int shareType;
    private String url;
    private Bitmap imageData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }
}
