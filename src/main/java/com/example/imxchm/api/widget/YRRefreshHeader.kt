/*
 * Pull-to-refresh header that is just a centred grey text label, returned as its own view.
 */
package com.example.imxchm.api.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import io.rong.imkit.widget.refresh.api.RefreshHeader

/**
 * 会话列表的下拉刷新头部
 */
class YRRefreshHeader(context: Context) : TextView(context), RefreshHeader {
    init {
        gravity = Gravity.CENTER
        text = "下拉刷新"
        setTextColor(0xFF999999.toInt())
        // 12dp in pixels, e.g. 36px of top and bottom padding at density 3.
        val pad = (12 * context.resources.displayMetrics.density).toInt()
        setPadding(0, pad, 0, pad)
    }

    override fun getView(): View = this
}
