/*
 * Base for web screens that adds a full-screen toggle and reports the raw status bar height.
 */
package com.sylaren.baseui.activity;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.blankj.utilcode.util.BarUtils;
import com.sylaren.baseui.mvp.BaseMvpView;
import com.sylaren.baseui.mvp.KotlinPresenter;

/**
 * 网页类 MVP 页面：视频全屏切换、状态栏高度
 */
public abstract class BaseWebMvpActivity<V extends BaseMvpView, P extends KotlinPresenter<? extends V>> extends BaseMvpActivity<V, P> {
    private boolean isFullScreen = false;

    /** 进入/退出全屏各调一次：全屏时横屏并隐藏状态栏，退出时竖屏并恢复 */
    public void fullScreen() {
        // The flag starts false, so the first call switches to landscape and full screen and the
        // second undoes both; calls must alternate with the actual state.
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        isFullScreen = !isFullScreen;
    }

    /** 状态栏高度（px） */
    public int getBarHeight() {
        // Unlike setStatusBarMargin, this applies no adjustment to small heights.
        return BarUtils.getStatusBarHeight();
    }
}
