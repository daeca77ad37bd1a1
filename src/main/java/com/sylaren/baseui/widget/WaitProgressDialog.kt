/*
 * Wraps one lazily built Dialog that shows a looping spinner animation and a tip text while work
 * runs. The dialog, its tip view and its spinner are created once by init on first use, whether
 * through show, waitDialog or isShowing, and are reused after that. Each show overload restarts
 * the spinner animation and ends in the two-argument show, and dismiss stops the animation before
 * hiding the dialog.
 */
package com.sylaren.baseui.widget

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sylaren.baseui.R
import com.sylaren.baseui.helper.UiCoreHelper

class WaitProgressDialog(private val mContext: Context) {
    private var tv_tips: TextView? = null
    private var progressBar: Dialog? = null
    private var refreshingAnim: AnimationDrawable? = null
    private var spinnerImageView: ImageView? = null

    /**
     * Reading this first builds the dialog with the "Loading" tip and no cancel, and a later show
     * with other arguments will not change those settings.
     */
    val waitDialog: Dialog?
        get() {
            if (progressBar == null) {
                init("Loading", false)
            }
            return progressBar
        }

    val isShowing: Boolean
        get() {
            if (progressBar == null) {
                init("Loading", false)
            }
            return progressBar!!.isShowing
        }

    fun show(tips: String) {
        if (spinnerImageView != null) {
            spinnerImageView!!.setImageResource(R.drawable.spinner)
            refreshingAnim = spinnerImageView!!.drawable as AnimationDrawable
            refreshingAnim!!.start()
        }
        show(tips, false)
    }

    fun show(isCancle: Boolean) {
        if (spinnerImageView != null) {
            spinnerImageView!!.setImageResource(R.drawable.spinner)
            refreshingAnim = spinnerImageView!!.drawable as AnimationDrawable
            refreshingAnim!!.start()
        }
        show("Loading", isCancle)
    }

    fun show(tips: String = "Loading", isCancle: Boolean = false) {
        // Before the first init the spinner is still null, so this restart is skipped and init
        // starts the animation itself.
        if (spinnerImageView != null) {
            spinnerImageView!!.setImageResource(R.drawable.spinner)
            refreshingAnim = spinnerImageView!!.drawable as AnimationDrawable
            refreshingAnim!!.start()
        }
        init(tips, isCancle)
        progressBar!!.show()
    }

    /**
     * Tips and isCancle take effect only when the dialog is first built. For example,
     * show("Saving") after an earlier show("Loading") still displays "Loading".
     */
    private fun init(tips: String, isCancle: Boolean) {
        if (progressBar == null) {
            progressBar = Dialog(mContext, R.style.DialogStyle)
            val view = LayoutInflater.from(mContext).inflate(UiCoreHelper.getProxyA().waitDialogRes(), null)
            progressBar!!.setContentView(view)
            // The layout is supplied by the proxy, so its views are located by tag rather than by id
            tv_tips = view.findViewWithTag("tv_tips")
            spinnerImageView = view.findViewWithTag("spinnerImageView")
            spinnerImageView!!.setImageResource(R.drawable.spinner)
            // The cast requires the spinner resource to be an animation-list drawable.
            refreshingAnim = spinnerImageView!!.drawable as AnimationDrawable
            refreshingAnim!!.start()
            var tips = tips
            // An empty tip falls back to "Loading".
            if (TextUtils.isEmpty(tips)) {
                tips = "Loading"
            }
            tv_tips!!.text = tips
            progressBar!!.setCancelable(isCancle)
            // When isCancle is true, the back key can cancel the dialog, but a touch outside it
            // never does.
            progressBar!!.setCanceledOnTouchOutside(false)
        }

    }

    fun dismiss() {
        if (progressBar != null) {
            // A dialog that was never built or is already hidden is left alone, and its animation
            // is not stopped either.
            if (progressBar!!.isShowing) {
                if (refreshingAnim != null) {
                    if (refreshingAnim!!.isRunning) {
                        refreshingAnim!!.stop()
                    }
                }
                progressBar!!.dismiss()
            }
        }
    }
}
