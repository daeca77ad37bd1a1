/*
 * Contract for saving a city and an address. SetAddrPresenter takes both as non-null Strings, and
 * SetAddrView receives the outcome as an EmptyEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface SetAddrContract {
    interface SetAddrView : BaseMvpView {
        fun getSetAddrRes(data: EmptyEntity)
    }

    abstract class SetAddrPresenter : KotlinPresenter<SetAddrView>() {
        internal abstract fun reqSetAddr(city: String, address: String)
    }
}
