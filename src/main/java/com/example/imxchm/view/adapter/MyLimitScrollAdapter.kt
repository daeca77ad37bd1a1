/*
 * Feeds a list of strings to a LimitScrollerView. setDatas replaces the list and calls
 * startScroll(true). addDatas appends items and calls startScroll(false), or startScroll(true)
 * when there is nothing new. The scroller reads the count, the views and the data by index, and
 * the window size comes from the constructor. Clicking a view passes its string to the listener.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.example.imxchm.R
import com.example.imxchm.api.widget.LimitScrollerView

class MyLimitScrollAdapter(
    var listener: OnDengClickListener,
    var context: Context,
    var limitScroll: LimitScrollerView,
    var windowWidth:Int, var windowHeight:Int) : LimitScrollerView.LimitScrollAdapter{
    private var datas: MutableList<String>? = null
    fun setDatas(datas: MutableList<String>?) {
        this.datas = datas
        limitScroll.startScroll(true)
    }

    fun addDatas(newDatas: List<String>?) {
        if (newDatas == null || newDatas.isEmpty()) {
            limitScroll.startScroll(true)
        } else {
            // A non-empty append needs setDatas to have set a non-null list first; otherwise the
            // !! throws.
            datas!!.addAll(newDatas)
            limitScroll.startScroll(false)
        }
    }

    override fun getCount(): Int {
        // A list that was never set counts as zero items.
        return if (datas == null) 0 else datas!!.size
    }

    override fun getView(index: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_view, null, false)
        val tv_text = view.findViewById<TextView>(R.id.tvTiao)
        // Index 3 holding "abc" shows "abc   地标是3".
        tv_text.text = datas!![index] + "   地标是" + index
        // The string is read when the click happens, so it is whatever sits at that index then.
        view.setOnClickListener { setOnDengClickListener(listener, datas!![index]) }
        return view
    }

    override fun getData(index: Int): Any? {
        return datas!![index]
    }

    override fun getViewWidth(): Int {
        // A fixed 100 whatever the items.
        return 100
    }

    override fun getWinWidth(): Int {
        return windowWidth
    }

    override fun getWinHeight(): Int {
        return windowHeight
    }

    interface OnDengClickListener{
        fun onDengOpt(str: String)
    }
    /**
     * A null listener makes the click do nothing.
     */
    private fun setOnDengClickListener(listener: OnDengClickListener?, str: String) {
        if (listener != null) {
            listener.onDengOpt(str)
        }
    }
}
