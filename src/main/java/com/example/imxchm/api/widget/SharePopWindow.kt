/*
 * A share popup built on XPopupWindow, which gets its layout and parent node ids from here.
 * initViews finds the five text views in contentView. initData then gives each one a click handler
 * that sends a fixed flag to the listener passed in at construction, and sets the background alpha
 * used while showing. initData dereferences those views with !!, so it only works after initViews
 * has run.
 */
package com.example.imxchm.api.widget

import android.animation.Animator
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.imxchm.R
import com.sylaren.baseui.widget.XPopupWindow

/**
 * 描述:分享pop
 */
class SharePopWindow : XPopupWindow {
    private var tvWx: TextView? = null
    private var tvWxfriend: TextView? = null
    private var tvQq: TextView? = null
    private var tvQzone: TextView? = null
    private var tv_cancel: TextView? = null

    /**
     * Set once in the constructor, and the only receiver of the flags.
     */
    var listener: OnItemBtnClickListener
    private var relative: RelativeLayout? = null


    /**
     * @param mContext                上下文
     * @param clickListener           按键监听
     * @param width                   宽
     * @param height                  高
     */
    constructor(mContext: Context, clickListener: OnItemBtnClickListener, width: Int, height: Int)
            : super(mContext, width, height) {
        listener = clickListener
    }


    override fun getLayoutId(): Int {
        return R.layout.share_popup
    }

    override fun getLayoutParentNodeId(): Int {
        return R.id.relative
    }

    override fun initViews() {
        tvWx = contentView.findViewById(R.id.tv_wx)
        tvWxfriend = contentView.findViewById(R.id.tv_wxfriend)
        tvQq = contentView.findViewById(R.id.tv_qq)
        tvQzone = contentView.findViewById(R.id.tv_qzone)
        relative = contentView.findViewById(R.id.relative)
        tv_cancel = contentView.findViewById(R.id.tv_cancel) as TextView
    }

    override fun initData() {
        // The flags are 1 for tvWx, 2 for tvWxfriend, 3 for tvQq, 4 for tvQzone and 5 for
        // tv_cancel. Cancel only reports its flag; nothing here dismisses the popup.
        tvWx!!.setOnClickListener { setOnItemBtnClickListener(listener, 1) }
        tvWxfriend!!.setOnClickListener { setOnItemBtnClickListener(listener, 2) }
        tvQq!!.setOnClickListener { setOnItemBtnClickListener(listener, 3) }
        tvQzone!!.setOnClickListener { setOnItemBtnClickListener(listener, 4) }
        tv_cancel!!.setOnClickListener { setOnItemBtnClickListener(listener, 5) }
        setShowingBackgroundAlpha(0.2f)
    }

    /**
     * Both animation hooks return null; XYPopWindow's comment on the same override says null means
     * no animation.
     */
    override fun startAnim(view: View): Animator? {
        return null
    }

    override fun exitAnim(view: View): Animator? {
        return null
    }

    override fun animStyle(): Int {
        return -1
    }

    /**
     * item的点击事件接口
     */
    interface OnItemBtnClickListener {
        fun onShare(flag: Int)
    }

    /**
     * Only forwards the flag, so the receiving code must turn each number into its action.
     */
    private fun setOnItemBtnClickListener(listener: OnItemBtnClickListener, flag: Int) {
        listener.onShare(flag)
    }

}
