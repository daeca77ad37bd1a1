/*
 * Forwards the map to reqGroupQuitsync, awaits the reply, and gives null when the client or call
 * is null.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.sylaren.baseui.bean.Result

suspend fun reqGroupQuit(map: MutableMap<String, String>): Result<AddGroupEntity>? = ApiHelper.api("https://api.chatapp.example")?.reqGroupQuitsync(map)?.await()
