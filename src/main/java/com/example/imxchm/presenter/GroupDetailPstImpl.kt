/*
 * Turns group screen actions into network requests and passes each outcome back to a view. Each
 * method fills a string map with the call's fields, and for several also the stored token and an
 * endpoint path given to Tools.setParams. It then hands four lambdas to launchRequest: one sends
 * the request with the map, one forwards the result to the view, one shows the error message and
 * passes the status to operate, and one hides the wait dialog. Every view call goes through
 * getView()?., so when getView() returns null that call is skipped.
 */
package com.example.imxchm.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.GroupDetailContract

/**
 * All twelve methods follow the same pattern. Every method except reqGroupApplyList shows a wait
 * dialog before launchRequest and hides it again in the fourth lambda.
 */
class GroupDetailPstImpl : GroupDetailContract.GroupDetailViewPresenter() {
    override fun reqGroupDetail(groupId: String) {
        val map = HashMap<String, String>()
        map["group_id"] = groupId
        // The token is read from SPStaticUtils under the key "TOKEN" and sent with the other
        // fields.
        map["token"] = SPStaticUtils.getString("TOKEN", "")
        // Tools.setParams gets the endpoint path and this map only after group_id and token are
        // already in it.
        Tools.setParams(map, "v1/group/group-info")
        getView()?.showWaitDialog()
        // The four lambdas are, in order, the request, the success handler, the error handler
        // taking a status and a message, and the closing step.
        launchRequest(
            {
                // The argument is a HashMap, not a String, so this call goes to the map-taking
                // overload and does not recurse into reqGroupDetail(String).
                reqGroupDetail(map)
            },
            {
                // it!! throws if the success value is null, so the request must deliver a non-null
                // result for the view to be called.
                getView()?.getGroupDetail(it!!, groupId)
            },
            { status, msg ->
                msg?.let {
                    getView()?.showToast(it)
                }
                // Each of msg and status is handled only when non-null, so an error with a message
                // but no status produces just a toast.
                status?.let {
                    getView()?.operate(it)
                }
            },
            {
                // This pairs with showWaitDialog above, so the dialog opened before the request is
                // closed by this lambda.
                getView()?.hideWaitDialog()
            }
        )
    }

