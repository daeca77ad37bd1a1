/*
 * Sends detail, list, like and user-info requests for a wish entry and hands each result to the
 * view held by the base presenter. Each method follows the same path: build a string-to-string
 * parameter map, show the wait dialog, then call launchRequest with a request block, a success
 * block, an error block and a finish block. The error block shows any message as a toast and
 * passes any code to the view's operate. The finish block hides the dialog that was shown before
 * the request, and getView() is null-checked at each step.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.XyDetailEntity
import com.example.imxchm.model.contract.XyDetailContract
import com.example.imxchm.view.adapter.ViewPagerAdapter

class XyDetailPstImpl : XyDetailContract.XyDetailPresenter() {

    /**
     * The numeric arguments go into the map as text, so page 2 and count 20 are sent as "2" and
     * "20". isMore is not sent to the server; it is only passed back to getXyDetailInfo with the
     * result.
     */
    override fun reqXyDetailInfo(
        wish_id: String,
        type: Int,
        page: Int,
        count: Int,
        isMore: Boolean
    ) {
        val map = java.util.HashMap<String, String>()
        map["wish_id"] = wish_id
        map["type"] = type.toString()
        map["page"] = page.toString()
        map["count"] = count.toString()
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://admin-api.app.example")?.reqXyDetailListAsync(map)?.await()
        }, { appEntity ->
            getView()?.getXyDetailInfo(appEntity!!, isMore)
        }, error = { code, errorMessage ->
            errorMessage?.let { getView()?.showToast(it) }
            code?.let { getView()?.operate(it) }
        }, finish = {
            getView()?.hideWaitDialog()
        })

    }

    /**
     * Sends only the wish id and passes the returned entity to getXyDetail.
     */
    override fun reqXyDetai(wish_id: String) {
        val map = java.util.HashMap<String, String>()
        map["wish_id"] = wish_id
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://admin-api.app.example")?.reqXyDetailAsync(map)?.await()
        }, { appEntity ->
            getView()?.getXyDetail(appEntity!!)
        }, error = { code, errorMessage ->
            errorMessage?.let { getView()?.showToast(it) }
            code?.let { getView()?.operate(it) }
        }, finish = {
            getView()?.hideWaitDialog()
        })

    }



    /**
     * isClickZan and holder are not sent; they are passed back unchanged to getZanClickRes, so the
     * view gets the same ViewHolder it passed in.
     */
    override fun reqZanClick(
        wish_id: String,
        is_like: Int,
        isClickZan: Boolean,
        holder: ViewPagerAdapter.ViewHolder
    ) {
        val map = java.util.HashMap<String, String>()
        map["wish_id"] = wish_id
        map["is_like"] = is_like.toString()
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://admin-api.app.example")?.reqXyDetailZanAsync(map)?.await()
        }, { appEntity ->
            getView()?.getZanClickRes(appEntity!!, isClickZan, holder)
        }, error = { code, errorMessage ->
            errorMessage?.let { getView()?.showToast(it) }
            code?.let { getView()?.operate(it) }
        }, finish = {
            getView()?.hideWaitDialog()
        })

    }

    /**
     * open_uid is stored under the key "user_id". Tools.setParams receives the map and an endpoint
     * path before the request is launched, and this call uses a different base address from the
     * other three methods.
     */
    override fun reqUserInfo(account: String, open_uid: String) {
        val map = java.util.HashMap<String, String>()
        map["account"] = account
        map["user_id"] = open_uid
       Tools.setParams(map, "v1/user-info/user-index")
        getView()?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.app.example")?.reqSearchFriendAsync(map)
        }, { appEntity ->
            getView()?.getUserInfo(appEntity!!)
        }, error = { code, errorMessage ->
            errorMessage?.let { getView()?.showToast(it) }
            code?.let { getView()?.operate(it) }
        }, finish = {
            getView()?.hideWaitDialog()
        })

    }
}
