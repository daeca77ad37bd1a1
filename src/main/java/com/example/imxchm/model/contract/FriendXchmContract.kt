/*
 * Contract with two request-and-callback pairs, one loading a user by user_id into a
 * SearchUserEntity and one deleting a friend by friend_uid; the presenter is typed to
 * FriendXchmView so implementations can reach both callbacks.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface FriendXchmContract {

    interface FriendXchmView : BaseMvpView {
        fun getUserInfo(data: SearchUserEntity)
        fun getDeleteFriend(data: EmptyBoolEntity)
    }

    abstract class FriendXchmPresenter: KotlinPresenter<FriendXchmView>() {
        internal abstract fun reqUserInfo(user_id: String)
        internal abstract fun reqDeleteFriend(friend_uid: String)
    }

}
