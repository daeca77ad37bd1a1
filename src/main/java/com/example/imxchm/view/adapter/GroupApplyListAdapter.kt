/*
 * Renders a RecyclerView list of group join requests, one row per
 * GroupUserListEntity.GroupUserItem, on top of BaseRecyclerAdapter, which calls onCreate to
 * inflate item_group_apply and onBind to fill each row. onBind sets the nickname, avatar, badge
 * and divider, then uses the item's status string to choose between agree/refuse buttons and a
 * status label. Taps on agree, refuse and the avatar go through small private helpers to the
 * single OnCheckClickListener the adapter holds. Each callback gets the item and its holder, so
 * the caller can act on the request and update that row.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.example.imxchm.R
import com.example.imxchm.model.bean.im.GroupUserListEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class GroupApplyListAdapter(var mContext: Context, listener: OnCheckClickListener)
    : BaseRecyclerAdapter<GroupUserListEntity.GroupUserItem>() {
    /**
     * Click handlers read this property when the tap happens, not when the row was bound, so
     * assigning a new listener also affects rows already on screen.
     */
    var listener: OnCheckClickListener = listener

    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group_apply,parent,false))
    }

    override fun onBind(holder: RecyclerView.ViewHolder?, RealPosition: Int, data: GroupUserListEntity.GroupUserItem) {
        if (holder is ViewHolder){
            val viewHolder = holder as ViewHolder
            viewHolder.tvNameGro!!.text = data.nickname
            // Only the row at position 0 hides its divider; with three requests, rows 1 and 2 show
            // it and row 0 does not.
            viewHolder.viewLine!!.visibility = if (RealPosition == 0) View.GONE else View.VISIBLE
            // Only is_angel equal to 1 shows the extra icon; 0 or any other value hides it.
            viewHolder.imgTsIcon!!.visibility = if(data.is_angel == 1)View.VISIBLE else View.GONE
            // Glide shows ic_qun_moren until head_icon has loaded, and loading into the same
            // ImageView replaces any request left from the row this holder showed before.
            val requestBuilder: RequestBuilder<Drawable?> = Glide.with(mContext)
                    .load(data.head_icon)
                    .placeholder(R.mipmap.ic_qun_moren)
            requestBuilder.into(viewHolder.imgHeadPicGro!!)

            // "0" is a pending request with agree/refuse buttons; other states only show a label
            when(data.status){
                "0"->{
                    viewHolder.tvStateGro!!.visibility = View.GONE
                    viewHolder.linAgreeOrRefuse!!.visibility = View.VISIBLE
                }
                "1"->{
                    viewHolder.linAgreeOrRefuse!!.visibility = View.GONE
                    viewHolder.tvStateGro!!.visibility = View.VISIBLE
                    viewHolder.tvStateGro!!.text = "已同意"
                }
                "2"->{
                    viewHolder.linAgreeOrRefuse!!.visibility = View.GONE
                    viewHolder.tvStateGro!!.visibility = View.VISIBLE
                    viewHolder.tvStateGro!!.text = "已拒绝"
                }
                "3"->{
                    viewHolder.linAgreeOrRefuse!!.visibility = View.GONE
                    viewHolder.tvStateGro!!.visibility = View.VISIBLE
                    viewHolder.tvStateGro!!.text = "已过期"
                }
            }

            // Handlers are set again on every bind, so a reused holder reports the item it
            // currently shows; flag 1 means agree and flag 2 means refuse.
            viewHolder.tvAgreeGro!!.setOnClickListener {
                setOnCheckClickListener(listener, data, holder,1)
            }
            viewHolder.tvRefuse!!.setOnClickListener {
                setOnCheckClickListener(listener, data, holder,2)
            }

            viewHolder.imgHeadPicGro!!.setOnClickListener {
                setOnHeaderClickListener(listener, data, holder)
            }

        }

    }

    /**
     * Looks up the child views once per inflated row so onBind only reads fields; onBind asserts
     * non-null on the views it uses, so the layout must contain those ids.
     */
    inner class ViewHolder(itemView: View):
            Holder(itemView) {
        var imgHeadPicGro:ImageView? = null
        var tvNameGro:TextView? = null
        var linAgreeOrRefuse:LinearLayout? = null
        var tvBzGro:TextView? = null
        var tvRefuse:TextView? = null
        var tvAgreeGro:TextView? = null
        var tvStateGro:TextView? = null
        var viewLine:View? = null
        var imgTsIcon:ImageView? = null
        init {
            imgHeadPicGro = itemView.findViewById(R.id.imgHeadPicGro)
            tvNameGro = itemView.findViewById(R.id.tvNameGro)
            linAgreeOrRefuse = itemView.findViewById(R.id.linAgreeOrRefuse)
            tvBzGro = itemView.findViewById(R.id.tvBzGro)
            tvRefuse = itemView.findViewById(R.id.tvRefuse)
            tvAgreeGro = itemView.findViewById(R.id.tvAgreeGro)
            tvStateGro = itemView.findViewById(R.id.tvStateGro)
            viewLine = itemView.findViewById(com.devil.library.media.R.id.viewLine)
            imgTsIcon = itemView.findViewById(R.id.imgTsIcon)
        }
    }

    /**
     * The holder is passed with the item so the host can update that row after handling the
     * request.
     */
    interface OnCheckClickListener{
        fun onOperate(entity: GroupUserListEntity.GroupUserItem, holder: ViewHolder, flag: Int)
        fun onOperateName(entity: GroupUserListEntity.GroupUserItem, holder: ViewHolder)
        fun onOperateHeader(entity: GroupUserListEntity.GroupUserItem, holder: ViewHolder)
    }

    /**
     * Passes the flag through unchanged to onOperate.
     */
    private fun setOnCheckClickListener(listener: OnCheckClickListener, data: GroupUserListEntity.GroupUserItem, holder: ViewHolder,flag:Int){
        listener.onOperate(data,holder,flag)
    }
    private fun setOnNameClickListener(listener: OnCheckClickListener, data: GroupUserListEntity.GroupUserItem, holder: ViewHolder){
        listener.onOperateName(data,holder)
    }
    private fun setOnHeaderClickListener(listener: OnCheckClickListener, data: GroupUserListEntity.GroupUserItem, holder: ViewHolder){
        listener.onOperateHeader(data,holder)
    }
}
