/*
 * Requests a user's profile through ApiHelper and passes the result or the error to the view,
 * showing a wait dialog that the last launchRequest callback hides.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.jingpinji.model.contract.X5WebViewContract

class X5WebViewPstImpl : X5WebViewContract.X5WebViewPresenter() {

    override fun reqStsToken() {

    }

    override fun reqUserInfo(account: String, open_uid: String, type: Int, group_id: String) {
        val map = hashMapOf<String, String>().apply {
            this["account"] = account
            this["group_id"] = group_id
            // open_uid is sent under the "user_id" key.
            this["user_id"] = open_uid
        }
        // Runs before the request lambda reads the map.
        Tools.setParams(map, "v1/user-info/user-index")
        view?.showWaitDialog()
        // The success handler passes the caller's type through to the view along with the data.
        launchRequest(
            {
                ApiHelper.api("https://api.example")?.reqSearchFriendAsync(map)
            }, { data: SearchUserEntity? ->
                view?.getUserInfo(data!!, type)
            }, { code: Int?, msg: String? ->
                msg?.let {
                    view?.showToast(it)
                }
                code?.let {
                    view?.operate(it)
                }
            }, {
                view?.hideWaitDialog()
            }
        )
    }
}
