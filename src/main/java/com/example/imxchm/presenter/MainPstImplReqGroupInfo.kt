/*
 * Requests group info by passing the map to reqAddGroupInfosync; returns null when ApiHelper.api
 * gives null.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.im.GroupInfoEntity
import com.sylaren.baseui.bean.Result

/**
 * 请求群信息
 * */
suspend fun reqGroupInfo(map: Map<String, String>): Result<GroupInfoEntity>? {
    return ApiHelper.api("https://api.service.example")?.reqAddGroupInfosync(map)
}
