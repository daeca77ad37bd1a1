/*
 * Sends a new nickname to the server and reports the result to the attached view. After the wait
 * dialog appears, launchRequest receives four lambdas: the call, a success handler, an error
 * handler, and a last step that hides the dialog.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.contract.SetNickNameContract
import kotlinx.coroutines.CoroutineScope

class SetNickNamePstImpl : SetNickNameContract.SetNickNamePresenter() {

    override fun reqSetNickNameQm(sign: String) {
        val map = HashMap<String, String>()
        map["nickname"] = sign
        getView()?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://api.chatapp.example")?.reqSeNickNamesync(map)?.await()
            },
            { t: EmptyEntity?
                ->
                getView()?.getSetNickNameRes(t!!)
            },
            { code: Int?, message: String?
                ->
                message?.let { getView()?.showToast(it) }
                // The toast and operate steps are independent, so a null message still lets a
                // non-null code reach the view.
                code?.let {
                    getView()?.operate(it)
                }
            },
            { 
                getView()?.hideWaitDialog()
            })
    }

}
