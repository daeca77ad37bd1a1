/*
 * Shows OptItem options as "head. content" rows of choice_item and passes a tap to
 * OnChoiceItemClickListener.onChoiced with the holder and the item. Each bind also appends the
 * row's TextView to the public choices list, which callers can read.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.R
import com.example.imxchm.model.bean.OptItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class TmAdapter(var mContext: Context,var mListener: OnChoiceItemClickListener): BaseRecyclerAdapter<OptItem>() {
    /**
     * Grows by one entry on every onBind call and is never cleared in this class.
     */
    var choices: MutableList<TextView> = ArrayList()
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.choice_item,parent,false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: OptItem) {
        if (viewHolder is ViewHolder){
            choices.add(viewHolder.tvChoiceItem!!)
            // A head "A" with content "Red" shows as "A. Red".
            viewHolder.tvChoiceItem!!.text = data.head + ". " + data.content
            // The listener is set again on each bind so the captured data matches the option now
            // shown in this reused holder.
            viewHolder.tvChoiceItem!!.setOnClickListener { setOnChoiceItemClickListener(viewHolder,data,mListener) }
        }
    }

    inner  class ViewHolder(itemView: View): BaseRecyclerAdapter<OptItem>.Holder(itemView) {
        var tvChoiceItem: TextView?
        init {
            tvChoiceItem = itemView.findViewById(R.id.tvChoiceItem)
        }
    }

    private fun setOnChoiceItemClickListener(holder: ViewHolder,data: OptItem,listener: OnChoiceItemClickListener){
        listener.onChoiced(holder,data)
    }

    interface OnChoiceItemClickListener{
        fun onChoiced(holder: ViewHolder,data: OptItem)
    }
}
