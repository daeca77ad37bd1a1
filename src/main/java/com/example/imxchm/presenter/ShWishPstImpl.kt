/*
 * Fetches a paged list of wish applications and submits a review decision for one item. Both
 * methods build a string map of form fields, show a wait dialog, then give launchRequest four
 * callbacks: the network call, success, failure with code and message, and a last one that hides
 * the dialog.
 */
package com.example.imxchm.presenter

import android.util.Log
import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.ContentShWishEntity
import com.example.imxchm.model.bean.im.BoolenEntity
import com.example.imxchm.model.contract.ContentShWishContract

class ShWishPstImpl : ContentShWishContract.ContentShWishPresenter() {
    override fun reqContentShWishJl(date: String, page: Int, pageSize: Int,status:Int,isMore:Boolean) {
       var map=HashMap<String,String>()
        map["date"]=date
        map["status"]=status.toString()
        map["page"]=page.toString()
        // The page size goes out under the key count, not pageSize.
        map["count"]=pageSize.toString()
        Log.e("传参4个","== date"+date+" == page"+page+" == status"+status)

        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.example")?.reqWishApplyListAsync(map)?.await()
        },{
            // The !! throws if the awaited response is null; isMore goes to the view unchanged.
            getView()?.getContentShWishList(it!!,isMore)
        },{code, msg ->
            msg?.let { getView()?.showToast(it) }
            code?.let { getView()?.operate(it) }
            },{
            getView()?.hideWaitDialog()
        })
    }

    override fun reqShWishResult(id:String,status:Int,reason:String,dataSh: ContentShWishEntity.ShWishItem) {
        var map=HashMap<String,String>()
        map["wish_id"]=id.toString()
        map["status"]=status.toString()
        map["reason"]=reason.toString()
        Log.e("传参3个","id"+id+" == status"+status+" == reason"+reason+" ")
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.example")?.reqWishShAsync(map)?.await()
        },{
            // dataSh is not sent to the server; it is handed back to the view together with the
            // response.
            getView()?.getShWishResult(it!!,dataSh)
        },{code, msg ->
            msg?.let { getView()?.showToast(it) }
            code?.let { getView()?.operate(it) }
        },{
            getView()?.hideWaitDialog()
        })
    }
}
