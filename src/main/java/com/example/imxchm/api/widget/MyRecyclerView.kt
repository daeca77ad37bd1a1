package com.example.imxchm.api.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * 可关闭滚动的网格布局管理器（嵌在外层列表里的共同体头像网格）
 */
class MyRecyclerView(context: Context) : GridLayoutManager(context, 4) {
    var isScrollEnabled = true

    override fun canScrollVertically() = isScrollEnabled && super.canScrollVertically()

    override fun canScrollHorizontally() = isScrollEnabled && super.canScrollHorizontally()
}
