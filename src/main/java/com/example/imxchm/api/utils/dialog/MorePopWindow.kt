/*
 * A focusable drop-down popup built from the pop_more layout, with its width read from a dimension
 * resource. Each menu entry dismisses the popup before calling its listener method. Showing the
 * popup dims the activity window to the given alpha. The dismiss listener sets alpha back to 1, so
 * every way of closing the popup restores the window's brightness.
 */
package com.example.imxchm.api.utils.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.example.imxchm.R

/**
 * 右上角"+"菜单：添加好友、发起群聊
 */
class MorePopWindow(private val activity: Activity?, private val listener: OnPopWindowItemClickListener) :
    PopupWindow(
        LayoutInflater.from(activity).inflate(R.layout.pop_more, null),
        activity!!.resources.getDimension(R.dimen.main_title_popup_width).toInt(),
        ViewGroup.LayoutParams.WRAP_CONTENT, true
    ) {

    interface OnPopWindowItemClickListener {
        fun onAddFriendClick()
        fun onAddGroup()
    }

    init {
        isOutsideTouchable = true
        contentView.findViewById<TextView>(R.id.tvAddFriend).setOnClickListener {
            dismiss()
            listener.onAddFriendClick()
        }
        contentView.findViewById<TextView>(R.id.tvAddGroup).setOnClickListener {
            dismiss()
            listener.onAddGroup()
        }
        // 关闭时恢复窗口亮度
        setOnDismissListener { setWindowAlpha(1f) }
    }

    /** 在 anchor 下方弹出，窗口变暗到 bgAlpha */
    fun showPopupWindow(anchor: View, bgAlpha: Float, xOff: Int, yOff: Int) {
        setWindowAlpha(bgAlpha)
        showAsDropDown(anchor, xOff, yOff)
    }

    private fun setWindowAlpha(alpha: Float) {
        val window = activity?.window ?: return
        // The attributes are assigned back, not only changed in place, because the window applies
        // changes through setAttributes. With no activity, nothing happens.
        window.attributes = window.attributes.apply { this.alpha = alpha }
    }
}
