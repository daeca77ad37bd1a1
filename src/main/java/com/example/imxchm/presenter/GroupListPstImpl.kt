/*
 * Loads one page of groups into the attached view. The request is built from the stored token and
 * the paging values. isMore is passed through to getGroupList unchanged. A non-null error message
 * is shown as a toast, and a non-null code goes to operate.
 */
package com.example.imxchm.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.contract.GroupContract

class GroupListPstImpl:GroupContract.GroupListViewPresenter() {
    override fun reqGroupList(page: Int, pageSize: Int, isMore :Boolean){
        val map: MutableMap<String, String> = HashMap()
        map["token"] = SPStaticUtils.getString("TOKEN","")
        map["page"] = page.toString()
        map["pageSize"] = pageSize.toString()
        // Paired with hideWaitDialog in the finish callback passed to launchRequest below.
        getView()?.showWaitDialog()
        launchRequest(block = {
            ApiHelper.api("https://api.imchat.example")?.reqAddGroupListsync(map)?.await()
        }, success = {
            getView()?.getGroupList(it!!,isMore)
        }, error = { code, msg ->
            if (msg != null) { getView()?.showToast(msg) }
            if (code != null) { getView()?.operate(code) }
        }, finish = {
            getView()?.hideWaitDialog()
        })
    }


}
