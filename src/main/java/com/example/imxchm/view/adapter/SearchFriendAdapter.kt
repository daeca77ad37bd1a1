/*
 * Lists CityEntity names and narrows them to a typed query through Android's Filter. setDatas
 * keeps the given list as allDatas and gives the base adapter a copy, so publishResults can clear
 * and refill the shown list without losing the full one. performFiltering runs on a worker thread
 * and matches against allDatas. publishResults runs on the UI thread, swaps in the matches, shows
 * or hides mTvNoResult and redraws.
 */
package com.example.imxchm.view.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.imxchm.R
import com.example.imxchm.api.widget.CustomRoundAngleImageView
import com.example.imxchm.model.bean.CityEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class SearchFriendAdapter(var mContext: Context,var mTvNoResult: TextView)  :
    BaseRecyclerAdapter<CityEntity>(), Filterable {
    /** The full list. Each search filters this one, and the adapter shows a copy. */
    private var allDatas: List<CityEntity> = ArrayList()

    override fun setDatas(datas: MutableList<CityEntity>?) {
        // allDatas is the caller's list itself, so later changes the caller makes to it show up in
        // later searches; null input throws here.
        allDatas = datas!!
        // The base adapter gets its own copy, which publishResults later clears; clearing the
        // caller's list would empty allDatas too.
        super.setDatas(ArrayList(datas))
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_contact, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: CityEntity) {
        if (viewHolder is ViewHolder) {
            viewHolder.tvName!!.text = data.name
        }
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<CityEntity>.Holder(itemView) {
        var tvName: TextView?
        var imgHeadPic: CustomRoundAngleImageView?

        init {
            this.tvName = itemView.findViewById(R.id.tvCity)
            this.imgHeadPic = itemView.findViewById(R.id.imgHeadPic)
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {

            override fun performFiltering(constraint: CharSequence): FilterResults {
                //执行搜索方法
                val cities: MutableList<CityEntity> = ArrayList()
                // This reads the full list, not datas, which publishResults overwrites.
                for (entity in allDatas) {
                    Log.e("lllll", entity.pinyin)
                    // pinyin must start with the query and is case-sensitive, so "bei" matches
                    // "beijing" but "Bei" does not, while name only needs to contain the query
                    // anywhere.
                    if (entity.pinyin.startsWith(constraint.toString())
                        || entity.name.contains(constraint)
                    ) {
                        cities.add(entity)
                    }
                }
                val results = FilterResults()

                results.count = cities.size
                results.values = cities
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                //用过滤结果替换adapter数据，并更新界面
                Log.e("llll", results.count.toString() + "")
                // The cast relies on performFiltering having stored an ArrayList in values.
                val newDatas: List<CityEntity> = results.values as ArrayList<CityEntity>
                datas!!.clear()
                datas!!.addAll(newDatas)
                // INVISIBLE hides the label but keeps its space in the layout, so the screen does
                // not shift as results come and go.
                if (results.count == 0) {
                    mTvNoResult.visibility = View.VISIBLE
                } else {
                    mTvNoResult.visibility = View.INVISIBLE
                }
                notifyDataSetChanged()
            }
        }
    }
}
