/*
 * Declares two pairs on one view: a user lookup whose type Int is passed to getUserInfo along with
 * the SearchUserEntity, and a group call taking group_id, members and status that returns an
 * AddGroupEntity.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface FriendAddNewContract {
    interface FriendAddNewView : BaseMvpView {
        fun getUserInfo(data: SearchUserEntity,type:Int)
        fun getGroupJyUser(data: AddGroupEntity)
    }

     abstract class FriendAddNewPresenter :
        KotlinPresenter<FriendAddNewContract.FriendAddNewView>() {

        /**
         * group_id defaults to an empty string, so callers may leave it out. In Kotlin, overriding
         * implementations take this default and may not declare one of their own.
         */
        internal abstract fun reqUserInfo(account: String, open_uid: String, group_id: String = "",type:Int)

        internal abstract fun reqGroupJy(group_id: String, members: String, status: String)
    }
}
