/*
 * Declares a single-request contract: the presenter submits a password, and the view receives an
 * Empty result through getZxYz.
 */
package com.telvelin.mp.model.contract

import com.example.imxchm.model.bean.Empty
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ZXYZContract {

    interface ZXYZView : BaseMvpView {
        fun getZxYz(data: Empty)
    }

    abstract class ZXYZPresenter : KotlinPresenter<ZXYZView>() {
        internal abstract fun reqZxYz(password: String)
    }
}
