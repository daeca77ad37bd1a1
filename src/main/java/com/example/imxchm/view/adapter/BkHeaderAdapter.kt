/*
 * Shows BsItem entries as header cells, each with a total_num count and a name. onCreate inflates
 * my_bk_hd_item into the inner ViewHolder, and onBind writes both fields. The adapter takes no
 * listener, and its OnMsgItemClickListener interface and forwarding helper have the same shape as
 * those in BkAdapter.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.imxchm.R
import com.example.imxchm.model.bean.BsNumEntity.BsItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class BkHeaderAdapter(
        var mContext: Context
) : BaseRecyclerAdapter<BsItem>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.my_bk_hd_item, parent, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: BsItem) {
        if (viewHolder is ViewHolder) {
            // total_num is set directly as the cell's text, and the !! calls throw if
            // my_bk_hd_item has no tv_bs_num or tv_bs_name view.
            viewHolder.tvNum!!.text = data.total_num
            viewHolder.tvName!!.text = data.name
        }
    }

    private fun setOnMsgItemClickListener(
            holder: BkHeaderAdapter.ViewHolder,
            data: BsItem,
            listener: OnMsgItemClickListener
    ) {
        listener.onRead(holder, data)
    }

    inner class ViewHolder : Holder {
        var tvNum: TextView?
        var tvName: TextView?

        constructor(itemView: View) : super(itemView) {
            tvNum = itemView.findViewById(R.id.tv_bs_num)
            tvName = itemView.findViewById(R.id.tv_bs_name)
        }

    }

    interface OnMsgItemClickListener {

        fun onRead(holder: ViewHolder, data: BsItem)
    }

}
