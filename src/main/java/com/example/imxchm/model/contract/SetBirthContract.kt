/*
 * Contract for setting a birthday. The presenter request takes the birthday as a String, and the
 * view's callback receives an EmptyEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface SetBirthContract {
    interface SetBirthView : BaseMvpView {
        fun getReqBirthSetRes(data: EmptyEntity)
    }

    abstract class SetBirthPresenter : KotlinPresenter<SetBirthView>() {
        internal abstract fun reqBirthSet(birthday: String)
    }
}
