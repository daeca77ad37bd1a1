/*
 * Gets InputMethodManager from the view's context. The view should be attached, because its window
 * token picks the window whose keyboard is hidden.
 */
package com.example.imxchm.api.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    /** 收起 view 所在窗口的软键盘 */
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
