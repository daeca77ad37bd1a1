/*
 * Contract for a user's paged list plus a like request. Each request carries a Boolean that also
 * appears in its callback: isMore for the list and isClickZan for the like result.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.UserXyEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface UserXyContract {
    interface UserXyView : BaseMvpView {
        fun getUserXyList(data: UserXyEntity, isMore: Boolean)
        fun getZanClickRes(data: EmptyBoolEntity, isClickZan: Boolean)
    }

    abstract class UserXyPresenter : KotlinPresenter<UserXyView>() {
        internal abstract fun reqUserXyList(
            uid: String,
            page: Int,
            count: Int,
            isMore: Boolean
        )

        /**
         * is_like is passed as an Int, separate from the Boolean isClickZan.
         */
        internal abstract fun reqZanClick(wish_id: String, is_like: Int, isClickZan: Boolean)
    }
}
