// Stand-in for ZoomPreviewPicture (com.previewlibrary.GPreviewBuilder): opens the preview screen on the given pictures.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {
    public enum IndicatorType {
        Dot, Number
    }

    private final Activity activity;
    private final Intent intent = new Intent();
    private Class<?> className = GPreviewActivity.class;
    private List<IThumbViewInfo> data = new ArrayList<>();

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    /** 预览页（GPreviewActivity 或其子类） */
    public GPreviewBuilder to(Class<?> className) {
        this.className = className;
        return this;
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> list) {
        data = new ArrayList<IThumbViewInfo>(list);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        intent.putExtra(GPreviewActivity.KEY_POSITION, currentIndex);
        return this;
    }

    /** 单击关闭 */
    public GPreviewBuilder setSingleFling(boolean isSingleFling) {
        intent.putExtra(GPreviewActivity.KEY_SINGLE_FLING, isSingleFling);
        return this;
    }

    /** 拖动关闭：替身不支持拖动，只记下 */
    public GPreviewBuilder setDrag(boolean isDrag) {
        intent.putExtra(GPreviewActivity.KEY_DRAG, isDrag);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(GPreviewActivity.KEY_TYPE, type);
        return this;
    }

    /** 图片列表经内存交给预览页 */
    public void start() {
        // Unlike the library, which puts the picture list into the intent as parcelables, this
        // stub hands it to GPreviewActivity through a static field.
        GPreviewActivity.pendingInfos = data;
        intent.setClass(activity, className);
        activity.startActivity(intent);
    }
}
