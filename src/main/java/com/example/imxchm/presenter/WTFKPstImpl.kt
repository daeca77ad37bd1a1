/*
 * Each request builds a string map, runs it through launchRequest, and then either hands the
 * result to the view or shows any error message as a toast and passes any state to operate.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.contract.WTFKContract

class WTFKPstImpl: WTFKContract.WTFKPresenter() {
    override fun reqOss() {
        // The map is sent empty, so this call carries no parameters.
        val map = HashMap<String, String>()
        launchRequest({
            ApiHelper.api("https://api.sample-app.example")?.reqStstokensync(map)
        }, {
            getView()?.getOss(it!!)
        }, { state, msg ->
            msg?.let { getView()?.showToast(it) }
            state?.let { getView()?.operate(it) }
        }, {
        })
    }

    override fun reqWtFk(type: Int, content: String, pic: String, tel: String) {
        val map = HashMap<String, String>()
        // All map values are strings, so the int type is converted here.
        map["type"] = type.toString()
        map["content"] = content
        map["pic"] = pic
        map["tel"] = tel
        // The dialog is shown before the call and hidden in the fourth callback; reqOss shows no
        // dialog.
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.sample-app.example")?.reqWtFkPicsync(map)?.await()
        }, {
            getView()?.getWtFkRes(it!!)
        }, { state, msg ->
            msg?.let { getView()?.showToast(it) }
            state?.let { getView()?.operate(it) }
        }, {
            getView()?.hideWaitDialog()
        })
    }

}
