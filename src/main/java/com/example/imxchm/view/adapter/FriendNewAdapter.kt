/*
 * Binds friend-request rows in a RecyclerView list built on BaseRecyclerAdapter. onCreate inflates
 * item_newfriend into a ViewHolder that caches its child views, and onBind fills those views from
 * a FriendSqItem. The agree and refuse buttons forward to the OnAgreeClickListener given at
 * construction, passing flag 1 or 2 together with the item and its holder. isItemHeader and
 * getGroupName read the adapter's datas list to find where a run of items with the same group
 * begins.
 */
package com.example.imxchm.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.model.bean.FriendSqEntity.FriendSqItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.widget.PrettyImageView

/**
 * 新的好友
 */
class FriendNewAdapter(var context: Context, var listener: OnAgreeClickListener) : BaseRecyclerAdapter<FriendSqItem>() {
    /**
     * The row is inflated without attaching it to parent, so RecyclerView can attach it itself.
     */
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_newfriend, parent, false))
    }


    /**
     * Fills one row; the lint warning for setting the literal Chinese status labels directly is
     * suppressed.
     */
    @SuppressLint("SetTextI18n")
    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: FriendSqItem) {
        when (viewHolder) {
            is ViewHolder -> {
                viewHolder.tvName!!.text = data.friend_nickname
                // Hiding the divider at realPosition 0 means the first row has no line above it.
                viewHolder.viewLine!!.visibility = if (realPosition == 0) View.GONE else View.VISIBLE
                viewHolder.imgTsIcon!!.visibility = if (data.friend_is_angel == 1) View.VISIBLE else View.GONE;
                //性别头像
                viewHolder.imgSex!!.setImageResource(if (data.friend_sex == "1") R.mipmap.man else R.mipmap.woman)
                //头像
                Glide.with(context).load(data.friend_head_icon).placeholder(R.mipmap.moren_tou).into(viewHolder.imgHeadPic!!)

                // Status 0 shows the agree/refuse buttons, while 1 and 2 hide them and show a
                // fixed label; any other value changes neither view, so the holder keeps whatever
                // it showed before.
                when (data.status.toInt()) {
                    0 -> {
                        viewHolder.linAgreeOrRefuse!!.visibility = View.VISIBLE
                        viewHolder.tvState!!.visibility = View.GONE
                    }
                    1 -> {
                        viewHolder.linAgreeOrRefuse!!.visibility = View.GONE
                        viewHolder.tvState!!.visibility = View.VISIBLE
                        viewHolder.tvState!!.text = "已添加"
                    }
                    2 -> {
                        viewHolder.linAgreeOrRefuse!!.visibility = View.GONE
                        viewHolder.tvState!!.visibility = View.VISIBLE
                        viewHolder.tvState!!.text = "已拒绝"
                    }
                }

                // The listeners are set again on every bind, so a recycled holder reports the item
                // now bound; flags 1 and 2 match the status codes labelled added and refused.
                viewHolder.tvAgreeGro!!.setOnClickListener {
                    setOnAgreeClickListener(1, data, listener, viewHolder)
                }
                viewHolder.tvRefuse!!.setOnClickListener {
                    setOnAgreeClickListener(2, data, listener, viewHolder)
                }

            }
            else -> {
            }
        }
    }


    /**
     * Because listener is nullable here, a null listener makes the click do nothing.
     */
    private fun setOnAgreeClickListener(flag: Int, data: FriendSqItem, listener: OnAgreeClickListener?, holder: ViewHolder) {
        listener?.onAgree(flag, data, holder);
    }


    interface OnAgreeClickListener {
        fun onAgree(flag: Int, data: FriendSqItem, holder: ViewHolder)
    }

    /**
     * A one-item list is always a header; otherwise a row starts a section at position 0 or when
     * its group differs from the previous item's, e.g. groups A, A, B give headers at 0 and 2.
     */
    fun isItemHeader(position: Int): Boolean {
        return if (datas!!.size == 1) true
        else position == 0 || datas!![position - 1].group != datas!![position].group
    }

    fun getGroupName(position: Int): String? {
        return datas!![position].group
    }

    /**
     * Each child view is looked up once, when the holder is created; viewLine's id comes from the
     * com.devil.library.media R class.
     */
    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<FriendSqItem>.Holder(itemView) {
        var tvName: TextView? = itemView.findViewById(R.id.tvName)
        var tvBz: TextView? = itemView.findViewById(R.id.tvBz)
        var tvState: TextView? = itemView.findViewById(R.id.tvState)
        var tvAgreeGro: TextView? = itemView.findViewById(R.id.tvAgreeGro)
        var tvRefuse: TextView? = itemView.findViewById(R.id.tvRefuse)
        var imgHeadPic: PrettyImageView? = itemView.findViewById(R.id.imgHeadPic)
        var linAgreeOrRefuse: LinearLayout? = itemView.findViewById(R.id.linAgreeOrRefuse)
        var viewLine: View? = itemView.findViewById(com.devil.library.media.R.id.viewLine)
        var imgTsIcon: ImageView? = itemView.findViewById(R.id.imgTsIcon)
        var imgSex: ImageView? = itemView.findViewById(R.id.imgSex)
    }
}
