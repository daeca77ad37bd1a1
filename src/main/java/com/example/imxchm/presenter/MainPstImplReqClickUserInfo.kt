/*
 * Fetches user info by sending the query map to reqSearchFriendAsync and returning its result
 * unchanged.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.SearchUserEntity
import com.sylaren.baseui.bean.Result

/**
 * 请求用户信息入口
 * */
suspend fun reqClickUserInfo(map: Map<String, String>): Result<SearchUserEntity>? {
    // A null from ApiHelper.api makes this return null.
    return ApiHelper.api("https://api.service.example")?.reqSearchFriendAsync(map)
}
