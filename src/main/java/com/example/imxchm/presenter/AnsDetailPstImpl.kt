/*
 * Loads the detail of one answer record by its id and passes the parsed QuesNumEntity to the view,
 * showing a wait dialog until launchRequest's last lambda hides it.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.QuesNumEntity
import com.example.imxchm.model.contract.AnsHisDetailContract

class AnsDetailPstImpl : AnsHisDetailContract.AnsHisDetailPresenter() {

    override fun reqAnsDetail(record_id: String) {
        val map = HashMap<String, String>().apply {
            put("record_id", record_id)
        }
        view?.showWaitDialog()
        // On failure only the code reaches the view's operate, and the message is not shown.
        launchRequest(
            { ApiHelper.api("https://admin-api.vendor.example")?.reqAnsDetailAsync(map)?.await() },
            { appEntity: QuesNumEntity? -> view?.getAnsDetail(appEntity!!) },
            { code, msg ->
                code?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

}
