/*
 * Sends the map unchanged as a suspending friends request through the API object for the fixed
 * base address.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.FriendEntity
import com.sylaren.baseui.bean.Result

/**
 * Yields null, sending nothing, when ApiHelper.api returns null.
 */
internal suspend fun reqMyFriendsBlock(map: Map<String, String>): Result<FriendEntity>? = ApiHelper.api("https://api.service.example")?.reqGetFriendsAsync(map)
