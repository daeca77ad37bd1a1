/*
 * Shows a list of AddrItem entries, one name per row, on top of BaseRecyclerAdapter: onCreate
 * inflates a row and wraps it in the inner ViewHolder, and onBind writes the item's name into that
 * holder's text view.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.imxchm.R
import com.example.imxchm.model.bean.AddrEntity.AddrItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class AddrOneAdapter(
        var mContext: Context
) : BaseRecyclerAdapter<AddrItem>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to the RecyclerView.
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapteraddritem, parent, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: AddrItem) {
        if (viewHolder is ViewHolder) {
            viewHolder.addrOne!!.text = data.name
        }
    }

    inner class ViewHolder : Holder {
        var addrOne: TextView?

        constructor(itemView: View) : super(itemView) {
            addrOne = itemView.findViewById<View>(R.id.addrOne) as TextView
        }

    }
}
