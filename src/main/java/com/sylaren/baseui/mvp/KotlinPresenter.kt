/*
 * Presenter base that holds the screen while attached and runs requests in a main-thread coroutine
 * scope; detachView clears the screen and cancels every running request.
 */
package com.sylaren.baseui.mvp

import com.sylaren.baseui.bean.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * 所有 presenter 的基类：持有页面，在主线程协程里发起请求
 */
abstract class KotlinPresenter<V : BaseMvpView> {
    @JvmField
    var view: V? = null
    private var scope = MainScope()

    fun getView(): V? = view

    fun attchView(v: V) {
        view = v
    }

    /** 页面销毁：释放页面并取消未完成的请求 */
    fun detachView() {
        view = null
        scope.cancel()
        // A fresh scope lets a reattached presenter start requests again, since a cancelled scope
        // starts none.
        scope = MainScope()
    }

    fun <T : Any> launchRequest(
        block: suspend CoroutineScope.() -> Result<T>?,
        success: suspend CoroutineScope.(T?) -> Unit,
        error: suspend CoroutineScope.(Int?, String?) -> Unit,
        finish: suspend CoroutineScope.() -> Unit = {}
    ) {
        scope.launch {
            // The argument order differs from launchRequest's: error and finish come before
            // success.
            requestTryCatch(this@KotlinPresenter, block, error, finish, success)
        }
    }

    suspend fun <T> callResponse(
        response: Result<T>?,
        successBlock: suspend CoroutineScope.() -> Unit,
        errorBlock: suspend CoroutineScope.() -> Unit
    ) = coroutineScope { handleResponse(response, successBlock, errorBlock) }
}
