/*
 * Popup base that inflates its content in the constructor and shows it from the bottom of the host
 * activity while dimming that window. It plays optional enter and exit animators on one node of
 * the layout. When an exit animator exists, dismiss runs twice: the first call starts the
 * animator, and the animator's end calls dismiss again, which the exiting flag turns into the real
 * close. The host context must be an Activity for showing.
 */
package com.sylaren.baseui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

/**
 * 简单弹窗基类：构造时加载 getLayoutId() 作为内容，再调 initViews、initData
 * （此时子类自己的属性还没赋值）。
 */
abstract class XPopupWindow(context: Context, width: Int, height: Int) : PopupWindow(width, height) {
    // 子类有自己的 mContext，这里换个名字
    private val hostContext = context
    /** 显示时宿主窗口的透明度，1 为不变 */
    private var showingAlpha = 1f
    private var exiting = false

    init {
        contentView = LayoutInflater.from(hostContext).inflate(getLayoutId(), null)
        // Focusable and outside-touchable with a non-null background, so a tap outside or the back
        // key closes the popup through dismiss.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (animStyle() != -1) {
            animationStyle = animStyle()
        }
        initViews()
        initData()
    }

    abstract fun getLayoutId(): Int

    /** 布局里做动画的根节点 id */
    abstract fun getLayoutParentNodeId(): Int

    abstract fun initViews()

    abstract fun initData()

    /** 显示动画，null 为没有 */
    abstract fun startAnim(view: View): Animator?

    /** 消失动画，null 为没有 */
    abstract fun exitAnim(view: View): Animator?

    /** 弹窗动画样式，-1 为不设 */
    abstract fun animStyle(): Int

    /**
     * The !! throws if the id is not in the content view.
     */
    fun <T : View> findViewById(id: Int): T = contentView.findViewById<T>(id)!!

    /** 显示期间宿主窗口的透明度 */
    fun setShowingBackgroundAlpha(alpha: Float) {
        showingAlpha = alpha
    }

    /**
     * 从屏幕底部弹出，挂在宿主页面（布局为 layoutRes）的根布局上
     */
    fun showPopupFromScreenBottom(layoutRes: Int) {
        val parent = (hostContext as Activity).findViewById<View>(android.R.id.content)
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
        setWindowAlpha(showingAlpha)
        contentView.findViewById<View>(getLayoutParentNodeId())?.let { startAnim(it) }?.start()
    }

    override fun dismiss() {
        // Example: the first call finds an animator and sets exiting; when the animator ends it
        // calls here again, exiting skips the animator, and the popup closes.
        val anim = if (exiting) null else contentView.findViewById<View>(getLayoutParentNodeId())?.let { exitAnim(it) }
        if (anim == null) {
            exiting = false
            setWindowAlpha(1f)
            super.dismiss()
            return
        }
        // 消失动画放完再关
        exiting = true
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                dismiss()
            }
        })
        anim.start()
    }

    private fun setWindowAlpha(alpha: Float) {
        val window = (hostContext as? Activity)?.window ?: return
        val lp = window.attributes
        lp.alpha = alpha
        // The attributes must be assigned back for the alpha change to take effect.
        window.attributes = lp
    }
}
