/*
 * Shows each option as one text row made of its head, a period and a space, then its content, and
 * reports taps to the listener given at construction. onCreate inflates a row into the inner
 * ViewHolder, and onBind fills the text and sets a click handler that forwards the holder and
 * option through a private helper.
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

class TmMulAdapter(
    var mContext: Context,
    var mListener: OnChoiceMulItemClickListener
) : BaseRecyclerAdapter<OptItem>() {


    interface OnChoiceMulItemClickListener {
        fun onChoicedMul(holder: ViewHolder, data: OptItem)
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.choice_item, parent, false)
        return ViewHolder(view)
    }
    /**
     * Each bind replaces the click handler, so a recycled row reports the option it now shows; an
     * option with head "A" and content "Red" reads "A. Red".
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: OptItem) {
        if (viewHolder is ViewHolder) {
            viewHolder.tvChoiceItem!!.run {
                text = (data.head + ". " + data.content)
                setOnClickListener {
                    setOnChoiceMulItemClickListener(viewHolder, data, mListener)
                }
            }
        }
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvChoiceItem: TextView? = itemView.findViewById(R.id.tvChoiceItem)
    }

    private fun setOnChoiceMulItemClickListener(
        holder: ViewHolder,
        data: OptItem,
        listener: OnChoiceMulItemClickListener
    ) {
        listener.onChoicedMul(holder, data)
    }
}
