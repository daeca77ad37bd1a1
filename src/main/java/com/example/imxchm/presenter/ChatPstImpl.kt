/*
 * Sends one request with no caller-supplied parameters for the "v1/user-group/is-creat-next" path
 * and gives the result to the attached view; a wait dialog is shown before the call and hidden in
 * the last callback.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.ChatContract

class ChatPstImpl: ChatContract.ChatPresenter() {
    override fun reqIsCreateComT() {
        val map = HashMap<String, String>()
        Tools.setParams(map, "v1/user-group/is-creat-next")
        view?.showWaitDialog()
        launchRequest(
            {ApiHelper.api("https://api.chat-service.example")?.reqIsCreateComTsync(map)},
            {
                view?.getIsCreateComT(it!!)
            },
            {status,msg->
                msg?.let { view?.showToast(msg) }
                status?.let {
                    view?.operate(it)
                }
                // An explicit Unit keeps the error lambda's last expression from being the
                // nullable result of status?.let.
                Unit
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

}
