/*
 * Sends the entered password to an exit-verify endpoint and passes the reply, or an error message
 * and code, back to the attached view while a wait dialog is shown.
 */
package com.telvelin.mp.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.bean.Empty
import com.telvelin.mp.model.contract.ZXYZContract
import java.util.HashMap

class ZXYZPstImpl : ZXYZContract.ZXYZPresenter() {
    override fun reqZxYz(password: String) {
        val map: HashMap<String, String> = HashMap()
        map["password"] = password

        Tools.setParams(map, "v1/user/exit-verify")
        // Opened before launchRequest runs; its last lambda hides it again.
        view?.showWaitDialog()
        launchRequest<Empty>({
            ApiHelper.api("https://api.app.example")
                ?.reqZxYzsync(map)
        },
            { data ->
                view?.let { view ->
                    view.getZxYz(data!!)
                }
            },
            { code, msg ->
                msg?.let { view?.showToast(msg) }
                // Handled separately from the toast, so a null message does not stop the code from
                // reaching view.operate.
                code?.let { view?.operate(code) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }
}
