/*
 * Shows ImgItem pictures in rounded image views and reports taps to the OnPicItemClickListener
 * passed in. onCreate inflates listans_item_image into the inner ViewHolder. onBind loads the
 * item's url with Glide and sets a tap handler that calls onPicChoiced with the bound position and
 * item.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.api.widget.CustomRoundAngleImageView
import com.example.imxchm.model.bean.ImgItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class AnsPicsAdapter(
        var mContext: Context,
        var mListener: OnPicItemClickListener
) : BaseRecyclerAdapter<ImgItem>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listans_item_image, parent, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: ImgItem) {
        if (viewHolder is ViewHolder) {
            // Glide shows the plus image until the url loads, and into() on a recycled view
            // replaces any earlier request for it, so an old picture does not land in a reused
            // row.
            Glide.with(mContext)
                    .load(data.url)
                    .placeholder(R.mipmap.plus).into(viewHolder.ansDisPic!!)
            viewHolder.ansDisPic!!.setOnClickListener {
                // RealPosition is captured when the row is bound, so the listener gets the
                // position from the latest bind of this row.
                setOnPictemClickListener(RealPosition, data, mListener)
            }
        }
    }

    private fun setOnPictemClickListener(realP: Int,data: ImgItem, listener: OnPicItemClickListener) {
        listener.onPicChoiced(realP, data)
    }

    inner class ViewHolder : Holder {
        var ansDisPic: CustomRoundAngleImageView?

        constructor(itemView: View) : super(itemView) {
            ansDisPic = itemView.findViewById(R.id.ansDisPic)
        }

    }

    interface OnPicItemClickListener {

        fun onPicChoiced(realP: Int,data: ImgItem)
    }
}
