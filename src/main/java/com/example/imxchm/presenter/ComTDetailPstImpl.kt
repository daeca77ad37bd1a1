/*
 * Requests either the details of one group by id or an application to join a group. Both methods
 * pass launchRequest the same four callbacks: fetch, deliver to the view, report status and
 * message, then close the wait dialog. The view stays optional, so calls made with no view
 * attached still send the request but show nothing.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.ComTDetailContract

class ComTDetailPstImpl: ComTDetailContract.ComTDetailPresenter() {
    override fun reqComTDetail(id: String) {
        val map = HashMap<String, String>()
        map["id"] = id
        Tools.setParams(map, "v1/user-group/group-detail")
        view?.showWaitDialog()
        launchRequest(
            {ApiHelper.api("https://api.chat-service.example")?.reqComTDetailsync(map)},
            {
                // The non-null assertion throws if the success callback receives null.
                view?.getComTDetail(it!!)
            },
            {status,msg->
                msg?.let { view?.showToast(msg) }
                status?.let {
                    view?.operate(it)
                }
                Unit
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

    override fun reqApplyJoin(group_id: String) {
        val map = HashMap<String, String>()
        // The group_id is sent exactly as the caller passed it; an empty value is not rejected
        // here.
        map["group_id"] = group_id
        Tools.setParams(map, "v1/group-apply/apply-join")
        view?.showWaitDialog()
        launchRequest(
            {ApiHelper.api("https://api.chat-service.example")?.reqApplyJoinsync(map)},
            {
                view?.getApplyJoin(it!!)
            },
            {status,msg->
                msg?.let { view?.showToast(msg) }
                status?.let {
                    view?.operate(it)
                }
                Unit
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

}
