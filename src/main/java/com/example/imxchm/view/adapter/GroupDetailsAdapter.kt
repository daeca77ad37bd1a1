/*
 * Shows a group's members in a RecyclerView, each GroupInfoEntity.GroupMemberInfo row pairing a
 * name with an image. BaseRecyclerAdapter calls onCreate to inflate group_detail_item and onBind
 * to fill each row. onBind decides what to show from the nickname: the two fixed labels get a
 * bundled icon, and every other entry loads its head_icon through Glide.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.example.imxchm.R
import com.example.imxchm.model.bean.im.GroupInfoEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class GroupDetailsAdapter(var mContext: Context)
    : BaseRecyclerAdapter<GroupInfoEntity.GroupMemberInfo>() {

    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.group_detail_item, parent, false))
    }

    override fun onBind(
        holder: RecyclerView.ViewHolder?,
        RealPosition: Int,
        data: GroupInfoEntity.GroupMemberInfo
    ) {
        if (holder is ViewHolder) {
            val viewHolder = holder as ViewHolder
            viewHolder.tv_group_name_del!!.text = data.nickname
            // "移除" and "邀请" are the remove/invite action entries, not real members
            if(data.nickname == "移除"){
                // Clearing cancels any Glide load left on this reused ImageView by a member row;
                // without it, that load could finish later and replace the action icon.
                Glide.with(mContext).clear(viewHolder.iv_group_del!!)
                viewHolder.iv_group_del!!.setImageResource(R.mipmap.ic_del_yichu)
            }else if (data.nickname == "邀请"){
                Glide.with(mContext).clear(viewHolder.iv_group_del!!)
                viewHolder.iv_group_del!!.setImageResource(R.mipmap.ic_add_yaoqing)
            }else{
                // Members show ic_qun_moren until head_icon has loaded.
                val requestBuilder: RequestBuilder<Drawable?> = Glide.with(mContext)
                        .load(data.head_icon)
                        .placeholder(R.mipmap.ic_qun_moren)
                requestBuilder.into(viewHolder.iv_group_del!!)
            }
        }

    }


    /**
     * Finds both views once per inflated row; onBind asserts them non-null.
     */
    inner class ViewHolder(itemView: View): Holder(itemView) {
        var iv_group_del: ImageView? = null
        var tv_group_name_del: TextView? = null

        init {
            iv_group_del = itemView.findViewById(R.id.iv_group_del)
            tv_group_name_del = itemView.findViewById(R.id.tv_group_name_del)
        }
    }

    interface OnItemClickListener {
        fun onClick(holder: ViewHolder, data: GroupInfoEntity.GroupMemberInfo)
    }

    /**
     * Forwards a tap to listener.onClick with the row's holder and data.
     */
    private fun setOnItemClickListener(
        holder: ViewHolder,
        data: GroupInfoEntity.GroupMemberInfo,
        listener: OnItemClickListener
    ) {
        listener.onClick(holder, data)
    }
}
