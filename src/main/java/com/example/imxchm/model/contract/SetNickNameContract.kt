/*
 * Contract for setting a nickname. reqSetNickNameQm takes a parameter named sign, and
 * getSetNickNameRes receives an EmptyEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface SetNickNameContract {
    interface SetNickNameView : BaseMvpView {
        fun getSetNickNameRes(data: EmptyEntity)
    }

    abstract class SetNickNamePresenter : KotlinPresenter<SetNickNameView>() {
        internal abstract fun reqSetNickNameQm(sign: String)
    }
}
