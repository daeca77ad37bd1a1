/*
 * Declares a review list and a review action on one view. The list request pages by lastId, month
 * and count, filters by authStatus and carries an isMore flag that getContentShList also takes.
 * The review request takes an id, month, desc and the ShItem being reviewed.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.ContentShEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ContentShContract {
    interface ContentShView : BaseMvpView {

        fun getContentShList(data: ContentShEntity, isMore: Boolean)
        fun getShResult(data: ContentShEntity, dataSh: ContentShEntity.ShItem)
    }

     abstract class ContentShPresenter :
        KotlinPresenter<ContentShContract.ContentShView>() {

        internal abstract fun reqContentShJl(
            lastId: String,
            month: String,
            isMore: Boolean,
            count: Int,
            authStatus: Int
        )

        /**
         * The ShItem parameter has the same type as getShResult's second parameter, dataSh.
         */
        internal abstract fun reqShResult(id: String, month: String, desc: String, dataSh: ContentShEntity.ShItem)
    }
}