    override fun reqGroupUserList(page: Int, pageSize: Int, isMore: Boolean, groupId: String) {
        val map = HashMap<String, String>()
        map["group_id"] = groupId
        // Page values are sent as decimal strings. For example, page 2 with pageSize 20 becomes
        // "2" and "20".
        map["page"] = page.toString()
        map["pageSize"] = pageSize.toString()
        Tools.setParams(map, "v1/group/group-user-list")
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqGroupUserList(map)
            },
            {
                // isMore is not sent to the server. It is handed back with the result so the view
                // can tell which kind of load the page belongs to.
                getView()?.getGroupUserInfo(it!!, groupId, isMore)
            },
            { status, msg ->
                msg?.let {
                    getView()?.showToast(it)
                }
                status?.let {
                    getView()?.operate(it)
                }
            },
            {
                getView()?.hideWaitDialog()
            }
        )
    }

    override fun reqUserInfo(account: String, open_uid: String, type: Int, groupId: String) {
        val map = HashMap<String, String>()
        map["account"] = account
        map["group_id"] = groupId
        // The open_uid argument is sent under the key "user_id".
        map["user_id"] = open_uid
        Tools.setParams(map, "v1/user-info/user-index")
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqUserInfo(map)
            },
            {
                // type is not part of the request. It only comes back to getUserInfo so the view
                // knows which caller asked.
                getView()?.getUserInfo(it!!, type)
            },
            { status, msg ->
                msg?.let {
                    getView()?.showToast(it)
                }
                status?.let {
                    getView()?.operate(it)
                }
            },
            {
                getView()?.hideWaitDialog()
            }
        )
    }

    override fun reqGroupAddUser(group_id: String, members: String, reason: String) {
        val map = HashMap<String, String>()
        map["group_id"] = group_id
        map["members"] = members
        map["reason"] = reason
        map["token"] = SPStaticUtils.getString("TOKEN", "")
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqGroupAddUser(map)
            },
            {
                getView()?.getGroupAddUser(it!!)
            },
            { status, msg ->
                msg?.let {
                    getView()?.showToast(it)
                }
                status?.let {
                    getView()?.operate(it)
                }
            },
            {
                getView()?.hideWaitDialog()
            }
        )
    }

    override fun reqGroupRemonveUser(group_id: String, members: String) {
        val map = HashMap<String, String>()
        map["group_id"] = group_id
        map["members"] = members
        map["token"] = SPStaticUtils.getString("TOKEN", "")
        Tools.setParams(map, "v1/group-member/member-remove")
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqGroupRemonveUser(map)
            },
            {
                getView()?.getGroupRemoveUser(it!!)
            },
            { status, msg ->
                msg?.let {
                    getView()?.showToast(it)
                }
                status?.let {
                    getView()?.operate(it)
                }
            },
            {
                getView()?.hideWaitDialog()
            }
        )
    }

    override fun reqGroupMdr(group_id: String, status: String) {
        val map = HashMap<String, String>()
        map["group_id"] = group_id
        // The same status string is sent to the server and passed to getGroupMdrUser on success.
        map["status"] = status
        map["token"] = SPStaticUtils.getString("TOKEN", "")
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqGroupMdr(map)
            },
            {
                getView()?.getGroupMdrUser(it!!, status)
            },
            { code, msg ->
                msg?.let {
                    getView()?.showToast(it)
                }
                // The error lambda names its first parameter code, so the method's status argument
                // is not shadowed inside this lambda.
                code?.let {
                    getView()?.operate(it)
                }
            },
            {
                getView()?.hideWaitDialog()
            }
        )
    }

    override fun reqGroupJsq(group_id: String) {
        val map = HashMap<String, String>()
        map["group_id"] = group_id
        map["token"] = SPStaticUtils.getString("TOKEN", "")
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqGroupJsq(map)
            },
            {
                getView()?.getGroupJsqUser(it!!)
            },
            { status, msg ->
                msg?.let {
                    getView()?.showToast(it)
                }
                status?.let {
                    getView()?.operate(it)
                }
            },
            {
                getView()?.hideWaitDialog()
            }
        )
    }

    override fun reqGroupUpdate(group_id: String, is_apply: String, is_ban: String, type: Int) {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN", "")
        map["group_id"] = group_id
        // Only one flag is sent per call. type 1 sends is_apply, type 2 sends is_ban, and any
        // other type sends neither, leaving only token and group_id.
        when (type) {
            1 -> map["is_apply"] = is_apply
            2 -> map["is_ban"] = is_ban
        }
        Tools.setParams(map, "v1/group/group-set-apply-status")
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqGroupUpdate(map)
            },
            {
                // type is handed back so the view can tell which of the two settings the result
                // refers to.
                getView()?.getGroupUpdte(it!!, type)
            },
            { status, msg ->
                msg?.let {
                    getView()?.showToast(it)
                }
                status?.let {
                    getView()?.operate(it)
                }
            },
            {
                getView()?.hideWaitDialog()
            }
        )

    }

    override fun reqGroupApplyList(groupId: String, page: Int, pageSize: Int, isMore: Boolean) {
        val map = HashMap<String, String>()
        map["group_id"] = groupId
        map["page"] = page.toString()
        map["pageSize"] = pageSize.toString()
        Tools.setParams(map, "v1/group-apply/apply-list")
        // No wait dialog is shown here, and the last lambda is empty to match.
        launchRequest(
            {
                reqGroupApplyList(map)
            },
            {
                getView()?.getGroupApplyList(it!!, groupId, isMore)
            },
            { status, _ ->
                status?.let {
                    // Only the status reaches the view. The error message is ignored and no toast
                    // is shown.
                    getView()?.operate(it)
                }
            },
            {
            }
        )
    }

    override fun reqGroupApply(groupId: String, applyId: String, status: Int) {
        val map = HashMap<String, String>()
        map["group_id"] = groupId
        map["apply_id"] = applyId
        // The Int status is sent as its decimal string, for example 1 becomes "1".
        map["status"] = status.toString()
        Tools.setParams(map, "v1/group-apply/apply")
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqGroupApply(map)
            },
            {
                // The original Int status comes back with the result, so the view sees which
                // decision it sent.
                getView()?.getGroupApply(it!!, groupId, status)
            },
            { code, msg ->
                msg?.let {
                    getView()?.showToast(it)
                }
                code?.let {
                    getView()?.operate(it)
                }
            },
            {
                getView()?.hideWaitDialog()
            }
        )
    }

    override fun reqGroupChangeOwner(groupId: String, newUid: String) {
        val map = HashMap<String, String>()
        map["group_id"] = groupId
        // The target user id is sent under the key "new_uid", alongside the group and the token.
        map["new_uid"] = newUid
        map["token"] = SPStaticUtils.getString("TOKEN", "")
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqGroupChangeOwner(map)
            },
            {
                getView()?.getGroupChangeOwner(it!!)
            },
            { status, msg ->
                msg?.let {
                    getView()?.showToast(it)
                }
                status?.let {
                    getView()?.operate(it)
                }
            },
            {
                getView()?.hideWaitDialog()
            }
        )
    }

    override fun reqGroupQuit(groupId: String) {
        val map = HashMap<String, String>()
        // Only group_id goes into the map for this request.
        map["group_id"] = groupId
        getView()?.showWaitDialog()
        launchRequest(
            {
                reqGroupQuit(map)
            },
            {
                // As in the other methods, the non-null result goes straight to the view, and
                // failures are handled by the toast-and-operate lambda below.
                getView()?.getGroupQuit(it!!)
            },
            { status, msg ->
                msg?.let {
                    getView()?.showToast(it)
                }
                status?.let {
                    getView()?.operate(it)
                }
            },
            {
                getView()?.hideWaitDialog()
            }
        )
    }
}
