// Stand-in for ZoomPreviewPicture (com.previewlibrary.loader.MySimpleTarget): told when a picture has loaded or failed.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public interface MySimpleTarget {
    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
