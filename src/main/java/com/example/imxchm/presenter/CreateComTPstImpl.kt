/*
 * Runs the create-screen requests. Each of the five request methods fills a string map, hands it
 * with an endpoint path to Tools.setParams, shows the wait dialog and starts launchRequest for a
 * typed entity. launchRequest gets four lambdas: the API call, a success handler that passes the
 * result to a matching view callback, a failure handler taking a code and message, and a last
 * block that hides the dialog. Every view call goes through view?, so it is skipped while no view
 * is attached.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.bean.ComtAddrEntity
import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.StsTokenEntity
import com.example.imxchm.model.contract.CreateComTContract
import com.telvelin.mp.model.bean.AddressListEntity

/**
 * The class keeps no fields of its own, and each call builds a fresh map, so overlapping requests
 * never share parameters.
 */
class CreateComTPstImpl: CreateComTContract.CreateComTPresenter() {

    override fun reqSec() {
        val paramsMap = HashMap<String, String>()
        Tools.setParams(paramsMap, "v1/upload/sts-token")
        view?.showWaitDialog()
        launchRequest<StsTokenEntity>({ ApiHelper.api("https://api.service.example")?.reqStstokensync(paramsMap) }, {
            // Because of the !!, a null result reaching the success handler throws
            // NullPointerException instead of calling getSec.
            view?.getSec(it!!)
        }, { code, message ->
            message?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        }) {
            view?.hideWaitDialog()
        }
    }

    override fun reqAddressArea() {
        val paramsMap = HashMap<String, String>()
        Tools.setParams(paramsMap, "v1/common/area-list")
        view?.showWaitDialog()
        launchRequest<AddressListEntity>({ ApiHelper.api("https://api.service.example")?.reqAddressAreaListsync(paramsMap) }, {
            view?.getAddressArea(it!!)
        }, { code, message ->
            message?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        }) {
            view?.hideWaitDialog()
        }
    }

    override fun reqAddressStreet(id: String) {
        val paramsMap = HashMap<String, String>()
        // parent_id is put into the map before Tools.setParams is called, so setParams gets it
        // along with the endpoint path.
        paramsMap["parent_id"] = id
        Tools.setParams(paramsMap, "v1/common/sub-area")
        view?.showWaitDialog()
        launchRequest<AddressListEntity>({ ApiHelper.api("https://api.service.example")?.reqAddressStreetListsync(paramsMap) }, {
            view?.getAddressStreet(it!!)
        }, { code, message ->
            message?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        }) {
            view?.hideWaitDialog()
        }
    }

    override fun reqCreateComT(name: String, picture: String, address_name: String, province: String, city: String, area: String, description: String) {
        val paramsMap = HashMap<String, String>()
        paramsMap["name"] = name
        paramsMap["picture"] = picture
        paramsMap["address_name"] = address_name
        paramsMap["province"] = province
        paramsMap["city"] = city
        paramsMap["area"] = area
        paramsMap["description"] = description
        // All seven arguments go into the map unchanged, empty strings included, and setParams
        // runs only after they are in place.
        Tools.setParams(paramsMap, "v1/user-group/creat-user-group")
        view?.showWaitDialog()
        launchRequest<Empty>({ ApiHelper.api("https://api.service.example")?.reqCreateComTsync(paramsMap) }, {
            view?.getCreateComTRes(it!!)
        }, { code, message ->
            message?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        }) {
            view?.hideWaitDialog()
        }
    }

    override fun reqComTAddress() {
        val paramsMap = HashMap<String, String>()
        Tools.setParams(paramsMap, "v1/user-group/last-info")
        view?.showWaitDialog()
        // This request takes no input, and its result reaches the view through getComTAddress as a
        // ComtAddrEntity.
        launchRequest<ComtAddrEntity>({ ApiHelper.api("https://api.service.example")?.reqComTAddrsync(paramsMap) }, {
            view?.getComTAddress(it!!)
        }, { code, message ->
            message?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        }) {
            view?.hideWaitDialog()
        }
    }

}
