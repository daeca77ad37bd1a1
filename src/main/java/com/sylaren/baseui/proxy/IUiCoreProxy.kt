package com.sylaren.baseui.proxy

import androidx.annotation.LayoutRes

/** 由 App 提供的界面资源 */
interface IUiCoreProxy {
    /** 等待框布局：含 tag 为 "tv_tips" 的 TextView 和 "spinnerImageView" 的 ImageView */
    @LayoutRes
    fun waitDialogRes(): Int
}
