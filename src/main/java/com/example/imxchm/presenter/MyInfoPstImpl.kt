/*
 * Fetches the user's index info with the same endpoint, parameters and callbacks as
 * MinePstImpl.reqMineInfo. A success goes to getMineInfo, and a non-null failure status goes to
 * operate.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.MyInfoContract

class MyInfoPstImpl : MyInfoContract.MyInfoPresenter() {
    override fun reqMineInfo() {
        val map = mutableMapOf<String, String>()
        Tools.setParams(map, "v1/user-info/my-index")
        launchRequest({
            ApiHelper.api("https://api.service.example")?.reqMineInfosync(map)
        }, {
            view?.getMineInfo(it!!)
        }, { status, _ ->
            status?.let { it1 ->
                view?.operate(it1)
            }
        }, {})
    }
}
