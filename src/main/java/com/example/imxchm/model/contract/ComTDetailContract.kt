/*
 * Declares two pairs on one view: a detail lookup by id returning ComTDetailEntity, and a join
 * request by group_id returning Empty.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.ComTDetailEntity
import com.example.imxchm.model.bean.Empty
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ComTDetailContract {
    interface ComTDetailView : BaseMvpView {
        fun getComTDetail(data: ComTDetailEntity)
        fun getApplyJoin(data: Empty)

    }

     abstract class ComTDetailPresenter :
        KotlinPresenter<ComTDetailContract.ComTDetailView>() {

        internal abstract fun reqComTDetail(id: String)
        internal abstract fun reqApplyJoin(group_id: String)

    }
}
