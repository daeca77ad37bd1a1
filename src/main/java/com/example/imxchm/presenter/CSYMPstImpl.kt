/*
 * Presenter that builds parameter maps, hands an API call to launchRequest and routes the outcome
 * to the view. Each method passes launchRequest four blocks: the call, a handler forwarding the
 * result to the view, a handler that toasts any message and passes any code to view.operate, and a
 * last block. reqUserInfo and reqUserXy show a wait dialog before the request and hide it in that
 * last block, while reqZt shows none.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.ZtEntity
import com.example.imxchm.model.contract.CSYMContract

class CSYMPstImpl : CSYMContract.CSYMPresenter() {
    override fun reqZt() {
        // The map stays empty, so reqZt sends no parameters.
        val map = HashMap<String, String>()
        launchRequest({
            ApiHelper.api("https://admin-api.backend.example")?.reqZtAsync(map)?.await()
        }, {
            view?.getZtRes(it!!)
        }, { code, msg ->
            msg?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        }, {

        })
    }

    override fun reqUserInfo(account: String,open_uid:String) {
        val map = HashMap<String, String>()
        map.put("account",account)
        map.put("user_id",open_uid)
        // Tools.setParams gets the map together with the endpoint path before the request starts.
        Tools.setParams(map, "v1/user-info/user-index")
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.backend.example")?.reqSearchFriendAsync(map)
        }, {
            view?.getUserInfo(it!!)
        }, { code, msg ->
            msg?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }

    override fun reqUserXy(word: String, reason: String, is_anonymous: Int) {
        val map = HashMap<String, String>()
        map.put("word",word)
        map.put("reason",reason)
        // The map holds only strings, so 1 is sent as "1".
        map.put("is_anonymous",is_anonymous.toString())
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://admin-api.backend.example")?.reqXyAsync(map)?.await()
        }, {
            view?.getUserXy(it!!)
        }, { code, msg ->
            msg?.let {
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
