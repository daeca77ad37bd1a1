/*
 * Makes the same reqAddGroupInfosync call as reqGroupInfo, so only the map's contents tell the
 * requests apart.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.im.GroupInfoEntity
import com.sylaren.baseui.bean.Result

suspend fun reqGroupNoUserInfo(map: Map<String, String>): Result<GroupInfoEntity>? {
    return ApiHelper.api("https://api.service.example")?.reqAddGroupInfosync(map)
}
