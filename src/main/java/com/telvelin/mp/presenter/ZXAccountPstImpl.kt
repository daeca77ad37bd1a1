/*
 * Presenter that sends an exit application with the user's reason. It puts the reason in a string
 * map, shows a wait dialog and sends the map through launchRequest. It then gives the view the
 * response, or the error message and code.
 */
package com.telvelin.mp.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.telvelin.mp.model.contract.ZXAccountContract

class ZXAccountPstImpl : ZXAccountContract.ZXAccountPresenter() {
    override fun reqZxSq(reason:String) {
        val map = hashMapOf<String, String>()
        map["reason"] = reason
        Tools.setParams(map, "v1/user/exit-apply")
        view?.showWaitDialog()
        launchRequest({
            val serve = ApiHelper.api("https://api.app-host.example") ?: return@launchRequest null
            serve.reqZxSqsync(map)
        },{ zxSqResEntity->
            view?.getZxSqRes(zxSqResEntity!!)
        },{errorCode, errorMsg->
            errorMsg?.let { view?.showToast(it) }
            errorCode?.let { view?.operate(it) }
        },{
            // Closes the wait dialog opened before the request. This is the last callback passed
            // to launchRequest.
            view?.hideWaitDialog()
        })
    }

}
