/*
 * Shows ReportEntity names as chips in a single-choice list, inflating whatever layout id the
 * caller passes, which must contain tvFlow. Each entity's isFlag picks the selected or the plain
 * style. Tapping a chip sets isFlag on that entity, clears it on the others, redraws every row,
 * and then reports the choice to OnCheckClickListener.onOperate.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.R
import com.example.imxchm.model.bean.ReportEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class ReportAdapter(var mContext: Context, var listener: OnCheckClickListener,var layoutID: Int): BaseRecyclerAdapter<ReportEntity>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(layoutID,parent,false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, entity: ReportEntity?) {
        // The cast throws if the holder came from another adapter, and a null entity makes the !!
        // below throw.
        viewHolder as ViewHolder
        viewHolder.tvName.text =  entity!!.name
        if (entity.isFlag){
            viewHolder.tvName.setBackgroundResource(R.drawable.flow_tv_select_shape)
            viewHolder.tvName.setTextColor(mContext.resources.getColor(R.color.white))
        }else{
            viewHolder.tvName.setBackgroundResource(R.drawable.flow_tv_shape)
            viewHolder.tvName.setTextColor(mContext.resources.getColor(R.color.color_9294AA))
        }
      viewHolder.tvName.setOnClickListener {
          //只选中一条：与当前项相同的设为选中，其余都取消，然后通过调用notifyDataSetChanged来刷新所有item的view显示
          for (i in datas!!){
              // == calls equals, so any entity equal to the tapped one is also flagged, not only
              // the same instance.
              i.isFlag = entity == i
          }

          // The flags are redrawn before the listener runs, so the listener sees the new selection
          // already applied to the data.
          notifyDataSetChanged()
          setOnCheckClickListener(listener,entity,viewHolder)
        }
    }

    private fun setOnCheckClickListener(listener: OnCheckClickListener,entity: ReportEntity,holder: RecyclerView.ViewHolder){
            listener.onOperate(entity,holder)
    }


    inner  class ViewHolder(itemView: View): BaseRecyclerAdapter<ReportEntity>.Holder(itemView) {
        var tvName: TextView
        init {
            tvName = itemView.findViewById(R.id.tvFlow)
        }
    }

    //需要实现该自定义点击事件的接口，在点击RecyclerView项时调用
    interface OnCheckClickListener {
        fun onOperate(entity: ReportEntity?,holder: RecyclerView.ViewHolder?)
    }
}
