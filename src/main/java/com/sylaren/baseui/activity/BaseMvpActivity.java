/*
 * Creates the presenter from the subclass's second type argument and attaches this screen to it
 * before BaseActivity.onCreate, so initView can already call the presenter; onDestroy detaches the
 * presenter and drops it.
 */
package com.sylaren.baseui.activity;

import android.os.Bundle;

import com.sylaren.baseui.mvp.BaseMvpView;
import com.sylaren.baseui.mvp.KotlinPresenter;
import com.sylaren.baseui.utils.MvpUtils;

/**
 * MVP 页面基类：按第 2 个泛型参数创建 presenter，在 initView 之前绑定页面，onDestroy 时解绑。
 * P 的上界写成 KotlinPresenter<? extends V>，子类写 BaseMvpActivity<XView?, XPstImpl?> 也能编译。
 */
public abstract class BaseMvpActivity<V extends BaseMvpView, P extends KotlinPresenter<? extends V>> extends BaseActivity {
    protected P presenter;

    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void onCreate(Bundle savedInstanceState) {
        presenter = MvpUtils.getT(this, 1);
        // 子类自己实现 V
        ((KotlinPresenter) presenter).attchView((BaseMvpView) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // detachView also cancels the presenter's pending requests before the screen is destroyed.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }
}
