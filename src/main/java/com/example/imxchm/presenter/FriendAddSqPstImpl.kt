/*
 * Sends a friend request: the target uid and verification message go into a map, the view shows a
 * wait dialog, and launchRequest gets four callbacks, for the request, success, error and closing
 * the dialog.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.FriendAddSqContract

class FriendAddSqPstImpl : FriendAddSqContract.FriendAddSqPresenter() {

    /**
     * 请求申请添加好友
     * @param friend_uid 对方的uid
     * @param message 验证消息
     */
    override fun reqSqInfo(friend_uid: String, message: String) {
        val params = HashMap<String, String>()
        params["friend_uid"] = friend_uid
        params["message"] = message
        Tools.setParams(params, "v1/friend/friend-apply")
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.im-service.example")?.reqFriendSqAsync(params)
        }, {
            getView()?.getSqInfo(it!!)
        }, { status: Int?, s: String? ->
            s?.let { getView()?.showToast(it) }
            // A null message or status skips its step, so an error may show a toast, call operate,
            // do both or do neither.
            status?.let { getView()?.operate(it) }
        }, {
            getView()?.hideWaitDialog()
        })

    }
}
