/*
 * One-column grid layout manager whose scrolling in both directions can be switched off.
 */
package com.example.imxchm.api.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * 可关闭滚动的网格布局管理器（嵌在外层列表里的共同体列表，行与附近列表的行相同，每行一项）
 */
class MyRecyclerView(context: Context) : GridLayoutManager(context, 1) {
    /**
     * When false both scroll checks return false; when true the grid's own answer is kept.
     */
    var isScrollEnabled = true

    override fun canScrollVertically() = isScrollEnabled && super.canScrollVertically()

    override fun canScrollHorizontally() = isScrollEnabled && super.canScrollHorizontally()
}
