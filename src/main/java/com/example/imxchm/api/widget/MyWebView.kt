/*
 * Subclasses WebView so that, on API levels 21 and 22 only, the view is built on a context created
 * from an empty Configuration; on every other level the given context is used unchanged.
 */
package com.example.imxchm.api.widget

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

class MyWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : WebView(getFixedContext(context), attrs, defStyleAttr, defStyleRes) {

    companion object {

        fun getFixedContext(context: Context): Context {
            val sdk = Build.VERSION.SDK_INT
            // The range is inclusive, so both 21 and 22 take the replacement context.
            return if (sdk in 21..22) {
                context.createConfigurationContext(Configuration())
            } else context
        }
    }
}
