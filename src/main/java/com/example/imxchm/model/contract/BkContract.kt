/*
 * Declares two request and callback pairs on one view: a paged list delivered as BkEntity with an
 * isMore flag, and a count delivered as BsNumEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.BkEntity
import com.example.imxchm.model.bean.BsNumEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface BkContract {
    interface BkView : BaseMvpView {
        fun getBkList(data: BkEntity, isMore: Boolean)

        fun getBknum(data: BsNumEntity)
    }

     abstract class BkPresenter : KotlinPresenter<BkContract.BkView>() {

        /**
         * Carries the same isMore flag that getBkList receives, alongside page and count.
         */
        internal abstract fun reqBkJl(page: Int, count: Int, isMore: Boolean)

        internal abstract fun reqBkNum()
    }
}
