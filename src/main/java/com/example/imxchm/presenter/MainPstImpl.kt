/*
 * Presenter for the main screen. Each req method fills a string HashMap of parameters and, in most
 * cases, passes it with an endpoint path to Tools.setParams. It then hands launchRequest a request
 * block, a success handler, an error handler and a final handler. Results and error codes go back
 * to the view through getView()?, so nothing is delivered when no view is attached. The methods
 * keep no state between calls.
 */
package com.example.imxchm.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.bean.AppEntity
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.bean.FriendEntity
import com.example.imxchm.model.bean.RefrushTokenEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.im.GroupInfoEntity
import com.example.imxchm.model.contract.MainContract

class MainPstImpl : MainContract.MainPresenter() {
    /**
     * The raw refresh token is sent without a Tools.setParams call. On error only the code reaches
     * operate, and no toast is shown.
     */
    override fun reqPushToken(refrush_token: String) {
        val map = HashMap<String, String>()
        map["refrush_token"] = refrush_token

        launchRequest({ reqPushTokenBlock(map) }, { entity: RefrushTokenEntity? ->

            getView()?.getPushToken(entity!!)
        }, { errorCode, errorMsg ->
            errorCode?.let { getView()?.operate(it) }
        }, {
        })


    }

    override fun reqMyFriends() {
        // The map starts empty, so Tools.setParams is the only source of this request's
        // parameters.
        val map = HashMap<String, String>()
        Tools.setParams(map, "v1/friend/friend-list")

        launchRequest({ reqMyFriendsBlock(map) }, { entity: FriendEntity? ->

            getView()?.getMyFriends(entity!!)
        }, { errorCode, errorMsg ->
            errorCode?.let { getView()?.operate(it) }
        }, {
        })

    }

    override fun reqClickUserInfo(open_uid: String) {
        val map = HashMap<String, String>()
        map["user_id"] = open_uid
        // Shares the user-index path with reqUserInfo, but sends only user_id and shows no wait
        // dialog.
        Tools.setParams(map, "v1/user-info/user-index")
        launchRequest({ reqClickUserInfo(map) }, { entity: SearchUserEntity? ->

            getView()?.getClickUserInfo(entity!!)
        }, { errorCode, errorMsg ->
            errorMsg?.let { getView()?.showToast(it) }
            errorCode?.let { getView()?.operate(it) }
        }, {
        })

    }

    /**
     * type is never put in the map. It is only handed back unchanged with the result to
     * getUserInfo.
     */
    override fun reqUserInfo(account: String, open_uid: String, type: Int) {
        val map = HashMap<String, String>()
        map["account"] = account
        map["user_id"] = open_uid
        Tools.setParams(map, "v1/user-info/user-index")
        // Paired with hideWaitDialog in the final handler, so neither the success handler nor the
        // error handler hides the dialog.
        getView()?.showWaitDialog()
        launchRequest({ reqUserInfoBlock(map) }, { entity: SearchUserEntity? ->

            getView()?.getUserInfo(entity!!, type)
        }, { errorCode, errorMsg ->
            errorMsg?.let { getView()?.showToast(it) }
            errorCode?.let { getView()?.operate(it) }
        }, {
            getView()?.hideWaitDialog()
        })


    }

    override fun reqUpdateInfo() {
        val map = HashMap<String, String>()
        Tools.setParams(map, "v1/common/version")

        // Unlike the other handlers, the entity is passed on still nullable, so getUpdateInfo has
        // to accept null.
        launchRequest({ reqUpdateInfoBlock(map) }, { entity: AppEntity? ->

            getView()?.getUpdateInfo(entity)
        }, { errorCode, errorMsg ->
            errorMsg?.let { getView()?.showToast(it) }
            errorCode?.let { getView()?.operate(it) }
        }, {
        })

    }

    override fun reqImIsCon() {
        // The map is sent empty with no Tools.setParams call, so the request block gets no
        // parameters.
        val map = HashMap<String, String>()

        launchRequest({ reqImIsCon(map) }, { entity: EmptyEntity? ->

            getView()?.getImIsConRes(entity!!)
        }, { errorCode, errorMsg ->
            errorMsg?.let { getView()?.showToast(it) }
            errorCode?.let { getView()?.operate(it) }
        }, {
        })

    }

    override fun reqExitLog() {
        val map = HashMap<String, String>()
        // Only the path is added here, and the logout result goes to getExitLogRes.
        Tools.setParams(map, "v1/user/logout")

        launchRequest({ reqExitLog(map) }, { entity: EmptyEntity? ->
            getView()?.getExitLogRes(entity!!)
        }, { errorCode, errorMsg ->
            errorMsg?.let { getView()?.showToast(it) }
            errorCode?.let { getView()?.operate(it) }
        }, {
        })


    }

    override fun reqGroupInfo(groupId: String) {
        val map = HashMap<String, String>()
        map["group_id"] = groupId
        // The stored TOKEN is read each time this runs. If none is stored, an empty string is
        // sent.
        map["token"] = SPStaticUtils.getString("TOKEN", "")
        Tools.setParams(map, "v1/group/group-info")
        launchRequest({ reqGroupInfo(map) }, { entity: GroupInfoEntity? ->

            getView()?.getGroupInfo(entity!!, groupId)
        }, { errorCode, errorMsg ->
            errorCode?.let { getView()?.operate(it) }
        }, {
        })
    }

    override fun reqGroupUserInfo(groupId: String, userId: String) {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN", "")
        map["group_id"] = groupId
        // Same path as reqGroupInfo, but with its own request block and view callback. groupId is
        // returned to the view with the entity.
        Tools.setParams(map, "v1/group/group-info")
        launchRequest({ reqGroupUserInfo(map) }, { entity: GroupInfoEntity? ->

            getView()?.getGroupUserInfo(entity!!, groupId)
        }, { errorCode, errorMsg ->
            errorCode?.let { getView()?.operate(it) }
        }, {
        })

    }

    override fun reqGroupNoUserInfo(groupId: String) {
        val map = HashMap<String, String>()
        map["group_id"] = groupId
        // Unlike the two group methods above, no token is added, and a wait dialog is shown around
        // the request.
        Tools.setParams(map, "v1/group/group-info")
        getView()?.showWaitDialog()
        launchRequest({ reqGroupNoUserInfo(map) }, { entity: GroupInfoEntity? ->

            getView()?.getGroupNoUserInfo(entity!!, groupId)
        }, { errorCode, errorMsg ->
            errorCode?.let { getView()?.operate(it) }
        }, {
            getView()?.hideWaitDialog()
        })


    }
}
