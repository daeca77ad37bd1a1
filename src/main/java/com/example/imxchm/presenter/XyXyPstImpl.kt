/*
 * Requests one page of list items through ApiHelper and passes the result to the view with type,
 * isFirst and isMore; no wait dialog is shown, so the last lambda is empty.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.XyEntity
import com.example.imxchm.model.contract.XyXyContract

/**
 * 查看信火对话
 */
class XyXyPstImpl: XyXyContract.XyXyPresenter(){
    override fun reqXyList(page: Int, count: Int, type: Int, isFirst: Boolean, isMore: Boolean) {
        // Parameters go as strings, e.g. page 2 becomes "2"; isFirst and isMore stay local.
        val map = mutableMapOf<String, String>()
        map["count"] = count.toString()
        map["page"] = page.toString()
        map["type"] = type.toString()
        launchRequest(
            { ApiHelper.api("https://admin-api.example")?.reqXyXyListAsync(map)?.await() },
            {
                getView()?.getXyList(it!!, type, isFirst, isMore)
            },
            { errorCode, errorInfo ->
                errorInfo?.let { it1 -> view?.showToast(it1) }
                errorCode?.let {
                    view?.operate(it)
                }
            },
            {

            })
    }
}
