/*
 * Lists AddrSecItem entries by name and reports row taps to the OnAddrClickListener given at
 * construction. onCreate inflates adapter_zyitem into the inner ViewHolder. onBind fills the name
 * and sets a tap handler. The private helper passes each tap on as onOperate, with the item and
 * the row's imgChoiceZy image view.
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
import com.example.imxchm.model.bean.AddrEntity.AddrItem.AddrSecItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class AddrSecAdapter(
        var mContext: Context,
        var listener: OnAddrClickListener
) : BaseRecyclerAdapter<AddrSecItem>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_zyitem, parent, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: AddrSecItem) {
        if (viewHolder is ViewHolder) {
            viewHolder.zyName!!.text = data.name
            // Each bind replaces the row's click listener, so a recycled row reports the item it
            // was last bound to; the !! calls throw if the layout has no relaZy or imgChoiceZy
            // view.
            viewHolder.relaZy!!.setOnClickListener {
                setOnAddrClickListener(
                        listener,
                        data,
                        viewHolder.imgChoiceZy!!
                )
            }
        }

    }

    private fun setOnAddrClickListener(
            listener: OnAddrClickListener,
            data: AddrSecItem,
            clickTextView: ImageView
    ) {
        listener.onOperate(data, clickTextView)
    }

    inner class ViewHolder : Holder {
        var zyName: TextView?
        var imgChoiceZy: ImageView?
        var relaZy: RelativeLayout?

        constructor(itemView: View) : super(itemView) {
            zyName = itemView.findViewById(R.id.zyName)
            imgChoiceZy = itemView.findViewById(R.id.imgChoiceZy)
            relaZy = itemView.findViewById(R.id.relaZy)
        }

    }

    interface OnAddrClickListener {

        /**
         * Receives the tapped item and that row's image view; the view belongs to a recycled row,
         * so it stays tied to this item only until the row is bound again.
         */
        fun onOperate(
                data: AddrSecItem,
                clickTextView: ImageView
        )
    }
}
