/*
 * Presenter that fetches a paged message list and marks all messages read through the API. Each
 * request shows a wait dialog, then hands results, error text or status codes back to the attached
 * view.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.EmptyStatuIntEntity
import com.example.imxchm.model.bean.XtMsgEntity
import com.example.imxchm.model.contract.XtMsgContract

class XtMsgPstImpl : XtMsgContract.XtMsgPresenter() {

    /**
     * Page and count go to the request as strings; isMore is not sent but handed back to the view
     * with the result.
     */
    override fun reqXtMsgList(page: Int, count: Int, isMore: Boolean) {
        val dataMap = HashMap<String, String>()
        dataMap["page"] = page.toString()
        dataMap["count"] = count.toString()
        // The dialog is shown before launching, and the finish callback hides it again.
        view?.showWaitDialog()
        launchRequest(
            block = {
                ApiHelper.api("https://api.service.example")?.reqXtMsgListAsync(dataMap)?.await()
            },
            success = {
                view?.getXtMsgList(it!!, isMore)
            },
            error = { statuInt, errMsg ->
                errMsg?.let { view?.showToast(it) }
                statuInt?.let { view?.operate(statuInt) }
            },
            finish = { view?.hideWaitDialog() }
        )
    }

    /**
     * Sends an empty parameter map and passes the result to getReadAllMsg.
     */
    override fun reqReadAllMsgs() {
        val dataMap = HashMap<String, String>()
        view?.showWaitDialog()
        launchRequest(
            block = {
                ApiHelper.api("https://api.service.example")?.reqAllReadXtMsgListAsync(dataMap)?.await()
            },
            success = {
                view?.getReadAllMsg(it!!)
            },
            error = { statuInt, errMsg ->
                errMsg?.let { view?.showToast(it) }
                statuInt?.let { view?.operate(statuInt) }
            },
            finish = { view?.hideWaitDialog() }
        )
    }
}
