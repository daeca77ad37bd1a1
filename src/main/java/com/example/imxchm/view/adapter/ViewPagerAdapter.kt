/*
 * Binds detail entries into rows with an avatar loaded by Glide, a nickname, content, a like count
 * and a like icon, and reports two kinds of taps through one callback. onCreate inflates a row
 * into the inner ViewHolder. onBind fills the row and wires the like icon and the avatar to the
 * same private helper, each with its own flag value. Each callback carries the entry, its bound
 * position, the holder and the icon's selected state at the moment of the tap, so the listener can
 * update that row in place.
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
import com.example.imxchm.model.bean.XyDetailEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.widget.PrettyImageView

class ViewPagerAdapter(
    var mContext: Context,
    var listener: OnDetailZanClickListener
) : BaseRecyclerAdapter<XyDetailEntity.DetailItem>() {

    interface OnDetailZanClickListener {
        fun onZanOperate(
            flag: Int,
            goodItem: XyDetailEntity.DetailItem,
            position: Int,
            isLike: Boolean,
            holder: ViewHolder
        ) // flag = 1 点击点赞， flag = 2 点击头像
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.detail_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: XyDetailEntity.DetailItem
    ) {
        if (viewHolder is ViewHolder) {
            // The placeholder shows until the image arrives, and a rebind starts a new request on
            // the same avatar view for the new entry.
            Glide.with(mContext).asBitmap().load(data.head_icon).placeholder(R.mipmap.moren_tou)
                .into(viewHolder.head!!)
            viewHolder.tvTitle!!.run {
                text = data.nickname
            }
            viewHolder.xyContent!!.run {
                text = data.content
            }
            viewHolder.tvZanNum!!.run {
                text = data.count
            }
            viewHolder.imgZan!!.run {
                setSelected(data.is_like)
                setOnClickListener {
                    setOnDetailZanClickListener(
                        1,
                        listener,
                        data,
                        RealPosition,
                        viewHolder.imgZan!!.isSelected(),
                        viewHolder
                    )
                }
                // This handler is set inside the icon's run block but is attached to the avatar.
                // It passes flag 2 and otherwise the same values as the icon handler.
                viewHolder.head!!.setOnClickListener {
                    setOnDetailZanClickListener(
                        2,
                        listener,
                        data,
                        RealPosition,
                        viewHolder.imgZan!!.isSelected(),
                        viewHolder
                    )
                }
            }
        }
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvTitle: TextView? = itemView.findViewById(R.id.tvTitle)
        var xyContent: TextView? = itemView.findViewById(R.id.xyContent)
        var head: PrettyImageView? = itemView.findViewById(R.id.head)
        var imgZan: ImageView? = itemView.findViewById(R.id.imgZan)
        var tvZanNum: TextView? = itemView.findViewById(R.id.tvZanNum)
    }


    private fun setOnDetailZanClickListener(
        flag: Int,
        listener: OnDetailZanClickListener,
        goodItem: XyDetailEntity.DetailItem,
        position: Int,
        isLike: Boolean,
        holder: ViewHolder
    ) {
        listener.onZanOperate(flag, goodItem, position, isLike, holder)
    }
}
