/*
 * Contract for a detail screen with four requests: a single item, a paged list that also takes a
 * type, a user lookup by account and open_uid, and a like request. Their results reach the view as
 * XyDetailEntity.DetailItem, XyDetailEntity, SearchUserEntity and EmptyBoolEntity through matching
 * callbacks.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.XyDetailEntity
import com.example.imxchm.view.adapter.ViewPagerAdapter
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface XyDetailContract {
    interface XyDetailView : BaseMvpView {
        fun getXyDetail(data: XyDetailEntity.DetailItem)
        fun getXyDetailInfo(data: XyDetailEntity, isMore: Boolean)
        fun getUserInfo(data: SearchUserEntity)
        /**
         * The ViewPagerAdapter.ViewHolder given to reqZanClick is also an argument of this
         * callback, so an implementation can hand back the same holder with the result.
         */
        fun getZanClickRes(
            data: EmptyBoolEntity,
            isClickZan: Boolean,
            holder: ViewPagerAdapter.ViewHolder
        )
    }

    abstract class XyDetailPresenter : KotlinPresenter<XyDetailView>() {
        internal abstract fun reqXyDetai(wish_id: String)
        internal abstract fun reqXyDetailInfo(
            wish_id: String,
            type: Int,
            page: Int,
            count: Int,
            isMore: Boolean
        )

        internal abstract fun reqUserInfo(account: String, open_uid: String)
        internal abstract fun reqZanClick(
            wish_id: String,
            is_like: Int,
            isClickZan: Boolean,
            holder: ViewPagerAdapter.ViewHolder
        )
    }
}
