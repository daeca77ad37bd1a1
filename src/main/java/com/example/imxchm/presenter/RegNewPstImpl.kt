/*
 * Each request fills a string map, has Tools.setParams add to it with an endpoint path, shows a
 * wait dialog and passes launchRequest four lambdas. The lambdas are the API call, a success
 * handler that forwards the non-null result to the view, an error handler, and a handler that
 * hides the dialog. All three methods share this same shape.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.LogEntity
import com.example.imxchm.model.bean.RyEntity
import com.example.imxchm.model.contract.RegNewContract

import java.util.HashMap

class RegNewPstImpl : RegNewContract.RegNewPresenter() {
    override fun reqRyToken() {
        val map: MutableMap<String, String> = HashMap()
        Tools.setParams(map, "v1/friend/get-ryun-token")
        // The dialog opened here is closed only by the fourth lambda given to launchRequest.
        view?.showWaitDialog()
        launchRequest({
            // The safe call means a null from ApiHelper.api makes this lambda yield null instead
            // of calling the endpoint.
            ApiHelper.api("https://api.backend.example")
                ?.reqRyInfoAsync(map)
        }, {
            // The !! throws a NullPointerException if the success value is null.
            view?.getRytokenInfo(it!!)
        }, { errorCode: Int?, msg: String? ->
            msg?.let {
                view?.showToast(it)
            }
            errorCode?.let {
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })

    }

    override fun reqRegInfo(
        mobile: String,
        password: String,
        code: String,
        invitation_code: String,
        push_token: String
    ) {
        val map: MutableMap<String, String> = HashMap()
        map["mobile"] = mobile
        map["code"] = code
        map["password"] = password
        map["invitation_code"] = invitation_code
        map["push_token"] = push_token
        Tools.setParams(map, "v1/login/register")
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.backend.example")
                ?.reqRegsync(map)
        }, {
            // This has the same non-null assertion as the token request.
            view?.getRegInfo(it!!)
        }, { errorCode: Int?, msg: String? ->
            msg?.let {
                view?.showToast(it)
            }
            errorCode?.let {
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqPhoneCode(
        mobile: String
    ) {
        val map: MutableMap<String, String> = HashMap()
        map["mobile"] = mobile
        Tools.setParams(map, "v1/sms/sms-register")
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.backend.example")
                ?.reqRegSmssync(map)
        }, {
            // The same non-null assertion applies to the SMS response.
            view?.getPhoneCode(it!!)
        }, { errorCode: Int?, msg: String? ->
            msg?.let {
                view?.showToast(it)
            }
            errorCode?.let {
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }

}
