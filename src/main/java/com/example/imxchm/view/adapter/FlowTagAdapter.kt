/*
 * Supplies a FlowLayout with one freshly inflated flow_item TextView per string, reading the
 * strings and the count from the list given to the constructor, which is also passed to
 * TagAdapter. The selection callbacks only delegate to TagAdapter.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.example.imxchm.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class FlowTagAdapter(mcontext:Context,datas: ArrayList<String>) : TagAdapter<Any>(datas) {
    private val datalist = datas
    private val context = mcontext

    override fun getView(parent: FlowLayout?, position: Int, o: Any?): View {
        val tv = View.inflate(context, R.layout.flow_item, null) as TextView
        // The text comes from datalist by position rather than from the o argument.
        tv.text = datalist[position]
        return tv
    }

    override fun getCount(): Int {
        return datalist.size
    }

    override fun onSelected(position: Int, view: View?) {
        super.onSelected(position, view)
    }

    override fun unSelected(position: Int, view: View?) {
        super.unSelected(position, view)
    }
}
