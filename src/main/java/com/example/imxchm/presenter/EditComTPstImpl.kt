/*
 * Builds a parameter map for each of three requests, passes it to Tools.setParams with an endpoint
 * path, shows a wait dialog and hands the API call to launchRequest. A result goes to a matching
 * view callback; on error, a message becomes a toast and a code goes to view.operate, and the last
 * lambda hides the dialog.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.EditComTContract

class EditComTPstImpl : EditComTContract.EditComTPresenter() {
    override fun reqSec() {
        val map = HashMap<String, String>()
        // No fields are added here; setParams receives an empty map and only the endpoint path.
        Tools.setParams(map, "v1/upload/sts-token")
        view?.showWaitDialog()
        // Each lambda reaches the view through a safe call, so a null view turns these calls into
        // no-ops.
        launchRequest({ ApiHelper.api("https://api.service.example")?.reqStstokensync(map) }, {view?.getSec(it!!)}, {
            code: Int?, errMsg: String? ->
            errMsg?.let { view?.showToast(errMsg) }
            code?.let { view?.operate(it) }
        } , {view?.hideWaitDialog()})
    }

    override fun reqComTDetail(id: String) {
        val map = HashMap<String, String>()
        map["id"] = id
        Tools.setParams(map,"v1/user-group/group-detail")
        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.service.example")?.reqComTDetailsync(map)},{view?.getComTDetail(it!!)}
            ,{code: Int?, errMsg: String? -> errMsg?.let { view?.showToast(errMsg) }
            code?.let { view?.operate(it)}} ,{view?.hideWaitDialog()} )
    }

    override fun reqEditComT(id: String, name: String, picture: String, description: String) {
        val map = HashMap<String, String>()
        map["id"] = id
        map["name"] = name
        map["picture"] = picture
        // All four fields are sent as given, and empty strings are not filtered out.
        map["description"] = description
        Tools.setParams(map,"v1/user-group/up-user-group")
        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.service.example")?.reqEditComTsync(map)},{view?.getEditComTRes(it!!)}
            ,{code: Int?, errMsg: String? -> errMsg?.let { view?.showToast(errMsg) }
            code?.let { view?.operate(it)}} ,{view?.hideWaitDialog()} )
    }
}
