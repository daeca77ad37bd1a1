package com.sylaren.baseui.mvp

/**
 * 所有页面（Activity/Fragment）对外提供给 presenter 的回调
 */
interface BaseMvpView {
    fun showToast(msg: String)

    /** 请求返回的状态码（服务端 status，本地异常为 -1） */
    fun operate(status: Int)

    fun showWaitDialog()

    fun hideWaitDialog()
}
