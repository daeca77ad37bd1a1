/*
 * Sends blacklist and friend-deletion requests about another user and reports the results to the
 * attached view. Each method builds a string map of request parameters and shows a wait dialog. It
 * then hands launchRequest four lambdas: the API call, a success handler that forwards the entity
 * to the matching view callback, an error handler, and a block that hides the dialog. Because
 * every view access uses ?., nothing is shown when no view is attached.
 */
package com.example.imxchm.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.contract.FriendSetContract

class FriendSetPstImpl : FriendSetContract.FriendSetPresenter() {
    override fun reqAddFriendBlack(other_uid: String) {
        var map = HashMap<String, String>()
        // The token is read from SPStaticUtils under the key "TOKEN". If the key is absent, this
        // yields an empty string, and that empty value is still sent.
        var token: String = SPStaticUtils.getString("TOKEN", "")
        map.put("token", token)
        map.put("other_uid", other_uid)

        view?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://api.sample.example")?.reqAddFriendBlackAsync(map)?.await() },
            { entity ->
                view?.getAddFriendBlackRes(entity!!)
            }, { errNo, errMsg ->
                errMsg?.let {
                    // errMsg and errNo are checked separately, so one failure can show a toast and
                    // call operate, do only one of these, or do neither.
                    view?.showToast(it)
                }
                errNo?.let {
                    view?.operate(it)
                }
            }, {
                // Closes the wait dialog that was opened just before launchRequest.
                view?.hideWaitDialog()
            }
        )
    }

    override fun reqRemoveFriendBlack(other_uid: String) {
        var map = HashMap<String, String>()
        var token: String = SPStaticUtils.getString("TOKEN", "")
        map.put("token", token)
        map.put("other_uid", other_uid)

        view?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://api.sample.example")?.reqRemoveFriendBlackAsync(map)?.await() },
            { entity ->
                view?.getRemoveFriendBlackRes(entity!!)
            }, { errNo, errMsg ->
                errMsg?.let {
                    view?.showToast(it)
                }
                errNo?.let {
                    view?.operate(it)
                }
            }, {
                view?.hideWaitDialog()
            }
        )
    }

    /**
     * Uses the same token and other_uid parameters as the add and remove calls; only the endpoint
     * and the view callback differ.
     */
    override fun reqFriendIsBlack(other_uid: String) {
        var map = HashMap<String, String>()
        var token: String = SPStaticUtils.getString("TOKEN", "")
        map.put("token", token)
        map.put("other_uid", other_uid)

        view?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://api.sample.example")?.reqFriendIsInBlackAsync(map)?.await() },
            { entity ->
                view?.getFriendIsBlackRes(entity!!)
            }, { errNo, errMsg ->
                errMsg?.let {
                    view?.showToast(it)
                }
                errNo?.let {
                    view?.operate(it)
                }
            }, {
                view?.hideWaitDialog()
            }
        )
    }

    override fun reqDelFriend(friend_uid: String) {
        var map = HashMap<String, String>()
        // Unlike the three blacklist methods, this map carries only friend_uid with no token, and
        // the call's result is passed on without await.
        map.put("friend_uid", friend_uid)

        view?.showWaitDialog()
        launchRequest(
            { ApiHelper.api("https://api.sample.example")?.reqDelFriendAsync(map) },
            { entity ->
                view?.getDelFriendRes(entity!!)
            }, { errNo, errMsg ->
                errMsg?.let {
                    view?.showToast(it)
                }
                errNo?.let {
                    view?.operate(it)
                }
            }, {
                view?.hideWaitDialog()
            }
        )
    }

}
