/*
 * Forwards the map to reqGroupChangeOwnersync and awaits the reply; a null client or null call
 * result gives null.
 */
package com.example.imxchm.presenter

import com.example.imxchm.api.ApiHelper
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.sylaren.baseui.bean.Result

suspend fun reqGroupChangeOwner(map: MutableMap<String, String>): Result<AddGroupEntity>? = ApiHelper.api("https://api.chatapp.example")?.reqGroupChangeOwnersync(map)?.await()
