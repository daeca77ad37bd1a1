/*
 * Declares a user profile screen's contract: the view receives user data, a friend-request result,
 * a group member result and a paged list, and the presenter, typed to that view, declares the
 * matching requests.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.UserXyEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface FriendInfoContract {

    interface FriendInfoView : BaseMvpView {
        fun getUserInfo(data: SearchUserEntity, type: Int)
        fun getClFriendRes(data: EmptyBoolEntity)
        fun getGroupJyUser(data: AddGroupEntity)
        fun getUserXyList(data: UserXyEntity)
    }

    abstract class FriendInfoPresenter: KotlinPresenter<FriendInfoView>() {
        /**
         * Defaults declared on an abstract function bind every override, which Kotlin forbids from
         * restating them, so reqUserInfo(account, open_uid) sends type 0 and an empty group_id.
         */
        internal abstract fun reqUserInfo(account: String, open_uid: String, type: Int = 0, group_id: String = "")
        internal abstract fun reqClGoodFriendSq(friend_uid: String, status: Int)
        internal abstract fun reqGroupJy(group_id: String,members: String, status: String)
        internal abstract fun reqUserXyList(uid: String, page: Int, count: Int)
    }

}
