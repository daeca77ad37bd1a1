/*
 * Sends the map unchanged as a suspending update-info request through the API object for the fixed
 * base address.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.AppEntity
import com.sylaren.baseui.bean.Result

/**
 * Yields null, sending nothing, when ApiHelper.api returns null.
 */
internal suspend fun reqUpdateInfoBlock(map: Map<String, String>): Result<AppEntity>? = ApiHelper.api("https://api.service.example")?.reqUpdateInfoAsync(map)
