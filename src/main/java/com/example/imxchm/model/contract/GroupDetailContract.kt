/*
 * Contract for a group detail screen covering the group's info, its paged member and apply lists,
 * adding, removing and quitting members, owner transfer, settings updates and user lookup. Most
 * view callbacks take AddGroupEntity, and several also take back a value the matching request was
 * given, such as groupId, status, type or isMore, so the view can tell which call a result belongs
 * to without keeping its own record.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.bean.im.GroupInfoEntity
import com.example.imxchm.model.bean.im.GroupUserListEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface GroupDetailContract {

    interface GroupDetailView : BaseMvpView {
        fun getGroupDetail(data: GroupInfoEntity, groupId: String)
        fun getGroupUserInfo(data: GroupUserListEntity, groupId: String, isMore: Boolean)
        fun getGroupAddUser(data: AddGroupEntity)
        fun getGroupJsqUser(data: AddGroupEntity)
        fun getGroupRemoveUser(data: AddGroupEntity)
        fun getGroupQuit(data: AddGroupEntity)
        fun getGroupChangeOwner(data: AddGroupEntity)
        fun getGroupMdrUser(data: AddGroupEntity, status: String)
        /**
         * type flows from reqGroupUpdate into this callback, so one callback serves every kind of
         * update the presenter requests with that method.
         */
        fun getGroupUpdte(data: AddGroupEntity, type: Int)
        fun getGroupApplyList(data: GroupUserListEntity, groupId: String, isMore: Boolean)
        fun getGroupApply(data: AddGroupEntity, groupId: String, status: Int)
        fun getUserInfo(data: SearchUserEntity, type: Int)
    }

    abstract class GroupDetailViewPresenter: KotlinPresenter<GroupDetailView>() {
        internal abstract fun reqGroupDetail(groupId: String)
        internal abstract fun reqGroupUserList(page: Int, pageSize: Int, isMore: Boolean, groupId: String)
        internal abstract fun reqGroupAddUser(group_id: String, members: String, reason: String)
        internal abstract fun reqGroupJsq(group_id: String)
        internal abstract fun reqGroupRemonveUser(group_id: String, members: String)
        internal abstract fun reqGroupQuit(group_id: String)
        internal abstract fun reqGroupChangeOwner(group_id: String, newUid: String)
        internal abstract fun reqGroupMdr(group_id: String, members: String)
        internal abstract fun reqGroupUpdate(group_id: String, is_apply: String, is_ban: String, type: Int)
        internal abstract fun reqGroupApplyList(group_id: String, page: Int, pageSize: Int, isMore: Boolean)
        internal abstract fun reqGroupApply(group_id: String, apply_id: String, status: Int)
        /**
         * As in FriendInfoContract, these defaults bind every override: reqUserInfo(account,
         * open_uid) sends type 0 and an empty groupId.
         */
        internal abstract fun reqUserInfo(account: String, open_uid: String, type: Int = 0, groupId: String = "")
    }
}
