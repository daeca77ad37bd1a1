/*
 * Suspends while the map is sent to the group update call; the result is null if ApiHelper.api
 * returns null.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.sylaren.baseui.bean.Result

suspend fun reqGroupUpdate(map: MutableMap<String,String>): Result<AddGroupEntity>? {
    return ApiHelper.api("https://api.imchat.example")?.reqGroupUpdatesync(map)
}
