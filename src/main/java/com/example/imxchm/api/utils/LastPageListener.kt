package com.example.imxchm.api.utils

import androidx.recyclerview.widget.RecyclerView

/** Calls [next] whenever scrolling stops at the list's last screen (to fetch the next page and append it). */
fun RecyclerView.setOnLastPageListener(next: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && !recyclerView.canScrollHorizontally(1)) next()
        }
    })
}
