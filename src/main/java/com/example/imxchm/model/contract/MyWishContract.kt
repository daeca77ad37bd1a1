/*
 * Contract for a paged wish list filtered by a date string, with an admin check returning
 * BoolenEntity and deletion of single items.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.MyWishEntity
import com.example.imxchm.model.bean.im.BoolenEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MyWishContract {

    interface WishView : BaseMvpView {
        fun getWishList(data: MyWishEntity, isMore: Boolean)
        fun getWishAdmin(data: BoolenEntity)
        /**
         * data has the same WishItem type that reqWishDel takes, so the callback can receive the
         * item a deletion concerns.
         */
        fun getWishDel(status: BoolenEntity, data: MyWishEntity.WishItem)
    }

    abstract class WishPresenter: KotlinPresenter<WishView>() {
        /**
         * count defaults to 20, and every override keeps that default.
         */
        internal abstract fun reqWish(date: String, page: Int, count: Int = 20, isMore: Boolean)
        internal abstract fun reqWishAdmin()
        internal abstract fun reqWishDel(id: String, data: MyWishEntity.WishItem)
    }

}
