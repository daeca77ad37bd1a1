/*
 * Friend search results pane. The host passes in the full friend list through bindDatas and each
 * query through bindQueryText, and both rerun the filter into mResults, which the inner adapter
 * reads. Filtering works even before the view exists; the on-screen refresh waits until the view
 * is created. A tap either passes the friend to the host's forward dialog or opens the friend's
 * profile.
 */
package com.example.imxchm.view.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.imxchm.R
import com.example.imxchm.model.bean.FriendItemEntity
import com.example.imxchm.view.FriendSearchActivity
import com.example.imxchm.view.FriendXchmInfoActivity
import com.github.promeg.pinyinhelper.Pinyin
import com.sylaren.baseui.fragment.BaseFragment

/**
 * FriendSearchActivity 的搜索结果：按备注名/昵称包含或拼音前缀过滤好友。
 * 点一项：转发模式（typeFlag 1）弹转发框，否则打开好友资料。
 */
class SearchFragment : BaseFragment() {
    private var mDatas: List<FriendItemEntity?> = ArrayList()
    private val mResults = ArrayList<FriendItemEntity>()
    private var mQuery = ""
    private lateinit var mTvNoResult: TextView
    private lateinit var mRecycler: RecyclerView

    override fun getLayoutId(): Int = R.layout.fragment_search

    override fun initView(view: View) {
        mTvNoResult = view.findViewById(R.id.tvNoResult)
        mRecycler = view.findViewById(R.id.recyclerSearch)
        mRecycler.layoutManager = LinearLayoutManager(requireContext())
        mRecycler.adapter = ResultAdapter()
    }

    override fun initListener() {
    }

    fun bindDatas(datas: List<FriendItemEntity?>?) {
        // Null becomes an empty list, and the last query is reapplied so the results match the new
        // data.
        mDatas = datas ?: ArrayList()
        bindQueryText(mQuery)
    }

    fun bindQueryText(query: String) {
        mQuery = query
        mResults.clear()
        // An empty query gives no results rather than every friend.
        if (query.isNotEmpty()) {
            for (item in mDatas) {
                if (item == null) continue
                // Remark and nickname are joined, so a query can match either part or run across
                // both.
                val name = (item.remark_name ?: "") + (item.nickname ?: "")
                // The plain test is case sensitive and the pinyin test is not: a name whose pinyin
                // is zhangsan matches Zhang but not san.
                if (name.contains(query) || Pinyin.toPinyin(name, "").lowercase().startsWith(query.lowercase())) {
                    mResults.add(item)
                }
            }
        }
        // Before the view is created the late-init views are unset, so only the data is updated
        // here.
        if (view == null) return
        mTvNoResult.visibility = if (mResults.isEmpty()) View.VISIBLE else View.GONE
        mRecycler.adapter!!.notifyDataSetChanged()
    }

    private inner class ResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false)) {}

        override fun getItemCount(): Int = mResults.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = mResults[position]
            holder.itemView.findViewById<TextView>(R.id.tvContactName).text =
                if (item.remark_name.isNullOrEmpty()) item.nickname else item.remark_name
            Glide.with(holder.itemView).load(item.head_icon).placeholder(R.mipmap.moren_tou)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgContactHead))
            holder.itemView.setOnClickListener {
                // The cast requires this fragment to sit in FriendSearchActivity.
                val host = activity as FriendSearchActivity
                if (host.typeFlag == 1) {
                    host.showDialogZf(arrayListOf(item))
                } else {
                    startActivity(Intent(host, FriendXchmInfoActivity::class.java).putExtra("USERID", item.friend_uid))
                }
            }
        }
    }
}
