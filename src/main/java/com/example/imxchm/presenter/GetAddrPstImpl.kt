/*
 * Presenter that requests the address data and passes the resolved result to the attached view.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.AddrEntity
import com.example.imxchm.model.contract.GetAddrContract

class GetAddrPstImpl: GetAddrContract.GetAddrPresenter() {
    override fun reqGetAddr() {
        val map = HashMap<String, String>()
        // The map stays empty and is not passed to Tools.setParams, unlike in FriendXchmPstImpl.
        view?.showWaitDialog()
        // The block awaits the returned call, and errors only forward the code to operate, without
        // a toast.
        launchRequest(
            block = {
                ApiHelper.api("https://api.chatapp.example")?.reqGetAddrsync(map)?.await()
            },
            success = {
                view?.getGetAddrRes(it!!)
            },
            error = { code, msg ->
                code?.toInt()?.let { view?.operate(it) }
            },
            finish = {
                view?.hideWaitDialog()
            }
        )
    }
}
