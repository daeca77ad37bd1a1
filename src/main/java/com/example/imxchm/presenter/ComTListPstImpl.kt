/*
 * Fetches one page of the list. The page and pageSize values go into a string map, Tools.setParams
 * adds the endpoint path, and launchRequest runs the API call. The wait dialog is shown before the
 * call and hidden by the last callback.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.ComTListContract

class ComTListPstImpl : ComTListContract.ComTListPresenter() {

    override fun reqComTList(page: Int,pageSize: Int,isMore: Boolean) {

        val map : HashMap<String,String> = HashMap()
        map["page"] = page.toString()//第几页
        map["pageSize"] = pageSize.toString()//每页的数量
        Tools.setParams(map,"v1/user-group/near-list")

        getView()?.showWaitDialog()

        launchRequest(
                {
                    ApiHelper.api("https://api.app.example")?.reqComTListsync(map)
                },
                {
                    // The result is forced non-null here, and isMore is passed on to the view
                    // unchanged.
                    getView()?.getComTList(it!!,isMore)
                },
                { i: Int?, s: String? ->
                    s?.let {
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
