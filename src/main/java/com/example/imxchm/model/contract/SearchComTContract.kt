/*
 * Contract for a paged search by name, with one request and one view callback.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.ComTEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface SearchComTContract {
    interface SearchComTView : BaseMvpView {
        fun getSearchComT(data: ComTEntity, isMore: Boolean)
    }

    abstract class SearchComTPresenter : KotlinPresenter<SearchComTView>() {
        /**
         * isMore is an argument of both the request and the callback, so an implementation can
         * return it with the ComTEntity result.
         */
        internal abstract fun reqSearchComT(page: Int, pageSize: Int, name: String, isMore: Boolean)
    }
}
