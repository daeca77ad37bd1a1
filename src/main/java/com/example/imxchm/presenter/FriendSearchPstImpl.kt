/*
 * Fetches the friend list. It passes an empty parameter map with the friend-list path to
 * Tools.setParams, runs the call through launchRequest and hands the result to the view, with no
 * wait dialog.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.bean.FriendEntity
import com.example.imxchm.model.contract.FriendSearchContract

class FriendSearchPstImpl :FriendSearchContract.FriendSearchPresenter () {
    override  fun reqMyFriends(){
        val map: MutableMap<String, String> = HashMap()

        Tools.setParams(map, "v1/friend/friend-list")

        launchRequest(
            block = {
                ApiHelper.api("https://api.chatapp.example")?.reqGetFriendsAsync(map)
            },
            success = {
                view?.getMyFriends(it!!)

            },
            error = {status,msg->
                status?.let{
                    // The error message is dropped here, so only a non-null status reaches the
                    // view.
                    view?.operate(status)
                }

            },
            finish = {

            }
        )
    }
}
