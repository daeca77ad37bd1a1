/*
 * Presenter that sends three friend and group requests through ApiHelper and passes the results
 * back to the view. Each method builds a string map of parameters and runs the call inside
 * launchRequest. It hands the success value to a view callback and sends any error status to
 * view.operate. The two group methods also add the stored TOKEN, show a wait dialog first and hide
 * it in the last callback.
 */
package com.example.imxchm.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.FriendFragmentContract

class FriendFragmentPstImpl : FriendFragmentContract.FriendFragmentPresenter() {

    /**
     * 获取好友列表
     */
    override fun reqMyFriends() {
        val map = HashMap<String, String>()
        // Unlike the group calls, parameters here come from Tools.setParams with the endpoint
        // path, and no wait dialog or toast is shown.
        Tools.setParams(map, "v1/friend/friend-list")

        launchRequest({
            ApiHelper.api("https://api.service.example")?.reqGetFriendsAsync(map)
        }, {
            view?.getMyFriends(it!!)
        }, {status, msg ->
            status?.let {
                view?.operate(it)
            }
        }, {
        })
    }


    /**
     * 建立群
     */
    override fun reqAddGroup(uIds: String) {

        val map = HashMap<String, String>()
        // If no TOKEN is stored, the request is sent with an empty token.
        val token = SPStaticUtils.getString("TOKEN", "")
        map["token"] =token
        map["members"] = uIds
        view?.showWaitDialog()
        launchRequest({
            val result = ApiHelper.api("https://api.service.example")?.reqAddGroupsync(map)
            result?.await()
        }, {
            view?.getAddGroupState(it!!)
        }, {status, msg ->
            msg?.let {
                view?.showToast(it)
            }
            status?.let { view?.operate(it) }
        }, {
            // Closes the dialog opened above the request.
            view?.hideWaitDialog()
        })
    }

    /**
     * 添加好友进群
     */
    override fun reqGroupAddUser(group_id: String,members: String,reason: String) {
        val map = HashMap<String, String>()
        map["group_id"] = group_id
        map["members"] = members
        map["reason"] = reason
        val token = SPStaticUtils.getString("TOKEN", "")
        map["token"] =token
        view?.showWaitDialog()
        launchRequest({
            val result = ApiHelper.api("https://api.service.example")?.reqGroupMemberAddInfosync(map)
            result?.await()
        }, {
            view?.getGroupAddUser(it!!)
        }, {status, msg ->
            msg?.let {
                view?.showToast(msg)
            }
            status?.let {
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }
}
