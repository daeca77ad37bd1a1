/*
 * Binds NearEntity.NearItem records into rows of the item_fqr layout for a RecyclerView built on
 * BaseRecyclerAdapter. onCreate inflates a row and wraps it in the inner ViewHolder, which looks
 * up its child views once when it is built. onBind then fills those views from one item: text
 * fields, a sex icon, a head picture loaded through Glide, a badge shown by is_angel, and two tag
 * views whose visibility depends on the item's label list.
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
import com.example.imxchm.model.bean.NearEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.widget.PrettyImageView

class FQRAdapter(mContext: Context) : BaseRecyclerAdapter<NearEntity.NearItem>() {
    /**
     * This context is used both to inflate rows and as the Glide load scope.
     */
    var mContext: Context = mContext
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder = ViewHolder(
        LayoutInflater.from(mContext).inflate(R.layout.item_fqr, parent, false)
    )

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: NearEntity.NearItem) {
        // Holders of any other type are left unbound.
        if (viewHolder is ViewHolder) {
            viewHolder.apply {
                tvName!!.text = data.nickname
                // Only sex == 1 gets the man icon; any other value, such as 0 or 2, shows the
                // woman icon.
                imgSex!!.setImageResource(if (data.sex == 1) R.mipmap.man else R.mipmap.woman)
                // The moren_tou image is shown until the head icon loads.
                Glide.with(mContext)
                    .load(data.head_icon)
                    .placeholder(com.example.imxchm.R.mipmap.moren_tou)
                    .into(imgHeadPic!!)
                tvBz!!.text = data.signature
                tvDistance!!.text = data.location
                imgTsIcon!!.visibility = if (data.is_angel == 1) View.VISIBLE else View.GONE
                // Label count decides the tags: none hides both, and two or more shows both without
                // reading their types.
                when (data.label.size) {
                    // Each branch sets both tag views explicitly, because a recycled holder keeps
                    // the visibility from its previous item.
                    0 -> {
                        tvFqr!!.visibility = View.GONE
                        tvBookSale!!.visibility = View.GONE
                    }
                    1 -> {
                        // With exactly one label, its type picks the tag: "initiator" shows tvFqr,
                        // "books" shows tvBookSale, and any other type hides both.
                        val type = (data.label[0] as NearEntity.NearItem.LabelItem).type
                        if (type == "initiator") {
                            tvFqr!!.visibility = View.VISIBLE
                            tvBookSale!!.visibility = View.GONE
                        } else if (type == "books") {
                            tvFqr!!.visibility = View.GONE
                            tvBookSale!!.visibility = View.VISIBLE
                        } else {
                            tvFqr!!.visibility = View.GONE
                            tvBookSale!!.visibility = View.GONE
                        }
                    }
                    else -> {
                        tvFqr!!.visibility = View.VISIBLE
                        tvBookSale!!.visibility = View.VISIBLE
                    }
                }

            }
        }
    }

    /**
     * Fields are nullable, but onBind dereferences each with !!, so an id missing from item_fqr
     * fails at bind time.
     */
    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<NearEntity.NearItem>.Holder(itemView) {
        var imgHeadPic: PrettyImageView? =
            itemView.findViewById(com.example.imxchm.R.id.imgHeadPic) as PrettyImageView?
        var tvName: TextView? = itemView.findViewById(com.example.imxchm.R.id.tvName) as TextView?
        var imgSex: ImageView? = itemView.findViewById(com.example.imxchm.R.id.imgSex) as ImageView?
        var imgTsIcon: ImageView? =
            itemView.findViewById(com.example.imxchm.R.id.imgTsIcon) as ImageView?
        var tvFqr: TextView? = itemView.findViewById(com.example.imxchm.R.id.tvFqr) as TextView?
        var tvBookSale: TextView? =
            itemView.findViewById(com.example.imxchm.R.id.tvBookSale) as TextView?
        var tvBz: TextView? = itemView.findViewById(com.example.imxchm.R.id.tvBz) as TextView?
        var tvDistance: TextView? =
            itemView.findViewById(com.example.imxchm.R.id.tvDistance) as TextView?
    }
}
