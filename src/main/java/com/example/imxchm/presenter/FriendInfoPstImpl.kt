/*
 * Sends friend, contact-list and group requests for a presenter and hands the results to its view.
 * Each method fills a string map of parameters and passes launchRequest four lambdas: the request,
 * a success block giving the result to the view, an error block that shows the message as a toast
 * and passes the code to operate, and a final block that hides the wait dialog. Two methods add a
 * token read from SPStaticUtils.
 */
package com.example.imxchm.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.FriendInfoContract

class FriendInfoPstImpl : FriendInfoContract.FriendInfoPresenter() {
    override fun reqUserInfo(account: String, open_uid: String, type: Int, group_id: String) {
        val param = hashMapOf<String, String>()
        param["account"] = account
        param["group_id"] = group_id
        param["user_id"] = open_uid
        // Called after all three entries are set, together with the endpoint path.
        Tools.setParams(param, "v1/user-info/user-index")
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://api.imapp.example")?.reqSearchFriendAsync(param) }, {
            // type is not sent to the server; it is only passed back to the view with the result.
            // The !! throws if the result is null.
            view?.getUserInfo(it!!, type)
        }, { code, mes ->
            mes?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        }, { view?.hideWaitDialog() })
    }

    override fun reqClGoodFriendSq(friend_uid: String, status: Int) {
        val param = hashMapOf<String, String>()
        // Reads the value saved under "TOKEN", or an empty string if none is stored.
        param["token"] = SPStaticUtils.getString("TOKEN", "")
        param["friend_uid"] = friend_uid
        param["status"] = status.toString()
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://api.imapp.example")?.reqClSqFriendsAsync(param) }, {
            view?.getClFriendRes(it!!)
        }, { code, mes ->
            mes?.let { view?.showToast(it) }
            code?.let { view?.operate(it) }
        }, { view?.hideWaitDialog() })
    }

    override fun reqUserXyList(uid: String, page: Int, count: Int) {
        val params = hashMapOf<String, String>()
        params["count"] = count.toString()
        params["page"] = page.toString()
        params["uid"] = uid
        // No wait dialog is shown before this request, but the final block still calls
        // hideWaitDialog.
        launchRequest(
            {
                // Unlike the first two methods, this lambda awaits the call and returns its
                // result.
                ApiHelper.api("https://admin-api.imapp.example")?.reqUserXyListAsync(params)?.await()
            },
            { result ->
                view?.getUserXyList(result!!)
            },
            { code, errorMsg ->
                errorMsg?.let {
                    view?.showToast(errorMsg)
                }
                code?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

    override fun reqGroupJy(group_id: String, members: String, status: String) {
        val params = hashMapOf<String, String>()
        params["group_id"] = group_id
        // The members string is sent under the key "uid".
        params["uid"] = members
        params["status"] = status
        params["token"] = SPStaticUtils.getString("TOKEN", "")
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://api.imapp.example")?.reqGroupSetBansync(params)?.await() },
            { result ->
                view?.getGroupJyUser(result!!)
            },
            { code, errorMsg ->
                errorMsg?.let {
                    view?.showToast(errorMsg)
                }
                code?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

}
