/*
 * Fetches the answer history list and passes the AnsHisEntity to the view, with a wait dialog
 * shown around the request.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.AnsHisEntity
import com.example.imxchm.model.contract.AnsHistoryContract

class AnsHistoryPstImpl : AnsHistoryContract.AnsHistoryPresenter() {

    override fun reqAnsHisList() {
        // The request sends no parameters, so the map stays empty.
        val map = HashMap<String, String>()
        view?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://admin-api.vendor.example")?.reqAnsHisListAsync(map)?.await() },
            { appEntity: AnsHisEntity? -> view?.getAnsHisList(appEntity!!) },
            { code, msg ->
                code?.let { view?.operate(it)}
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

}
