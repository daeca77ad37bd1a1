/*
 * Sends a paged, name-filtered user-group search through launchRequest and hands the result, with
 * the caller's isMore flag, to the view; error messages go to showToast and error codes go to
 * operate.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.SearchComTContract

class SearchComTPstImpl : SearchComTContract.SearchComTPresenter() {
    override fun reqSearchComT(page: Int, pageSize: Int, name: String,isMore:Boolean) {
        // Page and page size are converted to strings so that the request map holds only String
        // values.
        val map = hashMapOf("page" to page.toString(), "pageSize" to pageSize.toString(),"name" to name)
        Tools.setParams(map, "v1/user-group/search-list")

        view?.showWaitDialog()
        launchRequest(
            block = { ApiHelper.api("https://service.example")?.reqSearchComTListsync(map) },
            success = {
                view?.getSearchComT(it!!, isMore)
            },
            error = { code, msg ->
                msg?.let { view?.showToast(it) }
                code?.let { view?.operate(it)}
            },
            finish = {
                view?.hideWaitDialog()
            }
        )
    }
}
