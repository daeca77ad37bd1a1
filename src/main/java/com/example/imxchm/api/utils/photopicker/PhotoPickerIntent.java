/*
 * Builds an Intent aimed at PhotoPickerActivity and lets callers attach picker options as extras,
 * each setter writing one value under its own fixed string key. The receiving activity must read
 * the same keys, so renaming a key here breaks that handoff without any error.
 */
package com.example.imxchm.api.utils.photopicker;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }


    /**
     * 设置是否显示照相机拍照入口
     *
     * @param showCarema 是否显示
     */
    public void setShowCarema(boolean showCarema) {
        this.putExtra("show_camera", showCarema);
    }

    /**
     * 设置照片最大选择数量
     *
     * @param total 最大数量
     */
    public void setMaxTotal(int total) {
        this.putExtra("max_select_count", total);
    }

    /**
     * 设置选择类型
     */
    public void setType(int type) {
        this.putExtra("max_select_type", type);
    }

    /**
     * 设置选择模式
     *
     * @param selectModel {@link SelectModel}
     */
    public void setSelectModel(SelectModel selectModel) {
        // The mode is stored as an int, so the model's toString must yield a plain decimal
        // integer, otherwise parseInt throws NumberFormatException.
        this.putExtra("select_count_mode", Integer.parseInt(selectModel.toString()));
    }


    /**
     * 设置默认选中的图片
     *
     * @param imagePathis 文件路径
     */
    public void setSelectedPaths(ArrayList<String> imagePathis) {
        this.putStringArrayListExtra("default_result", imagePathis);
    }

    /**
     * 设置图片配置信息
     *  {@link ImageConfig}
     * @param imageConfig
     */
    public void setImageConfig(ImageConfig imageConfig) {
        this.putExtra("image_config", imageConfig);
    }

}
