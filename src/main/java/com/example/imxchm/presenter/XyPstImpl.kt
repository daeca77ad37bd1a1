/*
 * Sends list, delete and admin requests for the view. Each method fills a string map, shows a wait
 * dialog and passes launchRequest four blocks: a suspend call, a success block, an error block and
 * a block that hides the dialog. Error blocks toast any message and pass any code to operate.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.MyXyEntity
import com.example.imxchm.model.contract.MyXyContract

class XyPstImpl : MyXyContract.XyPresenter() {

    override fun reqXy(lastId: String, month: String, isMore: Boolean, count: Int) {
        val map = HashMap<String, String>()
        // With limit from count, last_id pages the list; isMore is handed unchanged to getXyList.
        map["last_id"] = lastId.toString()
        map["month"] = month
        map["limit"] = count.toString()
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://admin-api.vendor.example")?.reqXyListAsync(map)?.await() },
            {
                view?.getXyList(it!!, isMore)
            },
            { i, s ->
                s?.let { view?.showToast(it) }
                i?.let { view?.operate(it) }
            },
            { view?.hideWaitDialog() }
        )
    }


    override fun reqXyDel(id: String, month: String, data: MyXyEntity.XyItem) {
        val map = HashMap<String, String>()
        map["id"] = id
        map["month"] = month
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://admin-api.vendor.example")?.reqXyDelAsync(map)?.await() },
            {
                // The view gets back the item passed in, not the response, so it knows which entry
                // to remove.
                view?.getXyDel(data)
            },
            { i, s ->
                s?.let { view?.showToast(it) }
                i?.let { view?.operate(it) }
            },
            { view?.hideWaitDialog() }
        )
    }


    override fun reqXyAdmin() {
        // The map stays empty, so the admin request sends no parameters.
        val map = HashMap<String, String>()
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://admin-api.vendor.example")?.reqXyManageAsync(map)?.await() },
            {
                view?.getXyAdmin(it!!)
            },
            { i, s ->
                s?.let { view?.showToast(it) }
                i?.let { view?.operate(it) }
            },
            { view?.hideWaitDialog() }
        )
    }
}
