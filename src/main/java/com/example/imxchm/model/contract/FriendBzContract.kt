/*
 * Pairs a view that receives an EmptyBoolEntity in getEditFriendBzRes with a presenter whose
 * reqEditFriendBz takes a friend_uid and a remark_name.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyBoolEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface FriendBzContract {
    interface FriendBzView : BaseMvpView {
        fun getEditFriendBzRes(data: EmptyBoolEntity)
    }

    abstract class FriendBzPresenter : KotlinPresenter<FriendBzContract.FriendBzView>() {

        internal abstract fun reqEditFriendBz(friend_uid: String, remark_name: String)
    }
}
