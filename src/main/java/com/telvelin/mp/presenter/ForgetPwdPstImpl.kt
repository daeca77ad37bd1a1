/*
 * Presenter for the forgotten-password flow. reqPhoneCode asks for an SMS code for a mobile
 * number, and reqResetPwd sends the mobile number, code and new password. Both build a string map,
 * show a wait dialog, run the call through launchRequest and pass the result or error to the view.
 */
package com.telvelin.mp.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.telvelin.mp.model.contract.ForgetPwdContract

class ForgetPwdPstImpl : ForgetPwdContract.ForgetPwdPresenter() {
    override fun reqPhoneCode(mobile:String) {
        val map = hashMapOf<String, String>()
        map["mobile"] = mobile
        Tools.setParams(map, "v1/sms/passwd")
        view?.showWaitDialog()
        launchRequest({
            // If ApiHelper.api gives no service, the request block returns null instead of calling
            // the endpoint.
            val serve = ApiHelper.api("https://api.app-host.example") ?: return@launchRequest null
            serve.reqForgetCodesync(map)
        },{ phoneCode->
            view?.getPhoneCode(phoneCode!!)
        },{errorCode,errorMsg->
            errorMsg?.let { view?.showToast(it) }
            // The message and the code are checked apart, so either can reach the view without the
            // other.
            errorCode?.let { view?.operate(it) }
        },{
            view?.hideWaitDialog()
        })
    }

    override fun reqResetPwd(mobile: String, sms_code: String, password: String) {
        val map = hashMapOf<String, String>()
        map["mobile"] = mobile
        map["sms_code"] = sms_code
        map["password"] = password
        Tools.setParams(map, "v1/user-pass/reset-passwd")
        view?.showWaitDialog()
        launchRequest({
            val serve = ApiHelper.api("https://api.app-host.example") ?: return@launchRequest null
            serve.reqResetPwdsync(map)
        },{ emptyIntEntity->
            view?.getResetPwd(emptyIntEntity!!)
        },{errorCode, errorMsg->
            errorMsg?.let { view?.showToast(it) }
            errorCode?.let { view?.operate(it) }
        },{
            view?.hideWaitDialog()
        })
    }

}
