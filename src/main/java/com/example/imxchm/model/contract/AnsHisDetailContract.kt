/*
 * Pairs a view that receives a QuesNumEntity in getAnsDetail with a presenter, typed to that view,
 * whose reqAnsDetail takes one record_id string.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.QuesNumEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface AnsHisDetailContract {
    interface AnsHisDetailView : BaseMvpView {
        fun getAnsDetail(data: QuesNumEntity)
    }

     abstract class AnsHisDetailPresenter : KotlinPresenter<AnsHisDetailContract.AnsHisDetailView>() {
        internal abstract fun reqAnsDetail(record_id: String)
    }
}
