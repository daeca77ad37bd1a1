/*
 * Contract for a friend settings screen with four request-and-callback pairs: deleting a friend,
 * adding and removing a user from the black list, and checking black list status, each keyed by a
 * user id string.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.bean.EmptyIntEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface FriendSetContract {

    interface FriendSetView : BaseMvpView {
        fun getDelFriendRes(data: EmptyBoolEntity)
        fun getAddFriendBlackRes(data: EmptyEntity)
        /**
         * The check returns EmptyIntEntity, a different type from the EmptyEntity taken by the add
         * and remove callbacks.
         */
        fun getFriendIsBlackRes(data: EmptyIntEntity)
        fun getRemoveFriendBlackRes(data: EmptyEntity)
    }

    abstract class FriendSetPresenter: KotlinPresenter<FriendSetView>() {
        internal abstract  fun reqDelFriend(friend_uid: String)
        internal abstract fun reqAddFriendBlack(other_uid: String)
        internal abstract fun reqFriendIsBlack(other_uid: String)
        internal abstract fun reqRemoveFriendBlack(other_uid: String)
    }

}
