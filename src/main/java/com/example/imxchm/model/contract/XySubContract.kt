/*
 * Contract for submitting one content String, with an EmptyBoolEntity result for the view.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyBoolEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface XySubContract {
    interface XySubView : BaseMvpView {
        fun getXySubRes(data: EmptyBoolEntity)
    }

    abstract class XySubPresenter : KotlinPresenter<XySubView>() {
        internal abstract fun reqXySub(content: String)
    }
}
