/*
 * Shows ZyEntity.ZyItem rows in a RecyclerView through BaseRecyclerAdapter: onCreate inflates a
 * row and onBind fills in each item's name and sets its click. A click hands the item and that
 * row's choice ImageView to the caller's OnZyClickListener, and the adapter keeps no selection
 * state of its own.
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
import com.example.imxchm.model.bean.ZyEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class ZyAdapter(var mContext: Context, var listener: OnZyClickListener) :
    BaseRecyclerAdapter<ZyEntity.ZyItem>() {

    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.adapter_zyitem, parent, false)
        )
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        realPosition: Int, data: ZyEntity.ZyItem
    ) {
        // Holders of any other type are left unbound.
        if (viewHolder is ViewHolder) {
            with(viewHolder) {
                zyName!!.text = data.name
                // Each bind replaces the previous click listener, so a recycled row reports the
                // item it shows now.
                relaZy!!.setOnClickListener {
                       setOnZyClickListener(listener, data, imgChoiceZy!!)
                }
            }
        }
    }

    private fun setOnZyClickListener(listener: OnZyClickListener,  data: ZyEntity.ZyItem,clickTextView: ImageView) {
        listener.onOperate(data, clickTextView)
    }


    interface OnZyClickListener {
        fun onOperate(data: ZyEntity.ZyItem, clickTextView: ImageView)
    }


    /**
     * Looks the three views up once per inflated row, and the !! calls in onBind expect
     * adapter_zyitem to hold all three ids.
     */
    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var zyName: TextView? = null
        var imgChoiceZy: ImageView? = null
        var relaZy: RelativeLayout? = null

        init {
            zyName = itemView.findViewById(R.id.zyName)
            imgChoiceZy = itemView.findViewById(R.id.imgChoiceZy)
            relaZy = itemView.findViewById(R.id.relaZy)
        }
    }
}
