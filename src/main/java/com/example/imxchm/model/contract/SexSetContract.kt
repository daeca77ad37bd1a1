/*
 * Contract for setting sex, passed as a String, with the outcome delivered to the view as an
 * EmptyEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface SexSetContract {
    interface SexSetView : BaseMvpView {
        fun getSetSexRes(data: EmptyEntity)
    }

    abstract class SexSetPresenter : KotlinPresenter<SexSetView>() {
        internal abstract fun reqSetSex(sex: String)
    }
}
