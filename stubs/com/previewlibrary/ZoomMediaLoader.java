// Stand-in for ZoomPreviewPicture (com.previewlibrary.ZoomMediaLoader): holds the loader the app sets.
package com.previewlibrary;

import com.previewlibrary.loader.IZoomMediaLoader;

public class ZoomMediaLoader {
    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();
    private IZoomMediaLoader loader;

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    /** 未 init 时为 null */
    public IZoomMediaLoader getLoader() {
        return loader;
    }
}
