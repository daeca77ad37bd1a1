/*
 * Lists entries with their content, creation time, like count and a like icon, and reports taps on
 * the icon to the listener. onCreate inflates one row, and the inner ViewHolder caches its four
 * views. onBind copies an entry's fields into those views as given, without formatting. The icon's
 * selected state follows is_like, and a tap passes the bound position and entry through a private
 * helper to onClickZan.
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
import com.example.imxchm.model.bean.UserXyEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class UserXyAdapter(
    var mContext: Context,
    var mListener: OnZanItemClickListener
) : BaseRecyclerAdapter<UserXyEntity.XyItem>() {

    interface OnZanItemClickListener {
        fun onClickZan(position: Int, data: UserXyEntity.XyItem)
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.userxy_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: UserXyEntity.XyItem
    ) {
        // onCreate only builds this ViewHolder, so this check mainly provides the smart cast; a
        // holder of any other type would be left unbound.
        if (viewHolder is ViewHolder) {
            viewHolder.tvXyContent!!.run {
                text = data.content
            }
            viewHolder.tvTime!!.run {
                text = data.created_at
            }
            viewHolder.tvZanNum!!.run {
                text = (data.count)
            }
            viewHolder.imgZan!!.run {
                // The selected state is reset from the data on every bind, so a recycled icon does
                // not keep the previous entry's state.
                setSelected(data.is_like)
                setOnClickListener {
                    setOnMsgItemClickListener(RealPosition, data, mListener)
                }
            }
        }
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvXyContent: TextView? = itemView.findViewById(R.id.tvXyContent)
        var tvTime: TextView? = itemView.findViewById(R.id.tvTime)
        var imgZan: ImageView? = itemView.findViewById(R.id.imgZan)
        var tvZanNum: TextView? = itemView.findViewById(R.id.tvZanNum)
    }

    private fun setOnMsgItemClickListener(
        position: Int,
        data: UserXyEntity.XyItem,
        listener: OnZanItemClickListener
    ) {
        listener.onClickZan(position, data)
    }
}
