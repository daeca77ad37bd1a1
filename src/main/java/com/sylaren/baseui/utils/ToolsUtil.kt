/*
 * Repeated-click check whose last-click time is shared by all click handlers.
 */
package com.sylaren.baseui.utils

import android.os.SystemClock

class ToolsUtil {
    /**
     * 防重复点击：距上次放行的点击不足 1 秒返回 true（重复点击），否则记下时间并返回 false（可以继续）。
     * 每次调用都会 new 一个 ToolsUtil，所以上次时间是静态的。
     */
    fun isFastDoubleClick(): Boolean {
        val time = SystemClock.elapsedRealtime()
        // Example: a click allowed at 5000 ms blocks one at 5600 and lets 6100 through, since
        // blocked clicks do not reset the time.
        if (lastClickTime > 0 && time - lastClickTime < SPACE_TIME) {
            return true
        }
        lastClickTime = time
        return false
    }

    companion object {
        private const val SPACE_TIME = 1000L
        private var lastClickTime = 0L
    }
}
