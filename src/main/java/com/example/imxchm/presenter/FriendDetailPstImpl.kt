/*
 * Loads a user's profile for the friend detail view: it builds the request parameters, shows a
 * waiting dialog, and passes the search-user request to launchRequest, whose lambdas send the
 * result, any error message and code, and the dialog dismissal back to the view.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.contract.FriendDetailContract

class FriendDetailPstImpl : FriendDetailContract.FriendDetailPresenter() {
    override fun reqUserInfo(account: String, open_uid: String) {
        val reqMap = HashMap<String, String>()
        reqMap["account"] = account
        // The open_uid argument is sent under the key "user_id".
        reqMap["user_id"] = open_uid
        Tools.setParams(reqMap,"v1/user-info/user-index")
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.chat-service.example")?.reqSearchFriendAsync(reqMap)
        },{ it: SearchUserEntity? ->
            view?.getUserInfo(it!!)
        },{code, message ->
            message?.let { view?.showToast(it) }
            // A toast is shown first when there is a message, then any error code goes to operate.
            code?.let { view?.operate(it) }
        },{
            view?.hideWaitDialog()
        })
    }
}
