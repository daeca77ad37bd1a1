/*
 * Sends a city and address update through launchRequest and passes the awaited result to the view,
 * showing the wait dialog before the call and hiding it in finish.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.contract.SetAddrContract

class SetAddrPstImpl : SetAddrContract.SetAddrPresenter() {
    override fun reqSetAddr(city: String, address: String) {
        val map = hashMapOf("city" to city, "address" to address)

        view?.showWaitDialog()
        // On error the message is ignored, and only a non-null code reaches the view's operate.
        launchRequest(
            block = { ApiHelper.api("https://service.example")?.reqSetAddrsync(map)?.await() },
            success = {
                view?.getSetAddrRes(it!!)
            },
            error = { code, _ ->
                code?.let { view?.operate(it) }
            },
            finish = {
                view?.hideWaitDialog()
            }
        )
    }
}
