/*
 * Loads and saves the user's profile data and its supporting lists, then passes each result to the
 * view. Each request method fills a string map and hands it to Tools.setParams along with an
 * endpoint path. It then passes launchRequest a call to ApiHelper's API plus success, error and
 * finish lambdas. Success sends the non-null result to a matching view callback, and error
 * forwards the code to view.operate. The four methods other than reqMineInfo also toast any error
 * message and wrap the request in the wait dialog.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.StsTokenEntity
import com.example.imxchm.model.contract.PerInfoCompContract
import com.example.imxchm.api.utils.Tools
import com.telvelin.mp.model.bean.AddressListEntity

class PerInfoCompPstImpl : PerInfoCompContract.PerInfoCompPresenter() {

    /**
     * Fetches the user's own index data without a wait dialog or toast, so on failure only the
     * error code reaches the view.
     */
    override fun reqMineInfo() {
        val param=HashMap<String,String>()
        Tools.setParams(param,"v1/user-info/my-index")
        // The success lambda unwraps the result with !!, so a null result throws
        // NullPointerException instead of reaching getMineInfo.
        launchRequest({ApiHelper.api("https://api.app.example")?.reqMineInfosync(param)},success = {
            view?.getMineInfo(it!!)
        }, error = { code, msg ->
            code?.toInt()?.let {
                view?.operate(code)
            }
        }, finish = {})
    }

    override fun reqPerInfo(
        nickname: String,
        head_icon: String,
        sex: String,
        signature: String,
        address: String,
        area: String,
        birthday: String,
        is_sell: Int,

    ) {
        val param=HashMap<String,String>()
        param.apply {
            this["nickname"] = nickname
            this["head_icon"] = head_icon
            this["sex"] = sex
            this["signature"] = signature
            this["address"] = address
            this["area"] = area
            this["birthday"] = birthday
            // The map holds only strings, so is_sell is sent as text; for example, 1 becomes "1".
            this["is_sell"] = is_sell.toString()
        }
        param?.let {
            // Runs after all eight profile fields are stored, so setParams receives the complete
            // map together with the endpoint path.
            Tools.setParams(param,"v1/user-info/set-user-info")
        }
        // Shown before launching the request and hidden only in the finish lambda.
        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.app.example")?.reqRegPerInfosync(param)},success = {
            view?.gettPerInfo(it!!)
        }, error = { code, msg ->
            msg?.let {
                // A null message skips the toast, but a non-null code is still forwarded to
                // operate.
                view?.showToast(msg)
            }
            code?.toInt()?.let {
                view?.operate(it)
            }
        }, finish = {
            view?.hideWaitDialog()
        })
    }

    override fun reqSec() {
        val param=HashMap<String,String>()
        param?.let {
            Tools.setParams(param,"v1/upload/sts-token")
        }
        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.app.example")?.reqStstokensync(param)},success = {
            view?.getSec(it!!)
        }, error = { code, msg ->
            msg?.let {
                view?.showToast(msg)
            }
            code?.toInt()?.let {
                view?.operate(code)
            }
        }, finish = {
            view?.hideWaitDialog()
        })
    }

    override fun reqAddressArea() {
        val param=HashMap<String,String>()
        param?.let {
            Tools.setParams(param,"v1/common/area-list")
        }
        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.app.example")?.reqAddressAreaListsync(param)},success = {
            view?.getAddressArea(it!!)
        }, error = { code, msg ->
            msg?.let {
                view?.showToast(msg)
            }
            code?.toInt()?.let {
                view?.operate(code)
            }
        }, finish = {
            view?.hideWaitDialog()
        })
    }

    override fun reqAddressStreet(id: String) {
        val param=HashMap<String,String>()
        param.apply {
            // The sub-area request is keyed only by parent_id, which takes the id passed in.
            this["parent_id"] = id
        }
        param?.let {
            Tools.setParams(param,"v1/common/sub-area")
        }
        view?.showWaitDialog()
        launchRequest({ApiHelper.api("https://api.app.example")?.reqAddressStreetListsync(param)},success = {
            view?.getAddressStreet(it!!)
        }, error = { code, msg ->
            msg?.let {
                view?.showToast(msg)
            }
            code?.toInt()?.let {
                view?.operate(code)
            }
        }, finish = {
            view?.hideWaitDialog()
        })
    }
}
