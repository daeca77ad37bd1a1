/*
 * Inflates adapter_shop_item rows for plain string items and reports actions to OnPerClickListener
 * as an item plus an int flag. changTVsize turns a number string into a SpannableString whose part
 * from the decimal point onward is drawn smaller.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.R
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class MainAdapter(
    var mContext: Context, var listener: OnPerClickListener
) :
    BaseRecyclerAdapter<String>() {

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_item, parent, false)
        )
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: String
    ) {
        if (viewHolder is ViewHolder) {
            val holder = viewHolder


        }
    }


    private fun setOnPerClickListener(
        listener: OnPerClickListener,
        goodItem: String,
        flag: Int
    ) {
        // The item and flag are forwarded unchanged; this adapter gives the flag no meaning of its
        // own.
        listener.onOperate(goodItem, flag)
    }

    inner class ViewHolder(itemView: View) :
        BaseRecyclerAdapter<String>.Holder(itemView) {
        var tvName: TextView? = null


    }

    interface OnPerClickListener {
        fun onOperate(
            goodItem: String,
            flag: Int
        )
    }

    /**
     * Example: "12.50" has its point at index 2 and length 5, so ".50" is drawn at 0.7 times the
     * size. A string with no point, including an empty one, is returned without any span.
     */
    fun changTVsize(value: String): SpannableString {
        val spannableString = SpannableString(value)


        if (value.contains(".")) {
            // Only the first point is used, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
            // either end of the span from being shrunk.
            spannableString.setSpan(
                RelativeSizeSpan(0.7f),
                value.indexOf("."), //从小数点开始缩小字号

                value.length,  //区间结尾位置，注意是左闭右开
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }
}
