/*
 * Presenter that fetches a user's info by id and deletes a friend by uid, passing each server
 * result to the attached view. Both methods follow the same path: build a one-entry parameter map,
 * pass it with an endpoint path to Tools.setParams, show the wait dialog, then hand launchRequest
 * a request block and success, error and finish callbacks. The finish callback hides the dialog
 * again. Every view call is null-safe, so a detached view is skipped.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.contract.FriendXchmContract

class FriendXchmPstImpl: FriendXchmContract.FriendXchmPresenter() {

    override fun reqUserInfo(user_id: String) {
        val map = HashMap<String, String>()
        map["user_id"] = user_id
        // Called before the block captures this same map, so any entries setParams adds travel
        // with the request.
        Tools.setParams(map, "v1/user-info/user-index")
        view?.showWaitDialog()
        // On error, the message is toasted if present and the code, converted to Int, goes to
        // view.operate.
        launchRequest(
            block = {
                ApiHelper.api("https://api.chatapp.example")?.reqSearchFriendAsync(map)
            },
            success = {
                view?.getUserInfo(it!!)

            },
            error = { code, msg ->
                msg?.let { view?.showToast(it) }
                code?.toInt()?.let { view?.operate(it) }
            },
            finish = {
                view?.hideWaitDialog()
            }
        )
    }

    /**
     * Same flow as reqUserInfo, but the result goes to getDeleteFriend.
     */
    override fun reqDeleteFriend(friend_uid: String) {
        val map = HashMap<String, String>()
        map["friend_uid"] = friend_uid
        Tools.setParams(map, "v1/friend/friend-del")
        view?.showWaitDialog()
        launchRequest(
            block = {
                ApiHelper.api("https://api.chatapp.example")?.reqDelFriendAsync(map)
            },
            success = {
                view?.getDeleteFriend(it!!)

            },
            error = { code, msg ->
                msg?.let { view?.showToast(it) }
                code?.toInt()?.let { view?.operate(it) }
            },
            finish = {
                view?.hideWaitDialog()
            }
        )
    }
}
