/*
 * Contract for login and related account steps: requesting a phone code, logging in by code or by
 * password, fetching a token returned as RyEntity, and two requests that take the same mobile,
 * password and code arguments. Both login requests share getLogInfo as their callback, while every
 * other request has a callback of its own.
 */
package com.example.imxchm.model.contract

import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.LogEntity
import com.example.imxchm.model.bean.RyEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface LogNewContract {
    interface LogNewView : BaseMvpView {
        fun getPhoneCode(data: Empty)

        fun getLogInfo(data: LogEntity)

        fun getRytokenInfo(data: RyEntity)

        fun getFqZxRes(data: EmptyBoolEntity)

        fun getZxCheck(data: EmptyBoolEntity)
    }

    abstract class LogNewPresenter : KotlinPresenter<LogNewView>() {
        internal abstract fun reqPhoneCode(mobile: String)

        internal abstract fun reqCodeLog(
            mobile: String,
            code: String,
            push_token: String,
        )

        /**
         * Takes push_token just as reqCodeLog does, so both login paths send the push token with
         * the credentials.
         */
        internal abstract fun reqPwdLog(
            mobile: String,
            password: String,
            push_token: String,
        )

        internal abstract fun reqRyToken()

        internal abstract fun reqFqZx(
            mobile: String,
            password: String,
            code: String,
        )

        internal abstract fun reqZxCheck(
            mobile: String,
            password: String,
            code: String,
        )

    }
}
