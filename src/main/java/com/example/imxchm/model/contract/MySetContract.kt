/*
 * Contract for a settings screen with logout and update checks, the same two pairs MainContract
 * declares; the update callback's AppEntity is nullable, so implementations must handle null.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.AppEntity
import com.example.imxchm.model.bean.EmptyEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MySetContract {

    interface MySetView : BaseMvpView {
        fun getExitLogRes(data: EmptyEntity)
        fun getUpdateInfo(appEntity: AppEntity?)
    }

    abstract class MySetPresenter: KotlinPresenter<MySetView>() {
        internal abstract fun reqExitLog()
        internal abstract fun reqUpdateInfo()
    }

}
