/*
 * Shows XyItem records as rows of my_xy_item, each with the item's content, a state icon and a
 * time line picked from is_check, plus the reason text. onCreate inflates a row and the inner
 * ViewHolder looks up its views once, then onBind fills them for each position. A tap on the
 * tv_del view goes through a private helper to OnMsgItemClickListener.onRead with the holder and
 * the bound item.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.R
import com.example.imxchm.model.bean.MyXyEntity.XyItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import java.text.SimpleDateFormat
import java.util.Date

class MyXyAdapter(var mContext: Context,var mListener: OnMsgItemClickListener): BaseRecyclerAdapter<XyItem>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.my_xy_item,parent,false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: XyItem) {
        if (viewHolder is ViewHolder){
            viewHolder.tvXtTitle!!.text = data.content
            // Rows are reused, so tvBtg must be hidden on every bind; otherwise a row that last
            // showed an is_check "2" item would still show that old check_reason.
            viewHolder.tvBtg!!.visibility = View.GONE
            // is_check "1" shows ok_icon with the check time, "2" shows no_icon with check_reason
            // and the check time, and any other value, null included, shows dai_icon with
            // created_at as the publish time.
            when (data.is_check) {
                "1" -> {
                    viewHolder.imgState!!.setBackgroundResource(R.mipmap.ok_icon)
                    // check_ts holds seconds, and times 1000 gives the milliseconds Date expects,
                    // e.g. "1700000000" becomes 1700000000000; a non-numeric string makes toLong
                    // throw NumberFormatException.
                    viewHolder.tvTime!!.text = "审核时间：" + SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(Date(data.check_ts.toLong() * 1000))
                }
                "2" -> {
                    viewHolder.tvBtg!!.visibility = View.VISIBLE
                    viewHolder.imgState!!.setBackgroundResource(R.mipmap.no_icon)
                    viewHolder.tvBtg!!.text = data.check_reason
                    viewHolder.tvTime!!.text = "审核时间：" + SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(Date(data.check_ts.toLong() * 1000))
                }
                else -> {
                    viewHolder.imgState!!.setBackgroundResource(R.mipmap.dai_icon)
                    viewHolder.tvTime!!.text = "发布时间：" + SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(Date(data.created_at.toLong() * 1000))
                }
            }
            // This runs after the when, so status "2" replaces whichever state icon was set above,
            // whatever is_check says.
            if (data.status == "2"){
                viewHolder.imgState!!.setBackgroundResource(R.mipmap.ic_qzxj_icon)
            }
            viewHolder.tvLy!!.text = "理由：" + data.reason
            // The click listener is set again on every bind so that it captures the item now shown
            // in this reused holder.
            viewHolder.tvDel!!.setOnClickListener { setOnMsgItemClickListener(viewHolder,data,mListener) }
        }
    }

    /**
     * The fields are nullable but onBind dereferences them with !!, so my_xy_item must contain all
     * six ids or binding throws.
     */
    inner  class ViewHolder(itemView: View): BaseRecyclerAdapter<XyItem>.Holder(itemView) {
        var tvXtTitle: TextView?
        var tvTime: TextView?
        var tvDel: TextView?
        //状态
        var imgState: ImageView?
        var tvBtg: TextView?
        var tvLy: TextView?
        init {
            tvXtTitle = itemView.findViewById(R.id.tv_type_name)
            tvTime = itemView.findViewById(R.id.tv_date)
            tvDel = itemView.findViewById(R.id.tv_del)
            imgState = itemView.findViewById(R.id.img_state)
            tvBtg = itemView.findViewById(R.id.tv_btg)
            tvLy = itemView.findViewById(R.id.tv_ly)
        }
    }

    private fun setOnMsgItemClickListener(holder: ViewHolder,data: XyItem,listener: OnMsgItemClickListener){
        listener.onRead(holder,data)
    }

    interface OnMsgItemClickListener{
        fun onRead(holder: ViewHolder, data: XyItem)
    }
}
