/*
 * Declares a wish review list and a review action on one view. The list request pages by date,
 * page, pageSize and status and carries an isMore flag that getContentShWishList also takes. The
 * review request takes an id, status and reason plus the ShWishItem being reviewed.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.ContentShWishEntity
import com.example.imxchm.model.bean.im.BoolenEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ContentShWishContract {
    interface ContentShWishView : BaseMvpView {

        fun getContentShWishList(data: ContentShWishEntity, isMore: Boolean)
        fun getShWishResult(data: BoolenEntity, dataShWish: ContentShWishEntity.ShWishItem)
    }

     abstract class ContentShWishPresenter :
        KotlinPresenter<ContentShWishContract.ContentShWishView>() {

        internal abstract fun reqContentShWishJl(
            date: String,
            page: Int,
            pageSize: Int,
            status: Int,
            isMore: Boolean
        )

        /**
         * The ShWishItem parameter has the same type as getShWishResult's second parameter, and
         * the result arrives as a BoolenEntity.
         */
        internal abstract fun reqShWishResult(id: String, status: Int, reason: String, dataShWish: ContentShWishEntity.ShWishItem)
    }
}
