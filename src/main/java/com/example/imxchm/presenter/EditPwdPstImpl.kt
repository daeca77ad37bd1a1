/*
 * Sends a password change request: the old and new passwords go into a map, which is passed with
 * an endpoint path to Tools.setParams and then sent through launchRequest, whose callbacks pass
 * the result or the message and status to the view.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.EditPwdContract

class EditPwdPstImpl : EditPwdContract.EditPwdPresenter() {
    override fun reqSetPwd(old_password: String, new_password: String) {
        val map = HashMap<String, String>()
        map["old_password"] = old_password
        map["new_password"] = new_password
        Tools.setParams(map, "v1/user-pass/upd-passwd")
        // The wait dialog opens before the request starts, and the last lambda given to
        // launchRequest hides it again.
        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://api.service.example")?.reqSetPwdAsync(map)
            },
            { entity ->
                view?.getSetPwdRes(entity!!)
            },
            { status, msg ->
                msg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }
            }, {view?.hideWaitDialog()})
    }
}
