/*
 * Presenter that turns each profile-related user action into one server request. Every method
 * fills a string-to-string parameter map, passes it with an endpoint path to Tools.setParams,
 * shows the view's wait dialog, and then gives launchRequest four lambdas. In order, those lambdas
 * make the API call, send the result to a matching view callback on success, toast the message and
 * pass the code to operate on failure, and finally hide the wait dialog. The only shared state is
 * the inherited nullable view, checked before every use so that results arriving with no view
 * attached are dropped.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.PerInfoContract

class PerInfoPstImpl : PerInfoContract.PerInfoPresenter() {
    override fun reqRyToken() {
        // The map starts empty here and is handed to Tools.setParams only with the token endpoint
        // path.
        val param = HashMap<String, String>()
        Tools.setParams(param, "v1/friend/get-ryun-token")
        if (null != view) {
            view!!.showWaitDialog()
        }
        // ApiHelper.api is reached through a safe call, so a null client makes this block yield
        // null rather than calling reqRyInfoAsync.
        launchRequest({ ApiHelper.api("https://api.chatapp.example")?.reqRyInfoAsync(param) }, {
            if (null != view) {
                // it!! asserts a non-null result, so a null response throws NullPointerException
                // instead of reaching getRytokenInfo.
                view!!.getRytokenInfo(it!!)
            }
        }, { code, msg ->
            if (msg != null && view != null) {
                view!!.showToast(msg)
            }
            // A single failure can produce both a toast and an operate call, and operate runs only
            // when a code is present.
            if (code != null) {
                if (view != null) {
                    view!!.operate(code.toInt())
                }
            }

        }, {
            // Hides the dialog shown before launchRequest; this block is the only place each
            // method hides it.
            if (view != null) {
                view!!.hideWaitDialog()
            }
        })

    }

    override fun reqPerInfo(
        nickname: String,
        head_icon: String,
        sex: String,
        signature: String,
        address: String,
        area: String,
        birthday: String,
        is_sell: Int
    ) {
        val param = HashMap<String, String>()
        param["nickname"] = nickname
        param["head_icon"] = head_icon
        param["sex"] = sex
        param["signature"] = signature
        param["address"] = address
        param["area"] = area
        param["birthday"] = birthday
        // The map holds only strings, so is_sell is sent as its decimal text, e.g. 1 becomes "1".
        param["is_sell"] = is_sell.toString()
        // Runs after all eight fields are set, so Tools.setParams receives the complete map.
        Tools.setParams(param, "v1/user-info/set-user-info")
        if (null != view) {
            view!!.showWaitDialog()
        }
        launchRequest({ ApiHelper.api("https://api.chatapp.example")?.reqRegPerInfosync(param) }, {
            if (null != view) {
                view!!.gettPerInfo(it!!)
            }
        }, { code, msg ->
            if (msg != null && view != null) {
                view!!.showToast(msg)
            }
            if (code != null) {
                if (view != null) {
                    view!!.operate(code.toInt())
                }
            }

        }, {
            if (view != null) {
                view!!.hideWaitDialog()
            }
        })

    }

    override fun reqSec() {
        val param = HashMap<String, String>()
        // Like reqRyToken, this sends no fields of its own, and getSec receives the result.
        Tools.setParams(param, "v1/upload/sts-token")
        if (null != view) {
            view!!.showWaitDialog()
        }
        launchRequest({ ApiHelper.api("https://api.chatapp.example")?.reqStstokensync(param) }, {
            if (null != view) {
                view!!.getSec(it!!)
            }
        }, { code, msg ->
            if (msg != null && view != null) {
                view!!.showToast(msg)
            }
            if (code != null) {
                if (view != null) {
                    view!!.operate(code.toInt())
                }
            }

        }, {
            if (view != null) {
                view!!.hideWaitDialog()
            }
        })

    }

    override fun reqAddressArea() {
        val param = HashMap<String, String>()
        // Takes no arguments, and getAddressArea receives the list result.
        Tools.setParams(param, "v1/common/area-list")
        if (null != view) {
            view!!.showWaitDialog()
        }
        launchRequest({ ApiHelper.api("https://api.chatapp.example")?.reqAddressAreaListsync(param) }, {
            if (null != view) {
                view!!.getAddressArea(it!!)
            }
        }, { code, msg ->
            if (msg != null && view != null) {
                view!!.showToast(msg)
            }
            if (code != null) {
                if (view != null) {
                    view!!.operate(code.toInt())
                }
            }

        }, {
            if (view != null) {
                view!!.hideWaitDialog()
            }
        })

    }

    override fun reqAddressStreet(id: String) {
        val param = HashMap<String, String>()
        // The caller's id is sent under the key parent_id, the only field this request carries
        // before Tools.setParams.
        param["parent_id"] = id
        Tools.setParams(param, "v1/common/sub-area")
        if (null != view) {
            view!!.showWaitDialog()
        }
        launchRequest({ ApiHelper.api("https://api.chatapp.example")?.reqAddressStreetListsync(param) }, {
            if (null != view) {
                view!!.getAddressStreet(it!!)
            }
        }, { code, msg ->
            if (msg != null && view != null) {
                view!!.showToast(msg)
            }
            if (code != null) {
                if (view != null) {
                    view!!.operate(code.toInt())
                }
            }

        }, {
            if (view != null) {
                view!!.hideWaitDialog()
            }
        })

    }

    override fun reqLocationInfo(province: String, city: String, town: String, lng: String, lat: String) {
        val param = HashMap<String, String>()
        // All five location values, coordinates included, are copied into the map as strings
        // unchanged, with no parsing or range checks here.
        param["province"] = province
        param["city"] = city
        param["town"] = town
        param["lng"] = lng
        param["lat"] = lat
        Tools.setParams(param, "v1/home/location")
        if (null != view) {
            view!!.showWaitDialog()
        }
        launchRequest({ ApiHelper.api("https://api.chatapp.example")?.reqLocationsync(param) }, {
            if (null != view) {
                // As in the other methods, a null result fails the it!! assertion instead of
                // reaching getLocation.
                view!!.getLocation(it!!)
            }
        }, { code, msg ->
            if (msg != null && view != null) {
                view!!.showToast(msg)
            }
            if (code != null) {
                if (view != null) {
                    view!!.operate(code.toInt())
                }
            }

        }, {
            if (view != null) {
                view!!.hideWaitDialog()
            }
        })

    }
}
