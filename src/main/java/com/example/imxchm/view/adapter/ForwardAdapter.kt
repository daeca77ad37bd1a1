/*
 * Shows an indexed list of UserEntity contacts in which the user can check up to nine entries.
 * Title rows show the index text, with color and wording chosen by type. Content rows show a nick
 * and a check box that mirrors entity.isCheck. Each accepted check or uncheck updates listId and
 * reports the entity, its holder and the whole list to the OnCheckClickListener. An attempt to
 * check a tenth entry is reverted and a CustomDialog is shown instead.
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
import com.example.imxchm.R
import com.example.imxchm.api.widget.CustomDialog
import com.example.imxchm.api.widget.CustomRoundAngleImageView
import com.example.imxchm.model.bean.UserEntity
import me.yokeyword.indexablerv.IndexableAdapter

class ForwardAdapter(context: Context,  listener: OnCheckClickListener) :
    IndexableAdapter<UserEntity>() {
    lateinit var dialog: CustomDialog

    private val mInflater: LayoutInflater
    private val mContext: Context
    var listener: OnCheckClickListener
    /**
     * Checked entities in the order they were checked, capped at nine by the click handler; it
     * changes only through clicks and is never rebuilt from isCheck.
     */
    val listId = mutableListOf<UserEntity>()
    init {
        this.mInflater = LayoutInflater.from(context)
        mContext = context
        this.listener = listener
    }

    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return IndexVH(mInflater.inflate(R.layout.item_index_forward, parent, false))
    }

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ContentVH(mInflater.inflate(R.layout.item_forward, parent, false))
    }

    override fun onBindTitleViewHolder(
        holder: RecyclerView.ViewHolder,
        indexTitle: String,
        type: Int
    ) {
        val indexVH = holder as IndexVH
        // Type 1 titles are gray and type 2 titles are blue; any other type leaves the text and
        // color as a recycled holder last had them.
        when (type) {
            1 -> {
                indexVH.tv.text = indexTitle
                indexVH.tv.setTextColor(mContext.resources.getColor(R.color.color_555555))
            }
            2 -> {
                indexVH.tv.text = indexTitle
                // Any type 2 title containing the star character is replaced by a fixed
                // starred-section label.
                if (indexTitle.contains("☆")) {
                    indexVH.tv.text = "☆ 星标朋友"
                }
                indexVH.tv.setTextColor(mContext.resources.getColor(R.color.color_2376FF))
            }
        }
    }

    override fun onBindContentViewHolder(
        holder: RecyclerView.ViewHolder?,
        entity: UserEntity?
    ) {
        val indexVH = holder as ContentVH
        indexVH.tvName.text = entity!!.nick
        // The check state is restored from the entity because holders are reused across entities.
        indexVH.imgCheck.isChecked = entity.isCheck

        indexVH.rl_all.setOnClickListener{
            // A tap anywhere on the row goes through performClick, which toggles the box and runs
            // the listener below.
            indexVH.imgCheck.performClick()
        }
        indexVH.imgCheck.setOnClickListener {
            // By the time this runs the box has already toggled, so isChecked is the new state.
            entity.isCheck =  indexVH.imgCheck.isChecked
            if (entity.isCheck) {
                // Example: with nine entities already in listId, checking a tenth resets the box
                // and the entity to unchecked, shows the dialog, and skips the listener call.
                if (listId.size >= 9) {
                    indexVH.imgCheck.isChecked=false
                    entity.isCheck = false
                    showToash()
                    return@setOnClickListener
                }
                listId.add(entity)
            } else {
                listId.remove(entity)
            }
            // The listener receives the adapter's own mutable listId, not a snapshot.
            setOnCheckClickListener(listener, entity, holder, listId)
        }
    }

    /**
     * 选中点击
     */
    private fun setOnCheckClickListener(
        listener: OnCheckClickListener,
        entity: UserEntity,
        holder: RecyclerView.ViewHolder,
        listId: List<UserEntity>
    ) {
        listener.onOperate(entity, holder, listId)
    }

    fun showToash() {
         // Each call builds a new dialog and overwrites the field; both buttons only dismiss it.
         dialog = CustomDialog(mContext, R.style.MyDialog, R.layout.zf_jiu_dialog, "最多只能选择9个聊天")
        dialog.showChooseDialog(object : CustomDialog.OnBtnClickListener {
            override fun onOkClick() {//确定
                dialog.dismiss()
            }
            override fun onCancelClick() {//取消
                dialog.dismiss()
            }
        })
        dialog.show()
    }
    private inner class IndexVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv: TextView

        init {
            tv = itemView.findViewById(R.id.tv_index)
        }
    }

    private inner class ContentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView
        var imgCheck: CheckBox
        var imgHeadPic: CustomRoundAngleImageView
        var rl_all: RelativeLayout

        init {
            imgHeadPic =
                itemView.findViewById(com.example.imxchm.R.id.imgHeadPic) as CustomRoundAngleImageView
            tvName = itemView.findViewById(com.example.imxchm.R.id.tvName) as TextView
            imgCheck = itemView.findViewById(R.id.imgCheck) as CheckBox
            rl_all = itemView.findViewById(R.id.rl_all) as RelativeLayout
        }
    }

    /**
     * 点击接口回调
     */
     interface OnCheckClickListener {
        /**
         * Called after every accepted check change, with the updated list.
         */
        fun onOperate(entity: UserEntity, holder: RecyclerView.ViewHolder, listId : List<UserEntity>)
    }
}
