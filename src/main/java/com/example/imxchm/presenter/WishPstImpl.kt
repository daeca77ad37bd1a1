/*
 * Presenter that loads a paged wish list, deletes a wish and sends a wish-management request,
 * handing each result to the attached view. Each method builds a string parameter map, shows a
 * wait dialog, then calls launchRequest with four lambdas: the API call, a success handler, an
 * error handler that toasts the message and passes the code to operate, and one that hides the
 * dialog.
 */
package com.example.imxchm.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.MyWishEntity
import com.example.imxchm.model.bean.im.BoolenEntity
import com.example.imxchm.model.contract.MyWishContract

class WishPstImpl : MyWishContract.WishPresenter() {

    /**
     * page and count are sent as strings; isMore is not sent, only handed to getWishList with the
     * result.
     */
    override fun reqWish(date: String, page: Int, count: Int, isMore: Boolean) {
        val mMap: MutableMap<String, String> = HashMap()
        mMap["date"] = date
        mMap["page"] = page.toString()
        mMap["count"] = count.toString()
        // Read under TOKEN, empty if absent; of the three requests only this one sends a token.
        val token: String = SPStaticUtils.getString("TOKEN", "")
        mMap["token"] = token
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.app.example")
                ?.reqWishListAsync(mMap)?.await()
        }, { value: MyWishEntity? ->
            getView()?.getWishList(value!!, isMore)
        }, { code: Int?, msg: String? ->
            msg?.let {
                getView()?.showToast(it)
            }
            code?.let { getView()?.operate(it) }
        },  {
            getView()?.hideWaitDialog()
        })
    }

    /**
     * Only id is sent, as wish_id; data is passed back to getWishDel with the response.
     */
    override fun reqWishDel(id: String,data:MyWishEntity.WishItem) {
        val mMap: MutableMap<String, String> = HashMap()
        mMap["wish_id"] = id
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.app.example")
                ?.reqWishDelAsync(mMap)?.await()
        }, { value: BoolenEntity? ->
            getView()?.getWishDel(value!!,data)
        }, { code: Int?, msg: String? ->
            msg?.let {
                getView()?.showToast(it)
            }
            code?.let { getView()?.operate(it) }
        }, {
            getView()?.hideWaitDialog()
        })
    }

    override fun reqWishAdmin() {
        // This request sends an empty parameter map.
        val mMap: MutableMap<String, String> = HashMap()
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.app.example")
                ?.reqWishManageAsync(mMap)?.await()
        }, { value: BoolenEntity? ->
            getView()?.getWishAdmin(value!!)
        }, { code: Int?, msg: String? ->
            msg?.let {
                getView()?.showToast(it)
            }
            code?.let { getView()?.operate(it) }
        },  {
            getView()?.hideWaitDialog()
        })
    }
}
