/*
 * Unlike the other requests here, this one awaits the value that reqImIsConAsync returns before
 * handing back the result.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.EmptyEntity
import com.sylaren.baseui.bean.Result

suspend fun reqImIsCon(map: Map<String, String>): Result<EmptyEntity>? {
    // A null from ApiHelper.api skips both calls and returns null.
    return ApiHelper.api("https://api.service.example")?.reqImIsConAsync(map)?.await()
}
