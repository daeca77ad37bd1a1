/*
 * Sends the given text to the server under the "sign" key and reports the result to the attached
 * view, with the call wrapped in a wait dialog that the last lambda hides.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.contract.SetQmContract
import kotlinx.coroutines.CoroutineScope

class SetQmPstImpl : SetQmContract.SetQmPresenter() {

    override fun reqSetQm(sign: String) {
        val map = HashMap<String, String>()
        map["sign"] = sign
        // Pairs with hideWaitDialog in the last lambda below.
        getView()?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://api.chatapp.example")?.reqSetQmsync(map)?.await()
            },
            { t: EmptyEntity?
                ->
                getView()?.getSetQmRes(t!!)
            },
            { code: Int?, message: String?
                ->
                message?.let { getView()?.showToast(it) }
                // A null code only skips operate; the toast above still runs when a message is
                // present.
                code?.let {
                    getView()?.operate(it)
                }
            },
            { 
                getView()?.hideWaitDialog()
            })
    }
}
