/*
 * Contract for the main screen, gathering friend loading, a connection check, user and group
 * lookups, logout, push token refresh and update checks. The group callbacks take back the groupId
 * of their request and getUserInfo takes back its type, so results can be matched to the calls
 * that produced them.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.AppEntity
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.bean.FriendEntity
import com.example.imxchm.model.bean.RefrushTokenEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.im.GroupInfoEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface MainContract {

    interface MainView : BaseMvpView {
        fun getMyFriends(data: FriendEntity)
        fun getImIsConRes(data: EmptyEntity)
        fun getClickUserInfo(data: SearchUserEntity)
        fun getExitLogRes(data: EmptyEntity)
        fun getGroupInfo(data: GroupInfoEntity, groupId: String)
        fun getUserInfo(data: SearchUserEntity, type: Int)
        fun getGroupUserInfo(data: GroupInfoEntity, groupId: String)
        fun getGroupNoUserInfo(data: GroupInfoEntity, groupId: String)
        fun getPushToken(data: RefrushTokenEntity)
        /**
         * appEntity is nullable, so every implementation of this callback has to handle null.
         */
        fun getUpdateInfo(appEntity: AppEntity?)
    }

    abstract class MainPresenter: KotlinPresenter<MainView>() {
        internal abstract fun reqMyFriends()
        internal abstract fun reqImIsCon()
        internal abstract fun reqClickUserInfo(open_uid: String)
        internal abstract fun reqExitLog()
        internal abstract fun reqGroupInfo(groupId: String)
        /**
         * Unlike reqUserInfo in FriendInfoContract and GroupDetailContract, type has no default
         * here, so every caller must pass it.
         */
        internal abstract fun reqUserInfo(account: String, open_uid: String, type: Int)
        internal abstract fun reqGroupUserInfo(groupId: String, userId: String)
        internal abstract fun reqGroupNoUserInfo(groupId: String)
        internal abstract fun reqPushToken(refrush_token: String)
        internal abstract fun reqUpdateInfo()
    }

}
