/*
 * Fetches a paged list and a separate count from the remote API and hands each result to the
 * attached view. Each method builds a string query map, shows a wait dialog, then passes
 * launchRequest four lambdas: the awaited call, a result handler, a code/message handler, and one
 * that hides the dialog again.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.BkEntity
import com.example.imxchm.model.bean.BsNumEntity
import com.example.imxchm.model.contract.BkContract

class BkPstImpl :BkContract.BkPresenter(){
    override fun reqBkJl(page:Int,count:Int,isMore:Boolean){
        val map=HashMap<String,String>()
        // Numbers go out as strings; page 2, count 10 gives {"page":"2","count":"10"}.
        map["page"] = page.toString()
        map["count"] = count.toString()
        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.sample.example")?.reqBsListAsync(map)?.await()},
            {
                // isMore is passed on unchanged alongside the list.
                view?.getBkList(it!!,isMore)
            },
            { code,msg ->
                msg?.let { view?.showToast(it) }
                // Message and code are handled separately, each only when non-null.
                code?.let { view?.operate(it) }
            },
            { view?.hideWaitDialog()}
        )
    }

    override fun reqBkNum(){
        // The map stays empty, so no query parameters are sent.
        val map=HashMap<String,String>()
        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.sample.example")?.reqBsNumAsync(map)?.await()},
            {
                view?.getBknum(it!!)
            },
            { code,msg ->
                msg?.let { view?.showToast(it) }
                code?.let { view?.operate(it) }
            },
            { view?.hideWaitDialog()}
        )
    }
}
