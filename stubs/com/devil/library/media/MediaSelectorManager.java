// Stand-in for MediaSelector (com.devil.library.media.MediaSelectorManager): keeps the image loader the app sets; the picker screens are not used.
package com.devil.library.media;

import android.content.Context;
import android.widget.ImageView;

public class MediaSelectorManager {
    private static final MediaSelectorManager INSTANCE = new MediaSelectorManager();
    private ImageLoader imageLoader;

    /** 选择器显示图片用 */
    public interface ImageLoader {
        void displayImage(Context context, String path, ImageView imageView);
    }

    public static MediaSelectorManager getInstance() {
        return INSTANCE;
    }

    public void initImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
}
