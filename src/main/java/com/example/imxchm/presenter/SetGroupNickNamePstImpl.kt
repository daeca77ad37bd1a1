/*
 * Updates a group's name: it builds a request from the stored token, group id and new name, shows
 * a wait dialog, then hands the response, any error message or status, and the final dialog
 * dismissal to the view.
 */
package com.example.imxchm.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.contract.SetGroupNickNameContract

class SetGroupNickNamePstImpl : SetGroupNickNameContract.SetGroupNickNamePresenter() {
    override fun reqGroupUpdate(group_id: String, name: String) {
        val map = HashMap<String, String>()
        // A missing token yields an empty value, and the request is still sent.
        val string = SPStaticUtils.getString("TOKEN", "")
        map["token"] = string
        map["group_id"] = group_id
        map["name"] = name
        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://api.service.example")?.reqGroupUpdatesync(map)
            },
            {
                view?.getGroupUpdte(it!!)
            }, { status, msg ->
                if (msg != null) {
                    view?.showToast(msg)
                }
                // The status is forwarded only when present, separately from the toast.
                status?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }
}
