/*
 * Presenter that sends two form-style requests to the admin API, one fetching a list page and one
 * submitting a result for an item, and passes the outcomes to the attached view. Each method
 * builds a string map of parameters, shows a wait dialog, then gives launchRequest a request
 * block, a success handler, an error handler and a fourth block that hides the dialog. Every view
 * call uses ?., so it is skipped when no view is attached.
 */
package com.example.imxchm.presenter

import android.util.Log
import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.ContentShEntity
import com.example.imxchm.model.contract.ContentShContract

class ShPstImpl : ContentShContract.ContentShPresenter() {
    override fun reqContentShJl(
        lastId: String,
        month: String,
        isMore: Boolean,
        count: Int,
        authStatus: Int
    ) {
        val map = HashMap<String, String>()
        map["last_id"] = lastId.toString()
        map["month"] = month
        // The count argument is sent under the key limit.
        map["limit"] = count.toString()
        map["auth_status"] = authStatus.toString()
        Log.e("传参4个","last_id"+lastId+" == month"+month+" == limit"+count+" == auth_status"+authStatus)
        view?.showWaitDialog()
        launchRequest({
            val api = ApiHelper.api("https://admin-api.example")
            api?.reqNrShListAsync(map)?.await()
        }, {
            // isMore is passed through unchanged alongside the list.
            view?.getContentShList(it!!,isMore)
        }, { code, msg ->
            msg?.let { it1 -> view?.showToast(it1) }
            // The message becomes a toast and the code goes to operate, each only when non-null.
            code?.let {
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqShResult(
        id: String,
        month: String,
        desc: String,
        dataSh: ContentShEntity.ShItem,
    ) {
        val map = java.util.HashMap<String, String>()
        map["id"] = id.toString()
        map["month"] = month
        map["desc"] = desc.toString()
        Log.e("传参3个","id"+id+" == month"+month+" == desc"+desc+" ")
        view?.showWaitDialog()
        launchRequest({
           val api = ApiHelper.api("https://admin-api.example")
            api?.reqXyShAsync(map)?.await()
        }, {
            // dataSh is never sent in the request; it is only handed back to the view together
            // with the result.
            view?.getShResult(it!!, dataSh)
        }, { code, msg ->
            msg?.let { it1 -> view?.showToast(it1) }
            code?.let {
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }
}
