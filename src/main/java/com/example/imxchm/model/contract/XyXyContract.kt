/*
 * Contract for a paged list that takes type, isFirst and isMore. All three appear in both
 * reqXyList and getXyList, so an implementation can return them with the XyEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.XyEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface XyXyContract {
    interface XyXyView : BaseMvpView {
        fun getXyList(data: XyEntity, type: Int, isFirst: Boolean, isMore: Boolean)
    }

    abstract class XyXyPresenter : KotlinPresenter<XyXyView>() {
        internal abstract fun reqXyList(
            page: Int,
            count: Int,
            type: Int,
            isFirst: Boolean,
            isMore: Boolean
        )
    }
}
