/*
 * Loads the list in one call with no paging fields. The map starts empty and is only passed
 * through Tools.setParams with the endpoint path, then the request runs with the same wait-dialog
 * and view callbacks as the paged request.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.ComTContract

class ComTPstImpl : ComTContract.ComTPresenter() {
    override fun getComT() {

        val map : HashMap<String,String> = HashMap()
        Tools.setParams(map,"v1/user-group/list")

        getView()?.showWaitDialog()

        launchRequest(
            {
                ApiHelper.api("https://api.app.example")?.reqComTsync(map)
            },
            {
                getView()?.getComT(it!!)
            },
            { i: Int?, s: String? ->
                s?.let {
                    // The message and the code are each handled only when non-null, so either can
                    // arrive alone.
                    getView()?.showToast(it)
                }
                i?.let {
                    getView()?.operate(i)
                }
            },
            {
                getView()?.hideWaitDialog()
            }
        )
    }
}
