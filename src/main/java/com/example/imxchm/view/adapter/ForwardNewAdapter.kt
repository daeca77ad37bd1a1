/*
 * Binds an alphabetically indexed friend list for forwarding, where each contact row has a
 * checkbox for multi-select. Title rows and content rows are inflated from separate layouts into
 * IndexVH and ContentVH. Checking a row adds its entity to listId and unchecking removes it. After
 * each accepted change, the shared listId is handed to the OnCheckClickListener. Selection stops
 * at nine entries: a further check is undone and a dialog is shown instead.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.api.widget.CustomDialog
import com.example.imxchm.api.widget.CustomRoundAngleImageView
import com.example.imxchm.model.bean.FriendItemEntity
import me.yokeyword.indexablerv.IndexableAdapter

class ForwardNewAdapter(context: Context, var listener: OnCheckClickListener) :
    IndexableAdapter<FriendItemEntity>() {
    /**
     * Selected entities in the order they were checked; the same list object goes to the listener
     * each time, so callers holding it see later changes.
     */
    val listId = mutableListOf<FriendItemEntity>() //多选集合
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private val mContext: Context = context
    /**
     * Assigned anew by each showToash call, so its button callbacks dismiss the dialog just built.
     */
    lateinit var dialog: CustomDialog

    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_index_contact, parent, false)
        return IndexVH(view)
    }

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_forward, parent, false)
        return ContentVH(view)
    }

    override fun onBindTitleViewHolder(
        holder: RecyclerView.ViewHolder,
        indexTitle: String,
        type: Int
    ) {
        val vh = holder as IndexVH
        // Type 1 titles get grey text and type 2 titles get blue; any other type leaves the
        // recycled view untouched.
        when (type) {
            1 -> {
                vh.tv.text = indexTitle
                vh.tv.setTextColor(mContext.resources.getColor(R.color.color_555555))
            }
            2 -> {
                vh.tv.text = indexTitle
                // Any type 2 title containing the star symbol is replaced by the fixed
                // starred-friends label.
                if (indexTitle.contains("☆")) {
                    vh.tv.text = "☆ 星标朋友"
                }
                vh.tv.setTextColor(mContext.resources.getColor(R.color.color_2376FF))
            }
        }
    }

    override fun onBindContentViewHolder(
        holder: RecyclerView.ViewHolder,
        entity: FriendItemEntity?
    ) {
        val vh = holder as ContentVH
        // Prefers a non-empty remark name and falls back to the nickname.
        val showTitle = if (entity != null && !entity.remark_name.isNullOrEmpty()) {
            entity.remark_name
        } else {
            entity!!.nickname
        }
        vh.tvName.text = showTitle
        Glide.with(mContext)
            .load(entity.head_icon)
            .placeholder(R.mipmap.moren_tou)
            .into(vh.imgHeadPic)

        vh.imgCheck.isChecked = entity.isCheck
        // Rows flagged isCheckNo clear listeners a recycled holder may still carry, so neither the
        // row nor the box changes selection.
        if (entity.isCheckNo) {
            //不可点击
            vh.rl_all.setOnClickListener(null)
            vh.imgCheck.setOnClickListener(null)
            vh.imgCheck.isClickable = false
        } else {
            //多选时
            vh.rl_all.setOnClickListener {
                vh.imgCheck.performClick()
            }
            vh.imgCheck.setOnClickListener {
                // CheckBox toggles its state before calling this listener, so isChecked already
                // holds the new value.
                entity.isCheck = vh.imgCheck.isChecked
                if (entity.isCheck) {
                    // With nine already selected, a tenth check is undone on both entity and view,
                    // the dialog shows and the listener is skipped.
                    if (listId.size >= 9) {
                        entity.isCheck = false
                        vh.imgCheck.isChecked = false
                        showToash()
                        return@setOnClickListener
                    }
                    listId.add(entity)
                } else {
                    listId.remove(entity)
                }
                setOnCheckClickListener(listener, entity, holder, listId)
            }
        }

    }
    private fun setOnCheckClickListener(
        listener: OnCheckClickListener,
        entity: FriendItemEntity, holder: RecyclerView.ViewHolder,
        listId: MutableList<FriendItemEntity>
    ) {
        listener.onOperate(entity, holder, listId)
    }
    private inner class IndexVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv: TextView = itemView.findViewById(R.id.tv_index)
    }

    private inner class ContentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var imgHeadPic: CustomRoundAngleImageView = itemView.findViewById(R.id.imgHeadPic)
        var imgCheck: CheckBox = itemView.findViewById(R.id.imgCheck)
        var rl_all: RelativeLayout = itemView.findViewById(R.id.rl_all)
    }

    // 回调接口
    interface OnCheckClickListener {
        // 列表中某个联系人选择框的点击回调
        fun onOperate(entity: FriendItemEntity, holder: RecyclerView.ViewHolder, listId: MutableList<FriendItemEntity>)
    }

    /**
     * Builds a new dialog with the nine-chat limit message; both of its buttons only dismiss it.
     */
    fun showToash() {//最多只能选择9个聊天
        dialog = CustomDialog(mContext, R.style.MyDialog, R.layout.zf_jiu_dialog, "最多只能选择9个聊天")
        dialog.showChooseDialog(object : CustomDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialog.dismiss()
            }

            override fun onOkClick() {
                dialog.dismiss()
            }

        })
        dialog.show()
    }


}
