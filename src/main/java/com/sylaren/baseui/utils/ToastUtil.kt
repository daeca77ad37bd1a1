/*
 * Shows a short Android toast for the given context and message.
 */
package com.sylaren.baseui.utils

import android.content.Context
import android.widget.Toast

/**
 * 短提示：ToastUtil(context, "...").show()
 */
class ToastUtil(private val context: Context, private val msg: String) {
    fun show() {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
