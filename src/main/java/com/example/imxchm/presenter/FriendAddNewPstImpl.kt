/*
 * Presenter sending two requests through launchRequest: a user lookup and a group ban-status
 * update. Each one shows a wait dialog first and hides it in its last callback. A successful
 * result goes to the view. On error, a message becomes a toast and a code goes to view.operate.
 */
package com.example.imxchm.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.contract.FriendAddNewContract

class FriendAddNewPstImpl : FriendAddNewContract.FriendAddNewPresenter() {

    //请求用户信息
    override fun reqUserInfo(account: String, open_uid: String, group_id: String, type: Int) {
        // Keys are the server's parameter names, so open_uid is sent as "user_id".
        val map = mutableMapOf<String, String>()
        map["account"] = account
        map["group_id"] = group_id
        map["user_id"] = open_uid
        // Called after the map is filled so whatever it adds goes out with the request.
        Tools.setParams(map, "v1/user-info/user-index")
        view?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://api.messenger.example")?.reqSearchFriendAsync(map) },
            {
                // type is never sent to the server; it only comes back to the view with the
                // result.
                view?.getUserInfo(it!!, type)

            },
            { code, msg ->
                msg?.let {
                    view?.showToast(it)
                }
                code?.let {
                    view?.operate(it)
                }

            },
            {
                view?.hideWaitDialog()
            }
        )


    }

    override fun reqGroupJy(group_id: String, uid: String, status: String) {
        val map = mutableMapOf<String, String>()
        map["group_id"] = group_id
        map["uid"] = uid
        map["status"] = status
        // This request skips Tools.setParams and adds the stored TOKEN itself.
        val token = SPStaticUtils.getString("TOKEN", "")
        map["token"] = token
        view?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://api.messenger.example")?.reqGroupSetBansync(map)?.await() },
            {
                view?.getGroupJyUser(it!!)

            },
            { code, msg ->
                msg?.let {
                    view?.showToast(it)
                }
                code?.let {
                    view?.operate(it)
                }

            },
            {
                view?.hideWaitDialog()
            }
        )


    }

}
