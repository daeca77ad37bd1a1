/*
 * Ties a presenter to the fragment's view lifecycle: it is created and attached in onCreateView,
 * then detached and cleared in onDestroyView, so presenter is null outside that span.
 */
package com.sylaren.baseui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sylaren.baseui.activity.BaseActivity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter
import com.sylaren.baseui.utils.MvpUtils

abstract class BaseMvpFragment<V : BaseMvpView,P : KotlinPresenter<V>> : BaseFragment() {
    var presenter: P? = null
    private fun initMvp() {
        presenter = MvpUtils.getT(this,1 )
        // The fragment itself is passed to the presenter as its view, so subclasses must implement
        // V.
        presenter!!.attchView(this as V)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initMvp()
        // The host activity must be a BaseActivity, or this cast throws.
        mActivity = activity as BaseActivity
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    override fun onDestroyView() {
        presenter?.detachView()
        presenter = null
        super.onDestroyView()
    }
}
