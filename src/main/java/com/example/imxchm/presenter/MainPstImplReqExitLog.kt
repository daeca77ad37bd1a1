/*
 * Sends the logout request with the given map and returns its payload-free result, or null when
 * ApiHelper.api gives null.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.EmptyEntity
import com.sylaren.baseui.bean.Result

/**
 * 请求退出登录
 * */
suspend fun reqExitLog(map: Map<String, String>): Result<EmptyEntity>? {
    return ApiHelper.api("https://api.service.example")?.reqLogOutAsync(map)
}
