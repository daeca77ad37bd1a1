/*
 * Declares the password-reset screen's contract: the presenter requests a phone code for a mobile
 * number and submits a reset using that mobile, the SMS code and a new password, with each answer
 * returned through its view callback.
 */
package com.telvelin.mp.model.contract

import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.EmptyIntEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface ForgetPwdContract {

    interface ForgetPwdView : BaseMvpView {
        fun getPhoneCode(data: Empty)
        fun getResetPwd(data: EmptyIntEntity)
    }

    abstract class ForgetPwdPresenter : KotlinPresenter<ForgetPwdView>() {
        internal abstract fun reqPhoneCode(mobile: String)
        internal abstract fun reqResetPwd(mobile: String, sms_code: String, password: String)
    }
}
