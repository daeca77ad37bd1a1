/*
 * Contract for a list paged by lastId and month rather than by page number, with an admin query
 * and item deletion; getXyDel receives only an XyItem, with no separate result entity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.MyXyEntity
import com.example.imxchm.model.bean.MyXyGlEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MyXyContract {

    interface XyView : BaseMvpView {
        fun getXyList(data: MyXyEntity, isMore: Boolean)
        fun getXyAdmin(data: MyXyGlEntity)
        fun getXyDel(data: MyXyEntity.XyItem)
    }

    abstract class XyPresenter: KotlinPresenter<XyView>() {
        /**
         * count defaults to 10 in every override, half the 20 that MyWishContract's reqWish uses.
         */
        internal abstract fun reqXy(lastId: String, month: String, isMore: Boolean, count: Int = 10)
        internal abstract fun reqXyAdmin()
        internal abstract fun reqXyDel(id: String, month: String, data: MyXyEntity.XyItem)
    }

}
