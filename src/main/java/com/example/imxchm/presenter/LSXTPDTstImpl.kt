/*
 * Presenter that turns three view actions into network calls and sends the results back to the
 * view. Each method builds a form map, shows the wait dialog, then gives launchRequest four
 * lambdas: the API call, a success handler that passes the body to the view, an error handler, and
 * a final one that hides the dialog. reqSubQues also signs its parameters. It percent-encodes
 * them, sorts them by key into a query string, and signs that string with the stored token. The
 * view is nullable, so each view call is skipped when no view is attached.
 */
package com.example.imxchm.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.QuesNumEntity
import com.example.imxchm.model.contract.LSXTDTContract
import com.sylaren.baseui.utils.MvpUtils

class LSXTPDTstImpl : LSXTDTContract.LSXTDTPresenter() {
    override fun reqTm(lib_id: Int) {
        val map = HashMap<String, String>()
        map["lib_id"] = lib_id.toString()
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://api.sample-host.example")?.reqLsXtQuAsync(map)?.await() },
            {
                view?.getTm(it!!)
            },
            { code, msg ->
                code?.let {
                    // Only the error code is passed to operate here, and the message is dropped,
                    // unlike the other two requests.
                    view?.operate(it)
                }
            },
            { view?.hideWaitDialog() })
    }

    override fun reqSubQues(questionId: String, submitOption: String) {
        val map = HashMap<String, String>()
        // Holds encoded copies that are used only to build the signed string; the map that is sent
        // carries the raw values.
        val RequestTerms = LinkedHashMap<String, String>()
        // Read once so the signed string and the sent map carry the same timestamp.
        val timestamp = System.currentTimeMillis().toString()
        RequestTerms["questionId"] = MvpUtils.percentEncode(questionId)
        RequestTerms["submitOption"] = MvpUtils.percentEncode(submitOption)
        RequestTerms["timestamp"] = MvpUtils.percentEncode(timestamp)
        RequestTerms["sign_type"] = MvpUtils.percentEncode("MD5_RFC2014")

        // Sign over the encoded parameters sorted by key, joined as "key=value&..."
        val map1 = RequestTerms.toList().sortedBy {
            it.first
        }.toMap()

        val sb1 = StringBuilder()
        for (str in map1) {
            // Each entry prints as "key=value", so the sorted keys give
            // "questionId=..&sign_type=..&submitOption=..&timestamp=..&" before the trailing "&"
            // is cut.
            sb1.append("$str&")
        }
        // The loop always adds four entries, so lastIndexOf finds the trailing separator; for
        // example, "a=1&b=2&" becomes "a=1&b=2".
        val params =
            sb1.toString().substring(0, sb1.toString().lastIndexOf("&"))

        map["questionId"] = questionId
        map["submitOption"] = submitOption
        map["timestamp"] = timestamp
        map["sign_type"] = "MD5_RFC2014"
        // The sign covers the encoded, sorted string and uses the token saved under "TOKEN".
        val sign = MvpUtils.getSignKey(params, SPStaticUtils.getString("TOKEN", ""))
        map["sign"] = sign
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://api.sample-host.example")?.reqAnsQusResAsync(map)?.await() },
            {
                view?.getQuesRes(it!!)
            },
            { code, msg ->
                msg?.let {
                    // The message is shown first, then the code is passed to operate.
                    view?.showToast(it)
                }
                code?.let {
                    view?.operate(it)
                }
            },
            { view?.hideWaitDialog() })
    }

    /**
     * Same flow as reqTm, except that errors also show a toast.
     */
    override fun reqQuesState(lib_id: Int) {
        val map = HashMap<String, String>()
        map["lib_id"] = lib_id.toString()
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://api.sample-host.example")?.reqQuesNumAsync(map)?.await() },
            {
                view?.getQuesState(it!!)
            },
            { code, msg ->
                msg?.let {
                    view?.showToast(it)
                }
                code?.let {
                    view?.operate(it)
                }
            },
            { view?.hideWaitDialog() })
    }
}
