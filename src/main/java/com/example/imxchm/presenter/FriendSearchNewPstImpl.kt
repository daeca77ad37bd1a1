/*
 * Searches for a user by account and user id. It fills a parameter map, passes the map with the
 * user-index path to Tools.setParams, and runs the call through launchRequest. A wait dialog
 * brackets the request, success hands the result to the view, and errors are shown or forwarded.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.contract.FriendSearchNewContract

class FriendSearchNewPstImpl :FriendSearchNewContract.FriendSearchNewPresenter () {

    override fun reqSearchFriend(account: String, open_uid: String) {
        val map: MutableMap<String, String> = HashMap()
        map["account"] = account
        map["user_id"] = open_uid
        Tools.setParams(map, "v1/user-info/user-index")
        // The dialog opens before the request starts, and the finish block below hides it.
        view?.showWaitDialog()
        launchRequest(
            block = {
                ApiHelper.api("https://api.chatapp.example")?.reqSearchFriendAsync(map)
            },
            success = {
                view?.getSearchFriendInfo(it!!)
            },
            error = {status,msg->
                msg?.let {
                    // The message and the status are checked separately, so one error can cause a
                    // toast, an operate call, both or neither.
                    view?.showToast(msg)
                }
                 status?.let {
                     view?.operate(status)
                 }

            },
            finish = {
                view?.hideWaitDialog()
            }
        )
    }
}
