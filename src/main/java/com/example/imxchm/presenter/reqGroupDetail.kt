/*
 * Passes the map to reqAddGroupInfosync and returns its GroupInfoEntity result directly, or null
 * when no API client is returned.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.im.GroupInfoEntity
import com.sylaren.baseui.bean.Result

suspend fun reqGroupDetail(map: MutableMap<String, String>): Result<GroupInfoEntity>? = ApiHelper.api("https://api.chatapp.example")?.reqAddGroupInfosync(map)
