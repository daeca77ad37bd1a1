/*
 * Shows BkItem entries as rows with a name, a formatted time, a signed amount and a type icon, and
 * passes row taps to the OnMsgItemClickListener given at construction. onCreate inflates
 * my_bk_item into the inner ViewHolder, and onBind fills every field and sets the tap handler. The
 * private helper passes each tap on as onRead, with the holder and the item.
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

import com.blankj.utilcode.util.TimeUtils
import com.example.imxchm.R
import com.example.imxchm.model.bean.BkEntity.BkItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class BkAdapter(
        var mContext: Context,
        var mListener: OnMsgItemClickListener
) : BaseRecyclerAdapter<BkItem>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.my_bk_item, parent, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: BkItem) {
        if (viewHolder is ViewHolder) {
            viewHolder.tvXtTitle!!.text = data.name
            // created_at is read as seconds and multiplied by 1000 to get the milliseconds
            // TimeUtils.millis2String expects, so 90 becomes 90000; if created_at is a string that
            // is not a whole number, toLong throws.
            viewHolder.tvTime!!.text = TimeUtils.millis2String(data.created_at.toLong() * 1000).toString()
            // Only is_in exactly "1" gives a plus sign; any other value, including "0", gives
            // minus, so an amount of 5 shows as +5 or -5.
            if (data.is_in == "1") {
                viewHolder.tv_num!!.text = "+" + data.amount
            } else {
                viewHolder.tv_num!!.text = "-" + data.amount
            }
            // The handler is replaced on each bind, so a reused row reports its latest item; the
            // holder is passed along as well, which gives the listener that row's views.
            viewHolder.linearItem!!.setOnClickListener {
                setOnMsgItemClickListener(
                        viewHolder,
                        data,
                        mListener
                )
            }
            // Only "1" to "5" pick an icon; any other value clears iv_bag so a reused row
            // does not keep the previous item's icon.
            when (data.account_type) {
                "1" -> viewHolder.iv_bag!!.setImageResource(R.mipmap.ic_xue_icon)
                "2" -> viewHolder.iv_bag!!.setImageResource(R.mipmap.ic_st_2)
                "3" -> viewHolder.iv_bag!!.setImageResource(R.mipmap.ic_st_3)
                "4" -> viewHolder.iv_bag!!.setImageResource(R.mipmap.ic_st_4)
                "5" -> viewHolder.iv_bag!!.setImageResource(R.mipmap.ic_st_5)
                else -> {
                    viewHolder.iv_bag!!.setImageDrawable(null)
                }
            }
        }
    }

    private fun setOnMsgItemClickListener(
            holder: BkAdapter.ViewHolder,
            data: BkItem,
            listener: OnMsgItemClickListener
    ) {
        listener.onRead(holder, data)
    }

    /**
     * Field names differ from their layout ids: tvXtTitle reads tv_type_name, tvTime reads tv_date
     * and linearItem reads linearItem_bk; a missing id leaves the field null, and the matching !!
     * in onBind throws.
     */
    inner class ViewHolder : Holder {
        var tvXtTitle: TextView?
        var tvTime: TextView?
        var tv_num: TextView?
        var iv_bag: ImageView?
        var linearItem: RelativeLayout?

        constructor(itemView: View) : super(itemView) {
            tvXtTitle = itemView.findViewById(R.id.tv_type_name)
            tvTime = itemView.findViewById(R.id.tv_date)
            tv_num = itemView.findViewById(R.id.tv_num)
            iv_bag = itemView.findViewById(R.id.iv_bag)
            linearItem = itemView.findViewById(R.id.linearItem_bk)
        }

    }

    interface OnMsgItemClickListener {

        fun onRead(holder: ViewHolder, data: BkItem)
    }
}
