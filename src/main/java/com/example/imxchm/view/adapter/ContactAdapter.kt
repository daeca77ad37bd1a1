/*
 * Contact list adapter for the indexable list library. It creates and binds two kinds of rows,
 * letter titles and friend rows, while the base adapter decides where each row goes.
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
import com.example.imxchm.model.bean.FriendItemEntity
import me.yokeyword.indexablerv.IndexableAdapter

/**
 * 通讯录好友列表（按首字母分组），显示头像和备注名（无备注时为昵称）
 */
class ContactAdapter(private val context: Context?) : IndexableAdapter<FriendItemEntity>() {

    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contact_index, parent, false)) {}

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ContentVH(LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false))

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String?, type: Int) {
        (holder.itemView as TextView).text = indexTitle
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: FriendItemEntity) {
        val vh = holder as ContentVH
        vh.name.text = entity.fieldIndexBy
        // The default head shows while the image loads and also when loading fails.
        Glide.with(vh.head).load(entity.head_icon).placeholder(R.mipmap.moren_tou).error(R.mipmap.moren_tou).into(vh.head)
    }

    /**
     * Looks up both child views once per holder, so binding does not search the view tree each
     * time.
     */
    private class ContentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val head: ImageView = itemView.findViewById(R.id.imgContactHead)
        val name: TextView = itemView.findViewById(R.id.tvContactName)
    }
}
