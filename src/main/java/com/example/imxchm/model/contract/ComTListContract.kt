/*
 * Pairs a view that receives a ComTEntity page with an isMore flag with a presenter, typed to that
 * view, whose request is paged.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.ComTEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ComTListContract {
    interface ComTListView : BaseMvpView {
        fun getComTList(data: ComTEntity, isMore: Boolean)
    }

    abstract class ComTListPresenter : KotlinPresenter<ComTListContract.ComTListView>() {
        /**
         * Takes page and pageSize together with the isMore flag that also appears on getComTList.
         */
        internal abstract fun reqComTList(page: Int, pageSize: Int, isMore: Boolean)
    }
}
