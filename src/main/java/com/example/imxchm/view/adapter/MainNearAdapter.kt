/*
 * Binds nearby-user entries into RecyclerView rows. onCreate inflates item_mainnear into a
 * ViewHolder that looks up its child views once, and onBind fills those views from one
 * NearEntity.NearItem. Name, signature and location text are copied straight from the item, sex
 * picks one of two icons, and the avatar loads through Glide. The is_angel flag toggles an icon,
 * and the item's label list decides which of two tag views appear.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.model.bean.NearEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.widget.PrettyImageView

/**
 *    desc   : Main页面附近列表
 */
class MainNearAdapter(var mContext: Context) :
    BaseRecyclerAdapter<NearEntity.NearItem>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // parent, while RecyclerView attaches the view itself.
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_mainnear, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder?,
        realPosition: Int,
        data: NearEntity.NearItem
    ) {
        // Only holders of this adapter's own ViewHolder type are filled; any other holder passes
        // through untouched.
        if(viewHolder is ViewHolder){
            viewHolder.tvName.setText(data.nickname)
            // Only sex 1 shows the man icon; any other value, such as 0, shows the woman icon.
            viewHolder.imgSex.setImageResource(if(data.sex == 1) R.mipmap.man else R.mipmap.woman)
            // The placeholder shows until the image loads, so a recycled row never keeps the
            // previous user's avatar on screen.
            Glide.with(mContext).load(data.head_icon).placeholder(R.mipmap.moren_tou).into(viewHolder.imgHeadPic)
            viewHolder.tvBz.setText(data.signature)
            viewHolder.tvDistance.setText(data.location)
            // GONE rather than INVISIBLE, so a hidden icon takes no space in the row.
            viewHolder.imgTsIcon.visibility = if(data.`is_angel` == 1) View.VISIBLE else View.GONE
            // The number of labels decides the two tags. With 0 both are hidden and with 2 both
            // are shown whatever their types. With more than 2, each tag is shown only if some
            // label has its type.
            when(data.`label`.size){
                // Every branch sets both tags, because a recycled holder keeps whatever visibility
                // the previous row left.
                0 -> {
                    viewHolder.tvFqr.visibility = View.GONE
                    viewHolder.tvBookSale.visibility = View.GONE
                }
                1 -> {
                    val it = data.label[0]
                    // The cast only gives access to the label's type string.
                    val label = (it as NearEntity.NearItem.LabelItem).type
                    // A single label of any other type hides both tags.
                    if(label == "initiator"){
                        viewHolder.tvFqr.visibility = View.VISIBLE
                        viewHolder.tvBookSale.visibility = View.GONE
                    }else if(label == "books"){
                        viewHolder.tvFqr.visibility = View.GONE
                        viewHolder.tvBookSale.visibility = View.VISIBLE
                    }else{
                        viewHolder.tvFqr.visibility = View.GONE
                        viewHolder.tvBookSale.visibility = View.GONE
                    }
                }
                2 -> {
                    viewHolder.tvFqr.visibility = View.VISIBLE
                    viewHolder.tvBookSale.visibility = View.VISIBLE
                }
                else ->{
                    // For example, labels of types books, other and books hide tvFqr and show
                    // tvBookSale.
                    viewHolder.tvFqr.visibility = if(data.label.any { it.type == "initiator" }) View.VISIBLE else View.GONE
                    viewHolder.tvBookSale.visibility = if(data.label.any { it.type == "books" }) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Views are found once when the holder is created, so onBind does not search the view tree on
     * every bind.
     */
    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var imgHeadPic = itemView.findViewById<PrettyImageView>(R.id.imgHeadPic)
        var imgTsIcon = itemView.findViewById<ImageView>(R.id.imgTsIcon)

        var tvName = itemView.findViewById<TextView>(R.id.tvName)
        var imgSex = itemView.findViewById<ImageView>(R.id.imgSex)
        var tvFqr = itemView.findViewById<TextView>(R.id.tvFqr)
        var tvBookSale = itemView.findViewById<TextView>(R.id.tvBookSale)
        var tvBz = itemView.findViewById<TextView>(R.id.tvBz)
        var tvDistance = itemView.findViewById<TextView>(R.id.tvDistance)

        var linNearParent = itemView.findViewById<RelativeLayout>(R.id.linNearParent)

    }
}
