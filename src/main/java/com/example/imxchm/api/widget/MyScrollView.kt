/*
 * ScrollView that passes each scroll-position change, after the base handling, to one optional
 * listener; setting a new listener replaces the old one.
 */
package com.example.imxchm.api.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * ScrollView that hands every scroll change to the listener set by setOnScrollChanged.
 */
class MyScrollView(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    private var onScrollChanged: ((scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) -> Unit)? = null

    fun setOnScrollChanged(l: (scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) -> Unit) {
        onScrollChanged = l
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Nothing is called until setOnScrollChanged has been used.
        onScrollChanged?.invoke(l, t, oldl, oldt)
    }
}
