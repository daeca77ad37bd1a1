/*
 * Subclasses JCommonService unchanged, giving JPush a service class declared in this app.
 */
package com.example.imxchm.push

import cn.jpush.android.service.JCommonService

class PushService : JCommonService() {
}
