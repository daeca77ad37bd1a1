/*
 * Posts one content string through ApiHelper and hands the response to the view; the wait dialog
 * opened before the call is closed in the last lambda given to launchRequest.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.contract.XySubContract

/**
 * 提交信火对话
 */
class XySubPstImpl: XySubContract.XySubPresenter(){
    /**
     * 调用api接口
     */
    override fun reqXySub(content: String) {
        val map = mutableMapOf<String, String>()
        map["content"] = content
        getView()?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://admin-api.example")?.reqXySubAsync(map)?.await() },
            {
                getView()?.getXySubRes(it!!)
            },
            { errorCode, errorInfo ->
                errorInfo?.let { it1 -> getView()?.showToast(it1) }
                // Any error text is toasted first, then a non-null error code goes to operate.
                errorCode?.let {
                    getView()?.operate(it)
                }
            },
            {
                getView()?.hideWaitDialog()
            })
    }
}
