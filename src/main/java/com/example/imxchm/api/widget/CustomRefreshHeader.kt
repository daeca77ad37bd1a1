/*
 * A pull-to-refresh header for the smart refresh layout library: one centred text label inside a
 * padded row. The layout calls onStateChanged as the pull progresses, and the label text follows
 * the new state. When the refresh ends, the layout calls onFinish, and the finished text stays up
 * for the returned delay.
 */
package com.example.imxchm.api.widget

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * 下拉刷新头部：一行提示文字，背景色可设
 */
class CustomRefreshHeader(context: Context) : SimpleComponent(context, null, 0), RefreshHeader {
    private val tvTip = TextView(context).apply { setTextColor(0xFF999999.toInt()) }
    private val llBackg = LinearLayout(context).apply {
        gravity = Gravity.CENTER
        // 16 dp converted to pixels; at density 3.0 this is 48 px of padding above and below.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        setPadding(0, pad, 0, pad)
        addView(tvTip)
    }

    init {
        addView(llBackg, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        tvTip.text = "下拉刷新"
    }

    fun setLlBackgColor(@ColorRes color: Int) {
        llBackg.setBackgroundColor(ContextCompat.getColor(context, color))
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        tvTip.text = when (newState) {
            RefreshState.ReleaseToRefresh -> "释放立即刷新"
            RefreshState.Refreshing, RefreshState.RefreshReleased -> "正在刷新..."
            else -> "下拉刷新"
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        tvTip.text = if (success) "刷新完成" else "刷新失败"
        // The header keeps the finished text for 300 ms before the layout closes it.
        return 300
    }
}
