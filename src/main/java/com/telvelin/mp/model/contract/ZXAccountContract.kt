/*
 * Declares a single-request contract: the presenter sends a reason string, and the view receives
 * an Empty result through getZxSqRes.
 */
package com.telvelin.mp.model.contract

import com.example.imxchm.model.bean.Empty
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ZXAccountContract {

    interface ZXAccountView : BaseMvpView {
        fun getZxSqRes(data: Empty)
    }

    abstract class ZXAccountPresenter : KotlinPresenter<ZXAccountView>() {
        internal abstract fun reqZxSq(reason: String)
    }
}
