package com.example.imxchm.api.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The page view of X5WebViewActivity: a WebView with JavaScript and DOM storage on, since the
 * pages call the "AndroidWebView" interface and keep their state in localStorage.
 */
class X5WebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
