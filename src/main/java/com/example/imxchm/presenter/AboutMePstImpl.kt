/*
 * Asks the server for app version info and hands the resulting AppEntity to the view, showing the
 * view's wait dialog while the request runs.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.bean.AppEntity
import com.example.imxchm.model.contract.AboutMeContract

class AboutMePstImpl : AboutMeContract.AboutMePresenter() {

    override fun reqUpdateInfo() {
        val map = HashMap<String, String>().apply {
            // Tools.setParams fills the map for the version endpoint before the request is sent.
            Tools.setParams(this, "v1/common/version")
        }
        view?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://api.vendor.example")?.reqUpdateInfoAsync(map) },
            { appEntity: AppEntity? -> view?.getUpdateInfo(appEntity) },
            { code, msg ->
                msg?.let { view?.showToast(it) }
                // On failure the message becomes a toast and the code goes to operate, each only
                // when it is non-null.
                code?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

}
