/*
 * Presenter for a screen that loads a list and then submits one choice. Each request method shows
 * the view's wait dialog, then passes launchRequest an awaited API call plus success, error and
 * finish callbacks. Results go to the view's matching callback, a non-null error code goes to
 * operate, and finish hides the dialog.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.contract.SetZyContract

class SetZyPstImpl: SetZyContract.SetZyPresenter() {

    override fun reqZyList() {
        // The request body is empty, so the list call sends no parameters.
        val params:HashMap<String,String> = hashMapOf()
        // Shown before launchRequest starts the call; the finish callback below is where it is
        // hidden.
        getView()?.showWaitDialog()
        launchRequest(
                block = {
                    ApiHelper.api("https://api.sample-host.example")?.reqGetZyListsync(params)?.await()
                },
                success = {
                    getView()?.getZyList(it!!)
                },
                error = {code,msg->
                    code?.let {
                        // Only the code reaches the view; the message is ignored, and a null code
                        // produces no view call.
                        getView()?.operate(it)
                    }
                },
                finish = {
                    getView()?.hideWaitDialog()
                }
        )
    }

    override fun reqSetZy(job:String){
        val params:HashMap<String,String> = hashMapOf()
        // The chosen value is sent under the key "job", so reqSetZy(x) posts {job=x}.
        params["job"] = job
        getView()?.showWaitDialog()
        launchRequest(
                block = {
                    ApiHelper.api("https://api.sample-host.example")?.reqSetZysync(params)?.await()
                },
                success ={
                    getView()?.getSetZyRes(it!!)
                },
                error = {
                    code,_->

                    code?.let {
                        getView()?.operate(it)
                    }
                },
                finish = {
                    getView()?.hideWaitDialog()
                }
        )
    }
}
