/*
 * Shows group members as rows with a checkbox and keeps listId as the list of members the user has
 * checked. Each checkbox click copies the new checked state into the item, adds the item to listId
 * or removes it, then passes the item, holder and listId to the listener. A tap anywhere on the
 * row goes through the checkbox, so both paths run the same update. When type is 1 the checkbox is
 * hidden.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.model.bean.im.GroupUserListEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * 描述：可勾选的群成员列表
 */
class GroupUserRemoveAdapter(
    var mContext: Context,
    var listener: OnCheckClickListener,
    var type: Int
) : BaseRecyclerAdapter<GroupUserListEntity.GroupUserItem>() {

    /**
     * Items appear in the order they were checked; unchecking removes the first element equal to
     * the item, and nothing changes if none is found.
     */
    val listId: MutableList<GroupUserListEntity.GroupUserItem> = mutableListOf()

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_remove_group, parent, false)
        )
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: GroupUserListEntity.GroupUserItem
    ) {
        if (viewHolder is ViewHolder) {
            val vh = viewHolder
            vh.tvNameGro!!.text = data.nickname
            Glide.with(mContext).load(data.head_icon).placeholder(R.mipmap.ic_qun_moren)
                .into(vh.imgHeadPicGro!!)
            // The checkbox is hidden here but still bound below, so isCheck and listId work the
            // same for either type.
            if (type == 1) vh.imgCheckGro!!.visibility = View.GONE
            // Rows are recycled, so the checked state is restored from the item rather than kept
            // from the view's last use.
            vh.imgCheckGro!!.isChecked = data.isCheck
            vh.rlAll?.setOnClickListener {
                // performClick on a CheckBox toggles it first and then runs its click listener, so
                // a row tap behaves exactly like tapping the checkbox.
                vh.imgCheckGro!!.performClick()
            }
            vh.imgCheckGro!!.setOnClickListener {
                // isChecked already holds the toggled value here, so the item records the state
                // the user just chose.
                data.isCheck = vh.imgCheckGro!!.isChecked
                if (data.isCheck) {
                    listId.add(data)
                } else {
                    listId.remove(data)
                }
                setOnCheckClickListener(
                    listener,
                    data, vh, listId
                )
            }

        }
    }

    private fun setOnCheckClickListener(
        listener: OnCheckClickListener,
        entity: GroupUserListEntity.GroupUserItem,
        holder: RecyclerView.ViewHolder,
        listId: List<GroupUserListEntity.GroupUserItem>
    ) {
        // The adapter's own listId is passed, not a copy, so later toggles also change the list
        // the listener received.
        listener.onOperate(entity, holder, listId)
    }

    inner class ViewHolder(itemView: View) :
        BaseRecyclerAdapter<GroupUserListEntity.GroupUserItem>.Holder(itemView) {
        var imgCheckGro: CheckBox? = itemView.findViewById(R.id.imgCheckGro)
        var imgHeadPicGro: ImageView? = itemView.findViewById(R.id.imgHeadPicGro)
        var tvNameGro: TextView? = itemView.findViewById(R.id.tvNameGro)
        var rlAll : RelativeLayout? = itemView.findViewById(R.id.rl_all)
    }


    interface OnCheckClickListener {
        fun onOperate(
            entity: GroupUserListEntity.GroupUserItem, holder: RecyclerView.ViewHolder,
            listId: List<GroupUserListEntity.GroupUserItem>
        )

    }

}
