/*
 * Shows group members as rows of group_member_item, filling in each member's nickname, join date,
 * avatar and two badges from a GroupUserItem. The delete label is shown only when the adapter is
 * built with isShowDel and the member's permission_type is not "2". Tapping it passes that row's
 * item to callBack, so the caller performs the removal and refreshes the list.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.model.bean.im.GroupUserListEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * 描述：群成员列表  展示
 */
class GroupUserListAdapter(
    var mContext: Context,
    var isShowDel: Boolean,
    var callBack: (GroupUserListEntity.GroupUserItem) -> Unit
) :
    BaseRecyclerAdapter<GroupUserListEntity.GroupUserItem>() {

    /**
     * attachToRoot is false so the row gets layout params from the RecyclerView without being
     * added to it; RecyclerView attaches the row itself.
     */
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.group_member_item, parent, false)
        )
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: GroupUserListEntity.GroupUserItem
    ) {
        // Only holders made by onCreate are filled in; any other holder type is left as it is.
        if (viewHolder is ViewHolder) {
            val holder = viewHolder
            holder.tvNickName!!.text = data.nickname
            // The same permission_type "2" test hides the delete label two lines below, so a
            // member showing this badge can never be offered for deletion.
            holder.tvFqr!!.isVisible = data.permission_type == "2"
            holder.imgTsIcon!!.isVisible = data.is_angel == 1
            holder.tvDel!!.isVisible = isShowDel && data.permission_type != "2"
            // created_at is multiplied by 1000 to get milliseconds, e.g. 1700000000 becomes
            // 1700000000000; the Long literal makes the product a Long, so it cannot overflow Int.
            holder.tvTime!!.text = "加入时间：" + TimeUtils.millis2String(data.created_at*1000L,"yyyy-MM-dd")
            // The placeholder shows while the avatar loads and stays if head_icon cannot be
            // loaded.
            Glide.with(mContext).load(data.head_icon)
                .placeholder(R.mipmap.ic_qun_moren).into(holder.imgHeadPic!!)
            // The listener is set again on every bind so a recycled row calls back with its
            // current item, not the one it showed before.
            holder.tvDel!!.setOnClickListener { callBack(data) }

        }
    }

    private fun setOnItemClickListener(
        holder: ViewHolder,
        data: GroupUserListEntity.GroupUserItem,
        listener: OnItemClickListener
    ) {
        listener.onClick(holder, data)
    }

    inner class ViewHolder(itemView: View) :
        BaseRecyclerAdapter<GroupUserListEntity.GroupUserItem>.Holder(itemView) {
        var tvNickName: TextView? = itemView.findViewById(R.id.tv_name)
        var tvFqr: TextView? = itemView.findViewById(R.id.tvFqr)
        var imgTsIcon: ImageView? = itemView.findViewById(R.id.imgTsIcon)
        var imgHeadPic: ImageView? = itemView.findViewById(R.id.iv_img)
        var tvTime: TextView? = itemView.findViewById(R.id.tvTime)
        var viewLine: View? = itemView.findViewById(com.devil.library.media.R.id.viewLine)
        var tvDel: TextView? = itemView.findViewById(R.id.tvDel)
    }

    interface OnItemClickListener {

        fun onClick(holder: ViewHolder, data: GroupUserListEntity.GroupUserItem)
    }

}
