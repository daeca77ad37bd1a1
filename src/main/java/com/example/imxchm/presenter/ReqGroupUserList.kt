/*
 * Suspends to fetch group members using the given map; the safe call yields null if ApiHelper.api
 * returns null.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.im.GroupUserListEntity
import com.sylaren.baseui.bean.Result

suspend fun reqGroupUserList(map: MutableMap<String,String>): Result<GroupUserListEntity>? {
    return ApiHelper.api("https://api.imchat.example")?.reqAddGroupUsersync(map)
}
