// Stand-in for RongCloud's SDK (kit): the picture picker's media kinds, as the served PictureSelector numbers them.
package io.rong.imkit.picture.config;

public class PictureMimeType {
    public static int ofImage() {
        return com.luck.picture.lib.config.PictureMimeType.ofImage();
    }
}
