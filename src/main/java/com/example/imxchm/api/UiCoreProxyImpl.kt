/*
 * Returns the app's wait-dialog layout id to the base UI library when it asks for one.
 */
package com.example.imxchm.api

import com.example.imxchm.R
import com.sylaren.baseui.proxy.IUiCoreProxy

/**
 * baseui 需要的界面资源，App 启动时交给 UiCoreHelper
 */
class UiCoreProxyImpl : IUiCoreProxy {
    override fun waitDialogRes(): Int = R.layout.dialog_wait
}
