/*
 * A two-button agreement popup on XPopupWindow. Two text links open web pages through
 * X5WebViewActivity, each at Constant.BASE_H5 plus a fixed path. The agree and cancel buttons both
 * go to this class's onClick, which maps the view id to flag 0 or 1 for the listener. initViews
 * also turns off focus and outside touch with the base setters, and initData sets the background
 * alpha used while showing.
 */
package com.example.imxchm.api.widget

import android.animation.Animator
import android.content.Context
import android.view.View
import android.widget.TextView
import com.example.imxchm.Constant
import com.example.imxchm.R
import com.example.imxchm.view.X5WebViewActivity
import com.sylaren.baseui.widget.XPopupWindow

class XYPopWindow : XPopupWindow, View.OnClickListener {
    private var tvYs: TextView? = null
    private var tvUserXy: TextView? = null
    override fun animStyle(): Int {
        return -1
    }

    /**
     * Kept so the link handlers can start X5WebViewActivity.
     */
    var mContext: Context
    var listener: OnBtnClickListener
    private var tv_agree: TextView? = null
    private var tv_cancle: TextView? = null

    /**
     * @param mContext          上下文
     * @param clickListener     按键监听
     * @param width             XPopupWindow简单弹窗View的宽
     * @param height            XPopupWindow简单弹窗View的高
     */
    constructor(mContext: Context, clickListener: OnBtnClickListener, width: Int, height: Int) : super(mContext, width, height) {
        this.mContext = mContext
        listener = clickListener
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_ysxy
    }

    override fun getLayoutParentNodeId(): Int {
        return R.id.parent
    }

    override fun initViews() {
        // Views are looked up with the popup's own findViewById, unlike SharePopWindow, which
        // searches contentView.
        tvYs = findViewById(R.id.tvYs)
        tvUserXy = findViewById(R.id.tvUserXy)
        tvYs!!.setOnClickListener {
            if (mContext != null) {
                // tvYs opens BASE_H5 followed by "/agreement/privacy", and tvUserXy opens the same
                // base followed by "/agreement/service".
                X5WebViewActivity.openH5(mContext!!, "${Constant.BASE_H5}/agreement/privacy")
            }
        }
        tvUserXy!!.setOnClickListener {
            if (mContext != null) {
                X5WebViewActivity.openH5(mContext!!, "${Constant.BASE_H5}/agreement/service")
            }
        }

        tv_agree = findViewById(R.id.tv_agree) as TextView
        tv_cancle = findViewById(R.id.tv_cancle) as TextView
        // Both buttons share this class's onClick, so they are told apart only by view id there.
        tv_agree!!.setOnClickListener(this)
        tv_cancle!!.setOnClickListener(this)
        setFocusable(false)
        setOutsideTouchable(false)
    }

    override fun initData() {
        setShowingBackgroundAlpha(0.2f)
    }

    override fun startAnim(view: View): Animator? {
        return null
    }

    /**
     * 执行动画请执行return一个Animator子类类;
     * 若return的是空就证明没有动画,请不要做任何操作;
     */
    override fun exitAnim(view: View): Animator? {
        return null
    }

    override fun onClick(v: View?) {
        // tv_agree sends 0 and tv_cancle sends 1, matching the flag doc on onBtnClick. Any other
        // id is ignored.
        when (v!!.id) {
            R.id.tv_agree ->                 setOnBtnClickListener(listener!!, 0)
            R.id.tv_cancle ->                 setOnBtnClickListener(listener!!, 1)
            else -> {
            }
        }
    }

    /**
     * The listener is an abstract class, not an interface, so callers subclass it to receive the
     * flag.
     */
    private fun setOnBtnClickListener(listener: OnBtnClickListener, flag: Int) {
        listener.onBtnClick(flag)
    }

    /**
     * item的点击事件接口
     */
    abstract class OnBtnClickListener {
        /**
         * @param flag 0同意 1取消
         */
        abstract fun onBtnClick(flag: Int)
    }
}
