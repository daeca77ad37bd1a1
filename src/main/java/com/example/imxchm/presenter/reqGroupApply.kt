/*
 * Passes the map to reqGroupApplysync and returns its result without awaiting, or null when no API
 * client is returned.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.sylaren.baseui.bean.Result

suspend fun reqGroupApply(map: MutableMap<String, String>): Result<AddGroupEntity>? = ApiHelper.api("https://api.chatapp.example")?.reqGroupApplysync(map)
