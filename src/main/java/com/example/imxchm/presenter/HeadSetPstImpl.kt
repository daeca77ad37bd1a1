/*
 * Sends three requests to one host through launchRequest, each using the same callback order. Each
 * request shows a wait dialog, then passes the result to a view method on success. On failure it
 * toasts any error message and forwards any code to operate. Finally it hides the dialog. All view
 * calls are null-safe, so a missing view is skipped.
 */
package com.example.imxchm.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.bean.StsTokenEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.contract.HeadSetContract

class HeadSetPstImpl: HeadSetContract.HeadSetPresenter() {
    override fun reqOss() {
        // No parameters are added, so the request goes out with an empty map.
        val map = HashMap<String, String>()
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.app.example")?.reqStstokensync(map)
        },{
            view?.getOss(it!!)
        }, { code, errMsg ->
            errMsg?.let {
                view?.showToast(it)
            }
            // Message and code are handled separately, so the view may get both, one or neither.
            code?.let {
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqUploadHead(url: String) {
        val map=HashMap<String, String>()
        map.put("url",url)
        view?.showWaitDialog()
        launchRequest({
            // The call's result is awaited inside the request block here, while the other two
            // requests return the call result directly.
            ApiHelper.api("https://api.app.example")?.reqUploadHeadPicsync(map)?.await()
        },{
            view?.getUploadRes(it!!)
        }, { code, errMsg ->
            errMsg?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqGroupUpdate(group_id: String, picture: String) {
        val map=HashMap<String,String>()
        // Reads the saved token from SharedPreferences, and an unsaved token is sent as an empty
        // string.
        val token=SPStaticUtils.getString("TOKEN","")
        map.put("token",token)
        map.put("group_id",group_id)
        map.put("picture",picture)
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.app.example")?.reqGroupUpdatesync(map)
        },{
            view?.getGroupUpdte(it!!)
        }, { code, errMsg ->
            errMsg?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }

}
