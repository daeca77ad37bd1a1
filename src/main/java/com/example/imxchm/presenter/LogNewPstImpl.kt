/*
 * Presenter that sends the login, SMS-code, account-cancellation and chat-token requests and
 * reports the results to its view. Each method builds a map of string fields and passes it with an
 * endpoint path to Tools.setParams. It then shows the wait dialog and calls launchRequest with
 * four lambdas: the API call, a success handler that forwards the result to one view callback, an
 * error handler, and a lambda that hides the dialog. Because view is nullable, every UI call is
 * skipped when no view is attached.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.LogNewContract

class LogNewPstImpl : LogNewContract.LogNewPresenter() {

    /**
     * Fills the map before handing it to Tools.setParams, so all three fields are present when the
     * path is applied.
     */
    override fun reqPwdLog(mobile: String, password: String, push_token: String) {
        val map = mutableMapOf<String, String>()
        map["mobile"] = mobile
        map["password"] = password
        map["push_token"] = push_token
        Tools.setParams(map, "v1/login/pass-login")
        view?.showWaitDialog()
        // The API call runs against a fixed base URL; if ApiHelper.api returns null, the safe call
        // makes this lambda yield null instead of throwing.
        launchRequest({
            ApiHelper.api("https://api.chat-app.example")?.reqLogsync(map)
        }, {
            // The result is asserted non-null, so a null here throws rather than reaching
            // getLogInfo.
            view?.getLogInfo(it!!)
        }, { status, msg ->
            if (msg != null) {
                view?.showToast(msg)
            }
            if (status != null) {
                view?.operate(status)
            }
        }, {
            // Hiding the dialog lives in its own lambda, separate from the success and error
            // handlers.
            view?.hideWaitDialog()
        })

    }

    /**
     * Follows the same flow as reqPwdLog but sends an SMS code in place of the password and calls
     * reqLogSmssync.
     */
    override fun reqCodeLog(mobile: String, code: String, push_token: String) {
        val map = mutableMapOf<String, String>()
        map["mobile"] = mobile
        map["code"] = code
        map["push_token"] = push_token
        Tools.setParams(map, "v1/login/sms-login")
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.chat-app.example")?.reqLogSmssync(map)
        }, {
            view?.getLogInfo(it!!)
        }, { status, msg ->
            if (msg != null) {
                view?.showToast(msg)
            }
            if (status != null) {
                view?.operate(status)
            }
        }, {
            view?.hideWaitDialog()
        })

    }

    /**
     * Sends only the mobile number, and delivers the result through getPhoneCode rather than
     * getLogInfo.
     */
    override fun reqPhoneCode(mobile: String) {
        val map = mutableMapOf<String, String>()
        map["mobile"] = mobile
        Tools.setParams(map, "v1/sms/sms-login")
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.chat-app.example")?.reqLogCodesync(map)
        }, {
            view?.getPhoneCode(it!!)
        }, { status, msg ->
            if (msg != null) {
                view?.showToast(msg)
            }
            if (status != null) {
                view?.operate(status)
            }
        }, {
            view?.hideWaitDialog()
        })

    }

    /**
     * 提交注销申请前检查
     * @param mobile String
     * @param password String
     * @param code String
     */
    override fun reqZxCheck(mobile: String, password: String, code: String) {
        // Sends the same three fields as reqFqZx but to the exit-check path, with the result going
        // to getZxCheck.
        val map = mutableMapOf<String, String>()
        map["mobile"] = mobile
        map["password"] = password
        map["code"] = code
        Tools.setParams(map, "v1/login/exit-check")
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.chat-app.example")?.reqZxChecksync(map)
        }, {
            view?.getZxCheck(it!!)
        }, { status, msg ->
            if (msg != null) {
                view?.showToast(msg)
            }
            if (status != null) {
                view?.operate(status)
            }
        }, {
            view?.hideWaitDialog()
        })

    }

    /**
     * 提交注销申请
     * @param mobile String
     * @param password String
     * @param code String
     */
    override fun reqFqZx(mobile: String, password: String, code: String) {
        // Sends the same fields as reqZxCheck to the exit-cancel path, with the result going to
        // getFqZxRes.
        val map = mutableMapOf<String, String>()
        map["mobile"] = mobile
        map["password"] = password
        map["code"] = code
        Tools.setParams(map, "v1/login/exit-cancel")
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.chat-app.example")?.reqFqZxsync(map)
        }, {
            view?.getFqZxRes(it!!)
        }, { status, msg ->
            if (msg != null) {
                view?.showToast(msg)
            }
            if (status != null) {
                view?.operate(status)
            }
        }, {
            view?.hideWaitDialog()
        })

    }

    override fun reqRyToken() {
        // No fields are added; the empty map still goes through Tools.setParams so the path is
        // applied the same way as in the other requests.
        val map = mutableMapOf<String, String>()
        Tools.setParams(map, "v1/friend/get-ryun-token")
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.chat-app.example")?.reqRyInfoAsync(map)
        }, {
            view?.getRytokenInfo(it!!)
        }, { status, msg ->
            if (msg != null) {
                view?.showToast(msg)
            }
            if (status != null) {
                view?.operate(status)
            }
        }, {
            view?.hideWaitDialog()
        })
    }
}
