/*
 * Builds string parameter maps, opens the view's wait dialog and runs one request through
 * launchRequest with four lambdas: the call itself, a success handler, an error handler and a
 * final handler. Success results go to the view; the final lambda closes the dialog.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.UserXyEntity
import com.example.imxchm.model.contract.UserXyContract

class UserXyPstImpl : UserXyContract.UserXyPresenter() {

    override fun reqUserXyList(
        uid: String,
        page: Int,
        count: Int,
        isMore: Boolean,
    ) {
        // Every value in the map is a String, so page and count are converted with toString.
        val param = hashMapOf<String, String>()

        param.put("count", count.toString())
        param.put("page", page.toString())
        param.put("uid", uid)

        view?.showWaitDialog()

        launchRequest({
            // isMore is never sent; it only travels back to the view with the result.
            ApiHelper.api("https://admin-api.app.example")?.reqUserXyListAsync((param))?.await()
        }, { baseResult: UserXyEntity? ->
            view?.getUserXyList(baseResult!!, isMore)
        }, { code: Int?, message: String? ->
            message?.let {
                view?.showToast(it)
            }
            // A message becomes a toast and a code goes to operate, each only when non-null.
            code?.let {
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }

    /**
     * Only wish_id and is_like reach the server; isClickZan is passed back to the view unchanged.
     */
    override fun reqZanClick(wish_id: String, is_like: Int, isClickZan: Boolean) {
        val param = hashMapOf<String, String>()

        param["wish_id"] = wish_id
        param["is_like"] = is_like.toString()

        view?.showWaitDialog()

        launchRequest({
            ApiHelper.api("https://admin-api.app.example")?.reqXyDetailZanAsync((param))?.await()
        }, { baseResult: EmptyBoolEntity? ->
            view?.getZanClickRes(baseResult!!, isClickZan)
        }, { code: Int?, message: String? ->
            message?.let {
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
