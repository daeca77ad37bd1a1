/*
 * Sends a birthday update through launchRequest and passes the awaited result to
 * getReqBirthSetRes, with the wait dialog shown first and hidden in finish.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.contract.SetBirthContract

class SetBirthPstImpl : SetBirthContract.SetBirthPresenter() {
    override fun reqBirthSet(birthday: String) {
        val map = hashMapOf("birthday" to birthday)

        view?.showWaitDialog()
        // Error messages are dropped, and only a non-null code is passed to operate.
        launchRequest(
            block = { ApiHelper.api("https://service.example")?.reqSetBirthsync(map)?.await() },
            success = {
                view?.getReqBirthSetRes(it!!)
            },
            error = { code, _ ->
                code?.let { view?.operate(it)}
            },
            finish = {
                view?.hideWaitDialog()
            }
        )
    }
}
