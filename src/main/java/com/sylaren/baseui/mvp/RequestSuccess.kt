/*
 * Passes the response's data to successBlock, then logs the response, so the callback always runs
 * before the log line reads the holder.
 */
package com.sylaren.baseui.mvp

import com.blankj.utilcode.util.LogUtils
import com.sylaren.baseui.bean.Result
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal suspend fun <T : Any> CoroutineScope.requestSuccess(
    response: Ref.ObjectRef<Result<T>?>,
    successBlock: suspend CoroutineScope.(T?) -> Unit
) {
    successBlock(response.element?.data)
    LogUtils.e("请求返回11111111" + response.element!!.message+"==="+response.element)
}
