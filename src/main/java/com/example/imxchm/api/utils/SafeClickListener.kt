/*
 * Wraps a click handler so that any click within defaultInterval milliseconds (2000 by default) of
 * the last accepted click is dropped.
 */
package com.example.imxchm.api.utils

import android.os.SystemClock
import android.view.View

class SafeClickListener(
private var defaultInterval: Int = 2000, private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    private var lastTimeClicked: Long = 0//记录点击时的系统开机启动后的毫秒数
    override fun onClick(v: View) {
        //双击限制
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
