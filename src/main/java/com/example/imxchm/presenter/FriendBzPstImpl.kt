/*
 * Changes a friend's remark name: a parameter map is built, the edit call is awaited inside
 * launchRequest, and its result goes to getEditFriendBzRes, while an error message and status go
 * to the view.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.contract.FriendBzContract

class FriendBzPstImpl : FriendBzContract.FriendBzPresenter() {

    /**
     * 请求修改好友备注
     * @param friend_uid 好友的uid
     * @param remark_name 好友的备注
     */
    override fun reqEditFriendBz(friend_uid: String, remark_name: String) {
        val params = HashMap<String, String>()
        params["friend_uid"] = friend_uid
        params["remark_name"] = remark_name
        // The dialog opens before the request starts, and the fourth callback passed to
        // launchRequest hides it.
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.im-service.example")?.reqEditFriendBzAsync(params)?.await()
        }, {
            getView()?.getEditFriendBzRes(it!!)
        }, { status: Int?, s: String? ->
            s?.let { getView()?.showToast(it) }
            status?.let { getView()?.operate(it) }
        }, {
            getView()?.hideWaitDialog()
        })

    }
}
