/*
 * Sends the map unchanged as a suspending token-update request through the API object for the
 * fixed base address.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.RefrushTokenEntity
import com.sylaren.baseui.bean.Result

/**
 * Yields null, sending nothing, when ApiHelper.api returns null.
 */
internal suspend fun reqPushTokenBlock(map: Map<String, String>): Result<RefrushTokenEntity>? = ApiHelper.api("https://api.service.example")?.reqUpdateTokenAsync(map)
