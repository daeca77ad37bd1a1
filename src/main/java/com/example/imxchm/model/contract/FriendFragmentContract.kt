/*
 * Pairs a view of friend-list and group callbacks with an abstract presenter bound to that view
 * through KotlinPresenter's type parameter, so an implementation can reach those callbacks; the
 * internal request methods are callable only within this module.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.FriendEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface FriendFragmentContract {

    interface FriendFragmentView : BaseMvpView {
        fun getMyFriends(data: FriendEntity)
        fun getAddGroupState(data: AddGroupEntity)
        fun getGroupAddUser(data: AddGroupEntity)
    }

    abstract class FriendFragmentPresenter: KotlinPresenter<FriendFragmentView>() {
        internal abstract fun reqMyFriends()
        internal abstract fun reqAddGroup(uIds: String)
        internal abstract fun reqGroupAddUser(group_id: String, members: String, reason: String)
    }


}
