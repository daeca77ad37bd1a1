/*
 * Sends the map unchanged as a suspending search request through the API object for the fixed base
 * address.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.SearchUserEntity
import com.sylaren.baseui.bean.Result

/**
 * Yields null, sending nothing, when ApiHelper.api returns null.
 */
internal suspend fun reqUserInfoBlock(map: Map<String, String>): Result<SearchUserEntity>? = ApiHelper.api("https://api.service.example")?.reqSearchFriendAsync(map)
