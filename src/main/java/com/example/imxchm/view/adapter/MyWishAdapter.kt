/*
 * Binds wish-list rows. onCreate inflates my_wish_item into a ViewHolder, and onBind fills the
 * content, a status icon, a time line and the rejection reason from one MyWishEntity.WishItem. The
 * status string chooses the icon and time prefix, and then sys_del may override the icon. Clicking
 * the tv_del view hands the holder and item to the OnMsgItemClickListener passed in, so handling
 * happens outside the adapter.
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
import com.example.imxchm.model.bean.MyWishEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 *    desc   : 心愿单
 */
class MyWishAdapter(
    var mContext: Context,
    var mListener: OnMsgItemClickListener
) : BaseRecyclerAdapter<MyWishEntity.WishItem>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.my_wish_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder?,
        realPosition: Int,
        data: MyWishEntity.WishItem
    ) {
        if (viewHolder is ViewHolder) {
            viewHolder.tvXtTitle.setText(data.content)
            // Reset on every bind so a recycled row does not keep a reason from an earlier
            // rejected item; only status "2" shows it again.
            viewHolder.tvBtg.visibility = View.GONE
            // Status is matched as a string. Anything other than "1" or "2", such as "0" or null,
            // takes the last branch: pending icon and the "发布时间：" prefix.
            when (data.status) {
                "1" -> {  //审核通过
                    viewHolder.imgState.setBackgroundResource(R.mipmap.ok_icon)
                    // All three branches print updated_at; only the prefix changes.
                    viewHolder.tvTime.setText("审核时间：" + data.updated_at)
                }
                "2" -> {   //不通过
                    viewHolder.tvBtg.visibility = View.VISIBLE
                    viewHolder.imgState.setBackgroundResource(R.mipmap.no_icon)
                    viewHolder.tvBtg.setText(data.reason)
                    viewHolder.tvTime.setText("审核时间：" + data.updated_at)
                }
                else ->{  //待审核
                    viewHolder.imgState.setBackgroundResource(R.mipmap.dai_icon)
                    viewHolder.tvTime.setText("发布时间：" + data.updated_at)
                }
            }
            // This runs after the status icon is set, so sys_del "1" replaces whichever icon the
            // status chose.
            if("1" == data.sys_del){//管理员强制下架
                viewHolder.imgState.setBackgroundResource(R.mipmap.ic_qzxj_icon)
            }
            // INVISIBLE keeps the view's space in the layout, and its text is still filled below.
            viewHolder.tvLy.visibility = View.INVISIBLE
            viewHolder.tvLy.setText("理由：" + data.reason)
            // Set again on each bind so the click uses this row's item, not the one a recycled
            // holder showed before.
            viewHolder.tvDel.setOnClickListener { setOnMsgItemClickListener(viewHolder, data, mListener) }

        }
    }

    private fun setOnMsgItemClickListener(
        viewHolder: MyWishAdapter.ViewHolder,
        data: MyWishEntity.WishItem,
        mListener: OnMsgItemClickListener
    ) {
        mListener.onRead(viewHolder,data)
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvXtTitle = itemView.findViewById<TextView>(R.id.tv_type_name)
        var tvTime = itemView.findViewById<TextView>(R.id.tv_date)
        var tvDel = itemView.findViewById<TextView>(R.id.tv_del)
        var imgState = itemView.findViewById<ImageView>(R.id.img_state)
        var tvBtg = itemView.findViewById<TextView>(R.id.tv_btg)
        var tvLy = itemView.findViewById<TextView>(R.id.tv_ly)
    }

    /**
     * Implemented by the caller to handle a click on a row's tv_del view, receiving that row's
     * holder and item.
     */
    interface OnMsgItemClickListener {
        fun onRead(holder: ViewHolder, data: MyWishEntity.WishItem)
    }

}
