/*
 * Fetches banner info with an empty parameter map and passes the result to the view. No wait
 * dialog is shown here, so the final lambda does nothing.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.BanEntity
import com.example.imxchm.model.contract.BtContract

class BtPstImpl : BtContract.BtPresenter() {
    override fun reqBtInfo(){
        val map=HashMap<String,String>()
        launchRequest({ApiHelper.api("https://api.sample.example")?.reqBtInfoAsync(map)?.await()},
            {
                view?.getBanInfo(it!!)
            },
            { code,msg ->
                msg?.let { view?.showToast(it) }
                // Either value may be absent; each is handled only when present.
                code?.let { view?.operate(it) }
            },
            {}
        )
    }
}
