/*
 * Presenter that loads the paged list of friend applications and sends an action on one
 * application. Each method builds a string parameter map, hands it to Tools.setParams with an
 * endpoint path, and then calls launchRequest with four lambdas: the API call, a success handler
 * that forwards the entity to the view, an error handler, and a final block. Only the action
 * request shows the wait dialog and hides it in that final block.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.FriendSqEntity
import com.example.imxchm.model.contract.FriendNewContract

/**
 * Description:交友请求
 */
class FriendNewPstImpl: FriendNewContract.FriendNewPresenter(){
    /**
     * isMore is not sent to the server; it is passed unchanged to getFriendSq along with the
     * result.
     */
    override fun reqGoodFriendSq(page: Int,pageSize:Int,isMore:Boolean) {
        val map = hashMapOf<String, String>()
        map["page"] = "$page"
        map["pageSize"] = "$pageSize"
        Tools.setParams(map,"v1/friend/apply-list")
        launchRequest(
            {
                ApiHelper.api("https://api.friendapp.example")?.reqGetSqFriendsAsync(map)
            },
            {
                appEntity: FriendSqEntity? -> view?.getFriendSq(appEntity!!,isMore)
            },
            {
                s1: Int?, s2: String? ->
                s2?.let { view?.showToast(it) }
                // The message and the code are each forwarded only when they are non-null. A
                // message goes to a toast and a code goes to operate.
                s1?.let { view?.operate(it) }
            },
            {
            }
        )
    }

    override fun reqClGoodFriendSq(friend_uid: String,status:Int) {
        val map = hashMapOf<String, String>()
        map["friend_uid"] = friend_uid
        map["status"] = "$status"
        Tools.setParams(map,"v1/friend/apply-opt")
        // The dialog is shown before the request starts, and the fourth lambda hides it again.
        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://api.friendapp.example")?.reqClSqFriendsAsync(map)
            },
            {
                // The status that was sent is handed back to the view together with the response.
                appEntity: EmptyBoolEntity? -> view?.getClFriendRes(appEntity!!,status)
            },
            {
                s1: Int?, s2: String? ->
                s2?.let { view?.showToast(it) }
                s1?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

}
