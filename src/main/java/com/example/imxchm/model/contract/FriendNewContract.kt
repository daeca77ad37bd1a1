/*
 * Contract for a paged list of friend requests and for answering one; the presenter loads pages
 * and sends an answer, and the view receives each result.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.FriendSqEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface FriendNewContract {

    interface FriendNewView : BaseMvpView {
        fun getFriendSq(data: FriendSqEntity, isMore: Boolean)
        /**
         * status is handed back beside the data, so the view gets the same value that was passed
         * to reqClGoodFriendSq.
         */
        fun getClFriendRes(data: EmptyBoolEntity, status: Int)
    }

    abstract class FriendNewPresenter: KotlinPresenter<FriendNewView>() {
        internal abstract fun reqGoodFriendSq(page: Int, pageSize: Int, isMore: Boolean)
        internal abstract fun reqClGoodFriendSq(friend_uid: String, status: Int)
    }

}
