/*
 * Binds review entries to rows of the my_sh_item layout, showing each entry's content, a state
 * icon and a timestamp label chosen from its status and sys_del flag. onCreate inflates a row and
 * wraps it in the inner ViewHolder, which looks up its child views once. onBind fills those views
 * for the item and attaches a row click that hands the holder and item to the
 * OnMsgItemClickListener given at construction.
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
import com.example.imxchm.model.bean.ContentShWishEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class ContentShWishAdapter(var mContext: Context, var mListener: OnMsgItemClickListener) :
    BaseRecyclerAdapter<ContentShWishEntity.ShWishItem>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.my_sh_item,
                parent,
                false
            )
        )
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: ContentShWishEntity.ShWishItem
    ) {
        if (viewHolder is ViewHolder) {

            viewHolder.tvXtTitle!!.text = data.content

            // Every bind hides the rejection-reason text first, because holders are reused and
            // only status "2" shows it again; without this, a row that once showed a rejection
            // would keep the old text visible.
            viewHolder.tvBtg!!.visibility = View.GONE
            // Only the strings "1" and "2" pick the first two branches; any other status,
            // including null, falls to the else branch with the pending icon and a different time
            // label.
            when (data.status) {
                "1" -> {
                    viewHolder.imgState!!.setBackgroundResource(R.mipmap.ok_icon)
                    viewHolder.tvTime!!.text = "审核时间：" + data.created_at
                }
                "2" -> {
                    viewHolder.tvBtg!!.visibility = View.VISIBLE
                    viewHolder.imgState!!.setBackgroundResource(R.mipmap.no_icon)
                    viewHolder.tvBtg!!.text = data.check_reason
                    viewHolder.tvTime!!.text = "审核时间：" + data.created_at
                }
                else -> {
                    viewHolder.imgState!!.setBackgroundResource(R.mipmap.dai_icon)
                    viewHolder.tvTime!!.text = "发布时间：" + data.created_at
                }
            }
            // This check runs after the status branch so that its icon replaces whichever status
            // icon was just set.
            if (data.sys_del == "1") {
                viewHolder.imgState!!.setBackgroundResource(R.mipmap.ic_qzxj_icon)
            }
            // The reason view is made INVISIBLE rather than GONE, so it keeps its space in the
            // row; its text is still filled, so showing it later only needs a visibility change.
            viewHolder.tvLy!!.visibility = View.INVISIBLE
            viewHolder.tvLy!!.text = "理由：" + data.reason
            // The listener is set again on each bind, replacing the one from the row's earlier
            // item, so a click always reports the data currently shown.
            viewHolder.linearItemSh!!.setOnClickListener {
                setOnMsgItemClickListener(
                    viewHolder,
                    data,
                    mListener
                )
            }
        }
    }

    /**
     * The fields are nullable but are set in init, and onBind uses !! on them, so a layout missing
     * any of these ids fails with a NullPointerException at bind time.
     */
    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<ContentShWishEntity.ShWishItem>.Holder(itemView) {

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

    private fun setOnMsgItemClickListener(
        holder: ViewHolder,
        data: ContentShWishEntity.ShWishItem,
        listener: OnMsgItemClickListener
    ) {
        listener.onRead(holder, data)
    }

    interface OnMsgItemClickListener {
        fun onRead(holder: ViewHolder, data: ContentShWishEntity.ShWishItem)
    }
}
