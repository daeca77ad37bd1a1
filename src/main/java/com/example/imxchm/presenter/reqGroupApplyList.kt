/*
 * Forwards the map to reqGroupApplyListsync and returns its GroupUserListEntity result directly,
 * or null when no API client is returned.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.im.GroupUserListEntity
import com.sylaren.baseui.bean.Result

suspend fun reqGroupApplyList(map: MutableMap<String, String>): Result<GroupUserListEntity>? = ApiHelper.api("https://api.chatapp.example")?.reqGroupApplyListsync(map)
