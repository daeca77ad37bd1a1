/*
 * Shows AnsEntity records as a one-line list: onCreate inflates ans_item into the inner
 * ViewHolder, and onBind puts each record's question_title into its tvAnsContent text view.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.imxchm.R
import com.example.imxchm.model.bean.AnsHisEntity.AnsEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class AnsHistoryAdapter(
        var mContext: Context
) : BaseRecyclerAdapter<AnsEntity>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ans_item, parent, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: AnsEntity) {
        if (viewHolder is ViewHolder) {
            // Only question_title is shown; the !! throws if the inflated layout has no view with
            // id tvAnsContent, since findViewById then returns null.
            viewHolder.tvAnsContent!!.text = data.question_title
        }
    }

    inner class ViewHolder : Holder {
        var tvAnsContent: TextView?

        constructor(itemView: View) : super(itemView) {
            tvAnsContent = itemView.findViewById(R.id.tvAnsContent)
        }
    }


}
