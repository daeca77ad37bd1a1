/*
 * Shows messages with their content, a date and an unread dot, and reports row taps to the
 * listener's onRead. onCreate inflates a row into the inner ViewHolder. onBind formats the
 * timestamp, sets the dot from is_read and attaches a click handler to the row's container. That
 * handler forwards the holder and message through a private helper, so the listener can change
 * that holder's views directly.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.example.imxchm.R
import com.example.imxchm.model.bean.XtMsgEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class XtMsgAdapter(
    var mContext: Context,
    var mListener: OnMsgItemClickListener
) : BaseRecyclerAdapter<XtMsgEntity.XtMsgItem>() {

    interface OnMsgItemClickListener {
        fun onRead(holder: ViewHolder, data: XtMsgEntity.XtMsgItem)
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.xtmsg_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: XtMsgEntity.XtMsgItem
    ) {
        if (viewHolder is ViewHolder) {
            viewHolder.tvXtTitle!!.run {
                text = data.content
            }
            viewHolder.tvTime!!.run {
                // create_ts is treated as seconds and scaled to milliseconds with a Long
                // multiplier, so a create_ts of 90 becomes 90000 ms. Only the year, month and day
                // are shown.
                text = TimeUtils.millis2String(
                    data.create_ts * 1000L,
                    "yyyy年MM月dd日"
                ).toString()
            }
            // A value of 0 shows the unread dot and 1 hides it; any other value leaves the dot's
            // visibility as it was.
            when (data.is_read) {
                0 -> viewHolder.tvDot!!.visibility = View.VISIBLE
                1 -> viewHolder.tvDot!!.visibility = View.GONE
            }
            viewHolder.linearItem!!.setOnClickListener {
                setOnMsgItemClickListener(viewHolder, data, mListener)
            }
        }
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvDot: TextView? = itemView.findViewById(R.id.tvDot)
        var tvXtTitle: TextView? = itemView.findViewById(R.id.tvXtTitle)
        var tvTime: TextView? = itemView.findViewById(R.id.tvTime)
        var linearItem: LinearLayout? = itemView.findViewById(R.id.linearItem)
    }

    private fun setOnMsgItemClickListener(
        holder: ViewHolder,
        data: XtMsgEntity.XtMsgItem,
        listener: OnMsgItemClickListener
    ) {
        listener.onRead(holder, data)
    }
}
