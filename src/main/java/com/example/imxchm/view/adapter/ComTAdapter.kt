/*
 * Binds ComTEntity.ComTItem rows into the item_comt layout and reports taps through one callBack
 * lambda. onCreate inflates each row and ViewHolder caches its views. onBind fills in picture,
 * name, member count and address, and sets the action button from data.status. The first callBack
 * argument is comType when the whole row is tapped, or a fixed 1 or 2 when the action button is
 * tapped, so the receiver tells the two taps apart by that number.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.model.bean.ComTEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.widget.PrettyImageView

/**
 * comType is only read as the first callBack argument for whole-row taps.
 */
class ComTAdapter(var mContext:Context, var comType:Int, var callBack:(Int, ComTEntity.ComTItem)->Unit) : BaseRecyclerAdapter<ComTEntity.ComTItem>() {

    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: ComTEntity.ComTItem) {
        if (viewHolder is ComTAdapter.ViewHolder) {
            val holder = viewHolder
            // The placeholder resource is shown until Glide finishes loading data.picture into the
            // image view.
            Glide.with(mContext).load(data.picture).placeholder(R.mipmap.moren_tou).into(holder.imgHeadPic!!)
            holder.tvName!!.setText(data.name)
            holder.tvNum!!.setText(data.member_num + "人")
            holder.tvAddr!!.setText(data.address_name)

            holder.relaItem!!.setOnClickListener(View.OnClickListener {
                callBack(comType,data)
            })

            // Each handled status sets the visibility of both tvItemBtn and tvSqSign, because a
            // recycled holder would otherwise keep the previous row's state. Status 0 sends code 1
            // on a button tap. Status 1 sends code 2 and also shows tvSqSign. Statuses 2 and 3
            // hide both views.
            when (data.status) {
                0 -> {
                    holder.tvItemBtn!!.setVisibility(View.VISIBLE)
                    holder.tvItemBtn!!.setText("加入")
                    holder.tvSqSign!!.setVisibility(View.GONE)
                    holder.tvItemBtn!!.setOnClickListener(View.OnClickListener {
                        callBack(1,data)
                    })
                }
                1 -> {
                    holder.tvItemBtn!!.setVisibility(View.VISIBLE)
                    holder.tvItemBtn!!.setText("添加发起人")
                    holder.tvSqSign!!.setVisibility(View.VISIBLE)
                    holder.tvItemBtn!!.setOnClickListener(View.OnClickListener {
                        callBack(2,data)
                    })
                }
                2, 3 -> {
                    holder.tvItemBtn!!.setVisibility(View.GONE)
                    holder.tvSqSign!!.setVisibility(View.GONE)
                }
            }
        }
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_comt, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder constructor(itemView: View) : Holder(itemView) {
        var imgHeadPic: PrettyImageView? = null
        var tvName: TextView? = null
        var tvNum: TextView? = null
        var tvAddr: TextView? = null
        var tvItemBtn : TextView? = null
        var tvSqSign: TextView? = null
        var relaItem:RelativeLayout? = null

        /**
         * Views are looked up once per holder, and the !! calls in onBind throw if item_comt lacks
         * any of these ids.
         */
        init {
            imgHeadPic = itemView.findViewById(R.id.imgHeadPic)
            tvName = itemView.findViewById(R.id.tvName)
            tvNum = itemView.findViewById(R.id.tvNum)
            tvAddr = itemView.findViewById(R.id.tvAddr)
            tvItemBtn = itemView.findViewById(R.id.tvItemBtn)
            tvSqSign = itemView.findViewById(R.id.tvSqSign)
            relaItem = itemView.findViewById(R.id.relaItem)
        }
    }
}
