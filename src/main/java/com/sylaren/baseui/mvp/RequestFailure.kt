/*
 * Hands the failed response's status and message to catchBlock, then logs the response; if the
 * holder is empty, both arguments are null.
 */
package com.sylaren.baseui.mvp

import com.blankj.utilcode.util.LogUtils
import com.sylaren.baseui.bean.Result
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal suspend fun <T : Any> CoroutineScope.requestFailure(
    response: Ref.ObjectRef<Result<T>?>,
    catchBlock: suspend CoroutineScope.(code:Int?,messge: String?) -> Unit
) {
    catchBlock(response.element?.status,response.element?.message)
    LogUtils.e("请求返回fail===" + response.element)

}
