/*
 * Binds ContentShEntity.ShItem rows into the my_sh_item layout, showing each item's content, a
 * state icon, a time line and its reason. Row taps are forwarded to an OnMsgItemClickListener.
 * onCreate inflates each row and ViewHolder caches its views. onBind picks the icon and time label
 * from is_check, lets status "2" override the icon, and routes the row click to the listener
 * through a private helper.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.imxchm.R
import com.example.imxchm.model.bean.ContentShEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

import java.text.SimpleDateFormat
import java.util.Date

class ContentShAdapter(var mContext: Context,var mListener:OnMsgItemClickListener) : BaseRecyclerAdapter<ContentShEntity.ShItem>() {

    //为adapter增加item的监听
    interface OnMsgItemClickListener {
        /**
         * Called on each row tap with the bound holder and its item.
         */
        fun onRead(holder: ViewHolder, data:ContentShEntity.ShItem)
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: ContentShEntity.ShItem) {
        if (viewHolder is ContentShAdapter.ViewHolder) {
            val holder = viewHolder
            holder.tvXtTitle!!.setText(data.content)
            // tvBtg is hidden first so a recycled row does not keep it from an earlier is_check
            // "2" item; only the "2" branch shows it again.
            holder.tvBtg!!.setVisibility(View.GONE)

            // When is_check is "1" or "2" the time shown is check_ts. Any other value shows
            // created_at under a different label.
            if (data.is_check == "1") {
                holder.imgState!!.setBackgroundResource(R.mipmap.ok_icon)
                // The timestamp is multiplied by 1000 because Date takes milliseconds, so
                // 1,700,000,000 seconds becomes 1,700,000,000,000 ms. A new SimpleDateFormat is
                // built on each bind and uses the default time zone.
                holder.tvTime!!.setText("审核时间：" + SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(Date(data.check_ts.toLong() * 1000)))
            } else if (data.is_check == "2") {
                holder.tvBtg!!.setVisibility(View.VISIBLE)
                holder.imgState!!.setBackgroundResource(R.mipmap.no_icon)
                holder.tvBtg!!.setText(data.check_reason)
                holder.tvTime!!.setText("审核时间：" + SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(Date(data.check_ts.toLong() * 1000)))
            } else {
                holder.imgState!!.setBackgroundResource(R.mipmap.dai_icon)
                holder.tvTime!!.setText("发布时间：" + SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(Date(data.created_at.toLong() * 1000)))
            }

            // This check runs after the is_check branch, so status "2" replaces whichever icon
            // that branch set.
            if(data.status.equals("2")){
                holder.imgState!!.setBackgroundResource(R.mipmap.ic_qzxj_icon)
            }


            holder.tvLy!!.setText("理由：" + data.reason)

            holder.linearItemSh!!.setOnClickListener(View.OnClickListener { v ->
                setOnMsgItemClickListener(holder, data, mListener)
            })
        }
    }

    /**
     * Passes the holder and item straight to the listener and keeps no state of its own.
     */
    private fun setOnMsgItemClickListener(holder: ContentShAdapter.ViewHolder, data:ContentShEntity.ShItem, listener: ContentShAdapter.OnMsgItemClickListener) {
        listener.onRead(holder, data)
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.my_sh_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder constructor(itemView: View) : Holder(itemView) {
        var tvXtTitle: TextView? = null
        var tvTime: TextView? = null
        var imgState: ImageView? = null
        var tvBtg: TextView? = null
        var tvLy: TextView? = null
        var linearItemSh: RelativeLayout? = null

        init {
            tvXtTitle = itemView.findViewById(R.id.tv_type_name_sh)
            tvTime = itemView.findViewById(R.id.tv_time_sh)
            imgState = itemView.findViewById(R.id.img_state_sh)
            tvBtg = itemView.findViewById(R.id.tv_btg_sh)
            tvLy = itemView.findViewById(R.id.tv_ly_sh)
            linearItemSh = itemView.findViewById(R.id.linearItem_sh)
        }
    }
}
