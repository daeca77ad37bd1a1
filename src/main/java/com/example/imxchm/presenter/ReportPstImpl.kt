/*
 * Sends report-related requests through ApiHelper with launchRequest and passes each outcome to
 * the attached view. Each request builds a string map of parameters, hands a non-null result to a
 * view callback, shows any error message as a toast and passes any error value to operate. The two
 * requests that have a finish step hide the wait dialog there.
 */
package com.example.imxchm.presenter

import android.util.Log
import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.ReportTypeEntity
import com.example.imxchm.model.bean.StsTokenEntity
import com.example.imxchm.model.contract.ReportContract

class ReportPstImpl : ReportContract.ReportPresenter(){

    /**
     * Sends an empty parameter map and is the only request here that shows the wait dialog before
     * starting.
     */
    override fun reqOss() {
        val map = hashMapOf<String, String>()
        view?.showWaitDialog()
        launchRequest(
            block = {
                ApiHelper.api("https://api.report-host.example")?.reqStstokensync(map)
            },
            success = {
                view?.getOss(it!!)
            },
            error = { error, errmsg ->
                errmsg?.let { view?.showToast(it) }
                error?.let { view?.operate(it) }
            },
            finish = {
                view?.hideWaitDialog()
            })
    }

    /**
     * Every argument goes into the map as a string, so reportType 3 is sent as "3".
     */
    override fun reqReport(type: String, content: String, pic: String,uid:String,reportType:Int) {
        val map = hashMapOf<String, String>()
        map["uid"] = uid
        map["report_type"] = reportType.toString()
        map["type"] = type.toString()
        map["content"] = content.toString()
        map["pic"] = pic
        Log.e("参数","\nuid:$uid\ntype:$type\ncontent:$content\npic:$pic")
        launchRequest(
            block = {
                ApiHelper.api("https://api.report-host.example")?.reqReportsync(map)?.await()
            },
            success = {
                view?.getReportRes(it!!)
            },
            error = { error, errmsg ->
                errmsg?.let { view?.showToast(it) }
                error?.let { view?.operate(it) }
            },
            finish = {
                view?.hideWaitDialog()
            })
    }

    /**
     * Has no finish step, so this request leaves the wait dialog as it is.
     */
    override fun reqReportType(reportType: Int) {

        val map = hashMapOf<String, String>()
        map["report_type"] = reportType.toString()
        launchRequest(
            block = {
                ApiHelper.api("https://api.report-host.example")?.reqReportTypesync(map)?.await()
            },
            success = {
                view?.getReportTypeRes(it!!)
            },
            error = { error, errmsg ->
                errmsg?.let { view?.showToast(it) }
                error?.let { view?.operate(it) }
            })
    }
}
