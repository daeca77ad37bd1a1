/*
 * Pairs a view that receives an AnsHisEntity in getAnsHisList with a presenter, typed to that
 * view, whose reqAnsHisList takes no arguments.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.AnsHisEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface AnsHistoryContract {
    interface AnsHistoryView : BaseMvpView {
        fun getAnsHisList(data: AnsHisEntity)
    }

     abstract class AnsHistoryPresenter : KotlinPresenter<AnsHistoryContract.AnsHistoryView>() {
        internal abstract fun reqAnsHisList()
    }
}
