/*
 * Routes a server Result to one of two callbacks: error runs for a null or empty response or for
 * any status other than 200 and 3001, so status 500 calls error and 3001 calls success.
 */
package com.sylaren.baseui.mvp

import com.sylaren.baseui.bean.Result
import com.sylaren.baseui.utils.EmptyUtils
import kotlinx.coroutines.CoroutineScope

suspend fun <T> CoroutineScope.handleResponse(
    response: Result<T>?,
    success: suspend CoroutineScope.() -> Unit,
    error: suspend CoroutineScope.() -> Unit
) {
    if (response == null) {
        error()
        return
    }
    if (EmptyUtils.isEmpty(response)) {
        error()
        return
    }
    if (response.status == 200 || response.status == 3001) {
        success()
    } else {
        //服务端返回的异常类都丢入这里
        error()
    }
}
