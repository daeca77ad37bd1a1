/*
 * Contract for looking up one user by account and open_uid; the presenter is bound to
 * FriendSearchNewView, whose single callback receives a SearchUserEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.SearchUserEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface FriendSearchNewContract {

    interface FriendSearchNewView : BaseMvpView {
        fun getSearchFriendInfo(data: SearchUserEntity)

    }

    abstract class FriendSearchNewPresenter: KotlinPresenter<FriendSearchNewView>() {
        internal abstract fun reqSearchFriend(account: String, open_uid: String)
    }

}
