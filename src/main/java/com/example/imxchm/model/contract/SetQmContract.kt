/*
 * Contract that pairs reqSetQm, which takes a String named sign, with the view callback
 * getSetQmRes, which receives an EmptyEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface SetQmContract {
    interface SetQmView : BaseMvpView {
        fun getSetQmRes(data: EmptyEntity)
    }

    abstract class SetQmPresenter : KotlinPresenter<SetQmView>() {
        internal abstract fun reqSetQm(sign: String)
    }
}
