/*
 * Declares the view and presenter pair for signing up with a mobile number. Each of the three
 * presenter requests has its own typed view callback, so the phone-code, token and registration
 * results arrive separately.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.LogEntity
import com.example.imxchm.model.bean.RyEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface RegNewContract {
    interface RegNewView : BaseMvpView {
        fun getPhoneCode(data: Empty)
        fun getRytokenInfo(data: RyEntity)
        fun getRegInfo(data: LogEntity)
    }

    abstract class RegNewPresenter : KotlinPresenter<RegNewView>() {
        internal abstract fun reqPhoneCode(mobile: String)
        internal abstract fun reqRyToken()
        /**
         * Every argument is a non-null String, so a missing invitation code or push token must
         * still be passed as a String.
         */
        internal abstract fun reqRegInfo(
            mobile: String,
            password: String,
            code: String,
            invitation_code: String,
            push_token: String
        )
    }
}
