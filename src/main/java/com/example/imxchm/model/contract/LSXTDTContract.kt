/*
 * Contract for a question library: state and items are requested by an Int lib_id, answers are
 * submitted by questionId and submitOption strings, and all three callbacks receive QuesNumEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.QuesNumEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface LSXTDTContract {

    interface LSXTDTView : BaseMvpView {
        fun getQuesState(data: QuesNumEntity)
        fun getTm(data: QuesNumEntity)
        fun getQuesRes(data: QuesNumEntity)
    }

    abstract class LSXTDTPresenter: KotlinPresenter<LSXTDTView>() {
        internal abstract fun reqQuesState(lib_id: Int)
        internal abstract fun reqTm(lib_id: Int)
        internal abstract fun reqSubQues(questionId: String, submitOption: String)
    }

}
