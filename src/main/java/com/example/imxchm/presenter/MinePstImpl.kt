/*
 * Requests the user's index info and a refreshed invite code, each with a fresh parameter map
 * filled by Tools.setParams. A success goes to the view, and any non-null failure status goes to
 * view.operate.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.MineFragmentContract

class MinePstImpl : MineFragmentContract.MinePresenter() {
    override fun reqMineInfo() {
        val map = mutableMapOf<String, String>()
        Tools.setParams(map, "v1/user-info/my-index")
        launchRequest({
            ApiHelper.api("https://api.service.example")?.reqMineInfosync(map)
        }, {
            // The success value is forced non-null before it reaches the view.
            view?.getMineInfo(it!!)
        }, { status, _ ->
            status?.let { it1 ->
                view?.operate(it1)
            }
        }, {})
    }

    override fun reqYqCode() {
        val map = mutableMapOf<String, String>()
        Tools.setParams(map, "v1/user-info/refresh-invite-code")
        launchRequest({
            ApiHelper.api("https://api.service.example")?.reqFlushYQCodesync(map)
        }, {
            view?.getYqCode(it!!)
        }, { status, _ ->
            status?.let { it1 ->
                view?.operate(it1)
            }
        }, {})
    }
}
