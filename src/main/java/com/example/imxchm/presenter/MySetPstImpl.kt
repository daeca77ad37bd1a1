/*
 * Both requests follow one flow: fill a parameter map with an API path, show a wait dialog, then
 * give launchRequest a fetch block, a success block for the view, an error block, and a closing
 * block that hides the dialog.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.MySetContract

class MySetPstImpl : MySetContract.MySetPresenter() {
    override fun reqUpdateInfo() {
        val paramsMap = HashMap<String, String>()
        view?.showWaitDialog()
        Tools.setParams(paramsMap, "v1/common/version");

        launchRequest({
            ApiHelper.api("https://api.example")?.reqUpdateInfoAsync(paramsMap)
        }, {
            view?.getUpdateInfo(it)
        }, { code: Int?, msg: String? ->
            msg?.let {
                view?.showToast(msg)
            }
            code?.let {
                view?.operate(code)
            }
        }) {
            view?.hideWaitDialog()
        }
    }

    override fun reqExitLog() {
        val paramsMap = HashMap<String, String>()
        // The path goes into the map before launchRequest, whose fetch block passes that same map.
        Tools.setParams(paramsMap, "v1/user/logout")
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.example")?.reqLogOutAsync(paramsMap)
        }, {
            view?.getExitLogRes(it!!)
        }, { code: Int?, msg: String? ->
            msg?.let {
                view?.showToast(msg)
            }
            code?.let {
                view?.operate(code)
            }
        }) {
            view?.hideWaitDialog()
        }
    }
}
