/*
 * Shows a list of groups in a RecyclerView built on BaseRecyclerAdapter. onCreate inflates
 * group_list_item into a ViewHolder that holds the image and name views, and onBind writes the
 * item's name and loads its picture with Glide.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.model.bean.im.GroupListEntity.GroupListItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class GroupAdapter(var mContext: Context, var mListener: OnItemClickListener) : BaseRecyclerAdapter<GroupListItem>() {

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.group_list_item, parent, false))
    }

    /**
     * A holder that isn't this adapter's ViewHolder is left unbound.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder, realPosition: Int, data: GroupListItem) {
        when (viewHolder) {
            is ViewHolder -> {
                viewHolder.tv_group_name!!.text = data.name;
                // ic_qun_moren stays visible until Glide has loaded data.picture.
                Glide.with(mContext).load(data.picture).placeholder(R.mipmap.ic_qun_moren).into(viewHolder.iv_group_img!!);
            }
        }
    }


    private fun setOnItemClickListener(holder: ViewHolder, data: GroupListItem, listener: OnItemClickListener) {
        listener.onClick(holder, data)
    }


    /**
     * The holder is passed along with the item so the caller can reach the row's views.
     */
    interface OnItemClickListener {
        fun onClick(holder: ViewHolder, data: GroupListItem)
    }

    /**
     * Both views are looked up once, when the holder is created.
     */
    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<GroupListItem>.Holder(itemView) {
        var iv_group_img: ImageView? = itemView.findViewById(R.id.iv_group_img)
        var tv_group_name: TextView? = itemView.findViewById(R.id.tv_group_name)
    }
}
