/*
 * Suspends to look up user info through the friend search call; the result is null when
 * ApiHelper.api returns null.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.SearchUserEntity
import com.sylaren.baseui.bean.Result

suspend fun reqUserInfo(map: MutableMap<String,String>): Result<SearchUserEntity>? {
    return ApiHelper.api("https://api.imchat.example")?.reqSearchFriendAsync(map)
}
