/*
 * Binds the recent-chats list for forwarding on BaseRecyclerAdapter, reusing the row layout of the
 * indexed friend adapter. onCreate inflates each row into ViewHolder, and onBind fills in the name
 * and avatar while hiding the checkbox. The adapter also declares its own listId,
 * OnCheckClickListener and nine-chat limit dialog.
 */
package com.example.imxchm.view.adapter

import android.annotation.SuppressLint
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
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

//最近
class ForwardZjAdapter(var mContext: Context, var listener: OnCheckClickListener) :
    BaseRecyclerAdapter<FriendItemEntity>() {
    /**
     * Set by showToash on every call, so its button callbacks dismiss the dialog just built.
     */
    lateinit var dialog: CustomDialog
    val listId = mutableListOf<FriendItemEntity>() //多选集合

    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_forward, parent, false)
        return ViewHolder(view)
    }

    /**
     * Hands the entity, its holder and the shared listId to listener.onOperate.
     */
    private fun setOnCheckClickListener(
        listener: OnCheckClickListener,
        entity: FriendItemEntity, holder: RecyclerView.ViewHolder,
        listId: MutableList<FriendItemEntity>
    ) {
        listener.onOperate(entity, holder, listId)
    }

    // 回调接口
    interface OnCheckClickListener {
        // 列表中某个联系人选择框的点击回调
        fun onOperate(entity: FriendItemEntity, holder: RecyclerView.ViewHolder, listId: MutableList<FriendItemEntity>)
    }
    @SuppressLint("SetTextI18n")
    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, entity: FriendItemEntity?) {
        val holder = viewHolder as ViewHolder
        // Shows the remark name when it is set and non-empty, else the nickname.
        val showTitle = if (entity != null && !entity.remark_name.isNullOrEmpty()) {
            entity.remark_name
        } else {
            entity!!.nickname
        }
        holder.tvName.text = showTitle

        // The checkbox is hidden in this list, yet its checked state is still restored from the
        // entity, so a recycled row does not keep a previous contact's value.
        holder.imgCheck.visibility = View.GONE
        holder.imgCheck.isChecked = entity.isCheck


        // A row tap is routed to the hidden checkbox's click, which toggles its checked state.
        holder.rl_all.setOnClickListener {
            holder.imgCheck.performClick()
        }

        Glide.with(mContext)
            .load(entity.head_icon).placeholder(R.mipmap.moren_tou)
            .into(holder.imgHeadPic)
    }

    @SuppressLint("WrongConstant")
    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<FriendItemEntity>.Holder(itemView) {
        var tvName = itemView.findViewById(R.id.tvName) as TextView
        var imgCheck = itemView.findViewById(R.id.imgCheck) as CheckBox
        var imgHeadPic = itemView.findViewById(R.id.imgHeadPic) as CustomRoundAngleImageView
        var rl_all = itemView.findViewById(R.id.rl_all) as RelativeLayout


    }

    /**
     * Builds the nine-chat limit dialog with a fresh CustomDialog; both of its buttons only
     * dismiss it.
     */
    fun showToash() {//最多只能选择9个聊天
        dialog = CustomDialog(mContext, R.style.MyDialog, R.layout.zf_jiu_dialog, "最多只能选择9个聊天")
        dialog.showChooseDialog(object : CustomDialog.OnBtnClickListener{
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
