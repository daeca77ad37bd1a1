/*
 * Runs one request and routes its outcome: the presenter's callResponse picks the success or
 * failure path, and thrown exceptions become an error message passed to catchBlock with code -1.
 * finallyBlock runs on every exit, including the early returns.
 */
package com.sylaren.baseui.mvp

import com.blankj.utilcode.util.LogUtils
import com.sylaren.baseui.bean.Result
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

/**
 * 执行请求并分发结果：成功/失败交给 callResponse 处理，异常转换为错误信息后回调 catchBlock，
 * 取消以及包含 504、close 的异常直接忽略，最后总会执行 finallyBlock
 */
internal suspend fun <T : Any, V : BaseMvpView> CoroutineScope.requestTryCatch(
    presenter: KotlinPresenter<V>,
    tryBlock: suspend CoroutineScope.() -> Result<T>?,
    catchBlock: suspend CoroutineScope.(code:Int?,messge: String?) -> Unit,
    finallyBlock: suspend CoroutineScope.() -> Unit,
    successBlock: suspend CoroutineScope.(T?) -> Unit,


) {
    try {
        // A mutable holder lets the success and failure lambdas read the response that is assigned
        // after tryBlock returns.
        val response = Ref.ObjectRef<Result<T>?>()
        try {
            response.element = tryBlock()
            presenter.callResponse(
                response.element,
                { requestSuccess(response, successBlock) },
                { requestFailure(response, catchBlock) }
            )
        } catch (e: Throwable) {
            // toString turns a null message into the text "null", so the checks below never see
            // null.
            val msg = e.message.toString()
            val errMsg = when (e) {
                is UnknownHostException->"网络异常"
                is SocketTimeoutException -> "请求超时"
                is NumberFormatException -> "请求失败，类型转换异常"
                //当前Activity已销毁，请求结果无用
                is CancellationException -> return
                is CancellationException -> return
                else -> {
                    // The match ignores case, so a message like "HTTP 504 Gateway Timeout" or
                    // "Socket closed" ends the call without calling catchBlock.
                    if (msg.contains("504", true)) {
                        return
                    }
                    if (msg.contains("close", true)) {
                        return
                    }
                    msg
                }
            }
            // Code -1 marks a locally thrown exception rather than a status sent by the server.
            catchBlock(-1,errMsg)
            LogUtils.e("异常日志：${errMsg} \n原始异常： $e")
        }
    } finally {
        finallyBlock()
    }

}
