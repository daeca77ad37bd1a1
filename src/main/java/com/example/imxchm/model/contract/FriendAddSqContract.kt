/*
 * Pairs a view that receives an EmptyBoolEntity in getSqInfo with a presenter whose reqSqInfo
 * takes a friend_uid and a message.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyBoolEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface FriendAddSqContract {
    interface FriendAddSqView : BaseMvpView {
        fun getSqInfo(data: EmptyBoolEntity)
    }

    abstract class FriendAddSqPresenter : KotlinPresenter<FriendAddSqContract.FriendAddSqView>() {

        internal abstract fun reqSqInfo(friend_uid: String, message: String)
    }
}
