/*
 * Presenter that sends group-notice updates and user-info lookups through launchRequest and
 * reports the outcome to the attached view. Both methods build a string map, pass it to
 * Tools.setParams with an endpoint path, show a wait dialog, then hand the view the success
 * result, or a toast and status on failure.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.contract.SetGroupNoticeContract

class SetGroupNoticePstImpl: SetGroupNoticeContract.SetGroupNoticePresenter() {

    override fun reqGroupUpdate(
         group_id: String,
         notice: String)
    {
        val map = HashMap<String, String>()
        map.put("group_id",group_id)
        map.put("notice",notice)
        // Called after both fields are put, so setParams receives the complete parameter map.
        Tools.setParams(map, "v1/group/group-set-notice")
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://api.chatapp.example")?.reqGroupUpdateGgsync(map) }, {

            // The double-bang throws if the success value is null.
            view?.getGroupUpdte(it!!)

        }, {status,msg ->

            msg?.let { view?.showToast(it) }
            // On failure, the message and the status are each skipped when null.
            status?.let { view?.operate(it) }

        }, {view?.hideWaitDialog() })

    }

    override fun reqUserInfo(
        user_id: String
    ) {
        val map = HashMap<String, String>()
        map.put("user_id",user_id)
        Tools.setParams(map, "v1/user-info/user-index")
        view?.showWaitDialog()
        // The user lookup goes through reqSearchFriendAsync with only user_id.
        launchRequest({ ApiHelper.api("https://api.chatapp.example")?.reqSearchFriendAsync(map) }, {

            view?.getUserInfo(it!!)

        }, {status,msg ->

            msg?.let { view?.showToast(it) }
            status?.let { view?.operate(it) }

        }, {view?.hideWaitDialog() })
    }
}
