/*
 * Submits one sex value using the same flow as the presenter above: wait dialog shown, awaited
 * call run through launchRequest, result passed to getSetSexRes, a non-null error code passed to
 * operate, and the dialog hidden in finish.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.contract.SexSetContract

class SexSetPstImpl: SexSetContract.SexSetPresenter() {
    override fun reqSetSex(sex:String) {
        val params:HashMap<String,String> = hashMapOf()
        // This is the only parameter, sent under the key "sex".
        params["sex"] = sex
        getView()?.showWaitDialog()
        launchRequest(
                block = {
                    ApiHelper.api("https://api.sample-host.example")?.reqSetSexsync(params)?.await()
                },
                success = {
                    getView()?.getSetSexRes(it!!)
                },
                error = {code,_->

                    code?.let {
                        getView()?.operate(it)
                    }
                },
                finish = {
                    getView()?.hideWaitDialog()
                }

        )
    }
}
