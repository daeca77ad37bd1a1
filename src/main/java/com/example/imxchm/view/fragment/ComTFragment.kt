/*
 * Shows a tab of groups inside a parent ChatFragment, where one RecyclerView's adapter
 * (myNearAdapter) carries a header holding two nested lists, one fed from join_info and one from
 * my_group. Loads start through presenter.getComT() at view creation, when the tab becomes
 * visible, on pull-to-refresh and on FLUSHCOMTLIST bus events, and each result comes back through
 * getComT(data). That method picks a layout from data.sex and data.is_join, fills the three
 * adapters, toggles header sections and sets the parent's tab colour. Item clicks either cache
 * group info in IMManager and open a RongIM group chat, or open a detail or profile activity.
 * initView must run before any result arrives, since the adapters and header it creates are read
 * with !!.
 */
package com.example.imxchm.view.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.R
import com.example.imxchm.api.utils.im.IMManager
import com.example.imxchm.api.widget.MyRecyclerView
import com.example.imxchm.model.bean.ComTEntity
import com.example.imxchm.model.contract.ComTContract
import com.example.imxchm.presenter.ComTPstImpl
import com.example.imxchm.view.ComTDetailActivity
import com.example.imxchm.view.ComTListActivity
import com.example.imxchm.view.FriendXchmInfoActivity
import com.example.imxchm.view.LogNewActivity
import com.example.imxchm.view.adapter.ComTAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.fragment.BaseMvpFragment
import io.rong.imkit.RongIM

class ComTFragment : BaseMvpFragment<ComTContract.ComTView, ComTPstImpl>(), ComTContract.ComTView {
    /**
     * The three adapters stay null until initView builds them, and getComT(data) dereferences them
     * with !!, so a result delivered before initView throws.
     */
    var myJoinAdapter: ComTAdapter? = null
    var myCreateAdapter: ComTAdapter? = null
    var myNearAdapter: ComTAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_comt
    }

    companion object {
        fun newInstances(): ComTFragment {
            val fragment = ComTFragment()
            return fragment
        }
    }

    override fun initView(view: View) {

        // Both 1 and 2 reload the same way. Null or any other value is ignored. The observer is
        // bound to this fragment's view lifecycle.
        LiveEventBus.get("FLUSHCOMTLIST", Int::class.java).observe(viewLifecycleOwner) {
            if (it != null && it == 1) {
                presenter?.getComT()
            } else if (it != null && it == 2) {
                presenter?.getComT()
            }
        }

        // Mode 3 adapter for the joined list; its callback acts only on code 3 and ignores other
        // codes. The group's name and picture are stored in IMManager's cache under the group id
        // before startGroupChat is called, so the cache entry exists when the chat screen opens.
        myJoinAdapter = ComTAdapter(requireActivity(), 3) { i, item ->
            if (i == 3) {
                val title = item.name
                val id = item.id
                val picture = item.picture
                IMManager.getInstance().updateGroupInfoCache(id, title, Uri.parse(picture))
                RongIM.getInstance().startGroupChat(requireActivity(), id, title)
            }
        }
        // Same chat-opening path as the joined list, but this adapter is built with mode 4 and
        // reacts only to code 4.
        myCreateAdapter = ComTAdapter(requireActivity(), 4) { i, item ->
            if (i == 4) {
                val title = item.name
                val id = item.id
                val picture = item.picture
                IMManager.getInstance().updateGroupInfoCache(id, title, Uri.parse(picture))
                RongIM.getInstance().startGroupChat(requireActivity(), id, title)
            }
        }
        // Mode 5 adapter for the main list: code 1 opens the group detail with extra ID, code 2
        // opens the owner's profile with extra USERID taken from owner_id, code 5 opens either the
        // chat or the detail, and any other code does nothing.
        myNearAdapter = ComTAdapter(requireActivity(), 5) { i, item ->
            when (i) {
                1 -> {
                    startActivity(
                        Intent(requireActivity(), ComTDetailActivity::class.java).putExtra(
                            "ID",
                            item.id
                        )
                    )
                }
                2 -> {
                    startActivity(
                        Intent(requireActivity(), FriendXchmInfoActivity::class.java).putExtra(
                            "USERID",
                            item.owner_id
                        )
                    )
                }
                5 -> {
                    //status 2 opens the group chat, otherwise the detail page
                    if (item.status == 2) {
                        val title = item.name
                        val id = item.id
                        val picture = item.picture
                        IMManager.getInstance().updateGroupInfoCache(id, title, Uri.parse(picture))
                        RongIM.getInstance().startGroupChat(requireActivity(), id, title)
                    } else {
                        startActivity(
                            Intent(
                                requireActivity(),
                                ComTDetailActivity::class.java
                            ).putExtra("ID", item.id)
                        )
                    }
                }
            }
        }
        // The outer list uses a plain vertical LinearLayoutManager; the nested lists inside the
        // header get their own managers below.
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(requireActivity())
        // The header is inflated with no parent and later handed to myNearAdapter, so the joined
        // and created lists scroll as part of the outer list's first row.
        val header = View.inflate(activity, R.layout.header_comt, null)
        // Each header list gets its own MyRecyclerView as its layout manager, because one layout
        // manager can be attached to only one RecyclerView at a time.
        val myJoinGrid: MyRecyclerView = MyRecyclerView(header.context)
        myJoinGrid.isScrollEnabled = false
        header.findViewById<RecyclerView>(R.id.myJoinRecycler).layoutManager = myJoinGrid
        header.findViewById<RecyclerView>(R.id.myJoinRecycler).adapter = myJoinAdapter

        val myCreateGrid = MyRecyclerView(header.context)
        myCreateGrid.isScrollEnabled = false
        header.findViewById<RecyclerView>(R.id.myCreateRecycler).layoutManager = myCreateGrid
        header.findViewById<RecyclerView>(R.id.myCreateRecycler).adapter = myCreateAdapter

        header.findViewById<TextView>(R.id.tvJoinComT).setOnClickListener {
            startActivity(Intent(requireActivity(), ComTListActivity::class.java))
        }
        // getComT(data) reaches every header section through getHeader()!!, so the header has to
        // be set here before the first result arrives.
        myNearAdapter!!.setHeader(header)
        requireView().findViewById<RecyclerView>(R.id.recycler)
            .adapter = myNearAdapter

        // First load for a freshly created view.
        presenter?.getComT()
    }

    /**
     * Reloads each time the host marks this page visible, on top of the load in initView, so a
     * page shown on creation can send two requests.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            presenter?.getComT()
        }
    }

    /**
     * Status 2021 removes each stored session key listed below, logs out of IMManager, then opens
     * the login screen; this fragment is not finished here.
     */
    override fun operate(status: Int) {
        super.operate(status)
        if (status == 2021) {
            SPStaticUtils.remove("USERID")
            SPStaticUtils.remove("COMPINFO")
            SPStaticUtils.remove("TOKEN")
            SPStaticUtils.remove("FRUSHTOKEN")
            SPStaticUtils.remove("MOBILE")
            SPStaticUtils.remove("TOKENTIMES")
            SPStaticUtils.remove("TOKENRY")
            SPStaticUtils.remove("userId")
            SPStaticUtils.remove("NICKNAME")
            IMManager.getInstance().logout()
            startActivity(Intent(requireActivity(), LogNewActivity::class.java))
        }
    }

    /**
     * Load-more is switched off, so only pull-to-refresh matters; the load-more listener merely
     * closes its indicator after 1000 ms.
     */
    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableScrollContentWhenLoaded(true)//是否在加载完成时滚动列表显示新的内容
        // The refresh indicator closes after a fixed 1000 ms whether or not the request has
        // answered, so it is not tied to the response.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                presenter?.getComT()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishRefresh(1000)
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMore(1000)

            }
    }

    /**
     * The parentFragment casts require this fragment to sit inside a ChatFragment; any other host
     * throws ClassCastException. The create button is shown only when is_creat is 1.
     */
    override fun getComT(data: ComTEntity) {
        (parentFragment as ChatFragment).setCreateComTVisible(data.is_creat == 1)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setBackgroundColor(resources.getColor(R.color.color_F5F5F5))
        requireView().findViewById<RecyclerView>(R.id.recycler)
            .setBackgroundColor(resources.getColor(R.color.color_F5F5F5))
        myNearAdapter!!.getHeader()!!
            .findViewById<LinearLayout>(R.id.linHeader)
            .setBackgroundColor(resources.getColor(R.color.color_F5F5F5))
        // sex 1 shows only the near list; sex 2 uses the header sections. Any other sex value
        // changes nothing beyond the background colours set above.
        when (data.sex) {
            1 -> {
                // setMargins takes pixels, so 42 is raw pixels rather than dp. The params are
                // assigned back to the view so the new margin takes effect.
                val layoutParams = requireView().findViewById<RecyclerView>(R.id.recycler).layoutParams
                        as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 42, 0, 0)
                requireView().findViewById<RecyclerView>(R.id.recycler).layoutParams = layoutParams
                //去除格子
                myNearAdapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.linNoComT).visibility =
                    View.GONE
                myNearAdapter!!.getHeader()!!.findViewById<LinearLayout>(R.id.linHasCom).visibility =
                    View.GONE
                // The check covers only near_group, since only near_group is shown in this
                // mode.
                if (data.near_group.isEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.noTz).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.noTz).visibility = View.GONE
                    // The cast needs near_group to be an ArrayList at runtime; another List type
                    // throws ClassCastException. The same holds for the casts further down.
                    myNearAdapter!!.setDatas(data.near_group as ArrayList<ComTEntity.ComTItem>)
                }
            }
            2 -> {
                //是否加入了群聊 0 没有 1有
                when (data.is_join) {
                    0 -> {
                        // Example: is_join 0 with an empty my_group gives a zero top margin and
                        // the no-group panel; a non-empty my_group gives the 42 px margin and only
                        // the created section.
                        if (data.my_group.isEmpty()) {
                            //没有进群 且自己没建群
                            (parentFragment as ChatFragment).setTabBackColor(R.color.white)
                            val layoutParams = requireView().findViewById<RecyclerView>(R.id.recycler).layoutParams
                                    as ViewGroup.MarginLayoutParams
                            layoutParams.setMargins(0, 0, 0, 0)
                            requireView().findViewById<RecyclerView>(R.id.recycler).layoutParams = layoutParams
                            myNearAdapter!!.getHeader()!!
                                .findViewById<RelativeLayout>(R.id.linNoComT).visibility =
                                View.VISIBLE
                            myNearAdapter!!.getHeader()!!
                                .findViewById<LinearLayout>(R.id.linHasCom).visibility =
                                View.GONE
                        } else {
                            val layoutParams = requireView().findViewById<RecyclerView>(R.id.recycler).layoutParams
                                    as ViewGroup.MarginLayoutParams
                            layoutParams.setMargins(0, 42, 0, 0)
                            requireView().findViewById<RecyclerView>(R.id.recycler).layoutParams = layoutParams
                            (parentFragment as ChatFragment).setTabBackColor(R.color.white)
                            //自己创建了群聊
                            myNearAdapter!!.getHeader()!!
                                .findViewById<RelativeLayout>(R.id.linNoComT).visibility =
                                View.GONE
                            myNearAdapter!!.getHeader()!!
                                .findViewById<LinearLayout>(R.id.linMeJoin).visibility =
                                View.GONE
                            myNearAdapter!!.getHeader()!!
                                .findViewById<LinearLayout>(R.id.linHasCom).visibility =
                                View.VISIBLE
                            myNearAdapter!!.getHeader()!!
                                .findViewById<LinearLayout>(R.id.linMeCreate).visibility =
                                View.VISIBLE
                        }
                    }
                    // With is_join 1 the joined section is always shown, and the created section
                    // is shown only when my_group has items.
                    1 -> {
                        val layoutParams = requireView().findViewById<RecyclerView>(R.id.recycler).layoutParams
                                as ViewGroup.MarginLayoutParams
                        layoutParams.setMargins(0, 42, 0, 0)
                        requireView().findViewById<RecyclerView>(R.id.recycler).layoutParams = layoutParams
                        (parentFragment as ChatFragment).setTabBackColor(R.color.white)
                        myNearAdapter!!.getHeader()!!
                            .findViewById<RelativeLayout>(R.id.linNoComT).visibility = View.GONE
                        myNearAdapter!!.getHeader()!!
                            .findViewById<LinearLayout>(R.id.linHasCom).visibility = View.VISIBLE
                        if (data.my_group.isEmpty()) {
                            myNearAdapter!!.getHeader()!!
                                .findViewById<LinearLayout>(R.id.linMeJoin).visibility =
                                View.VISIBLE
                            myNearAdapter!!.getHeader()!!
                                .findViewById<LinearLayout>(R.id.linMeCreate).visibility =
                                View.GONE
                        } else {
                            myNearAdapter!!.getHeader()!!
                                .findViewById<LinearLayout>(R.id.linMeJoin).visibility =
                                View.VISIBLE
                            myNearAdapter!!.getHeader()!!
                                .findViewById<LinearLayout>(R.id.linMeCreate).visibility =
                                View.VISIBLE
                        }
                    }
                }
                // Both header lists are refilled in every sex-2 case, even when their sections are
                // hidden.
                myJoinAdapter!!.setDatas(data.join_info as ArrayList<ComTEntity.ComTItem>)
                myCreateAdapter!!.setDatas(data.my_group as ArrayList<ComTEntity.ComTItem>)
                if (data.near_group.isEmpty()) {
                    //新的走动是否有数据
                    myNearAdapter!!.getHeader()!!.findViewById<TextView>(R.id.tvNearSign).visibility =
                        View.GONE
                } else {
                    myNearAdapter!!.getHeader()!!.findViewById<TextView>(R.id.tvNearSign).visibility =
                        View.VISIBLE
                }
                // This check runs after the is_join branch and overrides it. Example: is_join 1
                // with all three lists empty first makes linHasCom visible, then hides it here and
                // shows linNoComT.
                if (data.near_group.isEmpty() && data.join_info.isEmpty() && data.my_group.isEmpty()) {
                    //说明没有加入通讯圈 也没有走动
                    (parentFragment as ChatFragment).setTabBackColor(R.color.white)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setBackgroundColor(resources.getColor(R.color.color_F5F5F5))
                    requireView().findViewById<RecyclerView>(R.id.recycler)
                        .setBackgroundColor(resources.getColor(R.color.color_F5F5F5))
                    myNearAdapter!!.getHeader()!!
                        .findViewById<LinearLayout>(R.id.linHeader)
                        .setBackgroundColor(resources.getColor(R.color.white))
                    myNearAdapter!!.getHeader()!!
                        .findViewById<RelativeLayout>(R.id.linNoComT).visibility = View.VISIBLE
                    myNearAdapter!!.getHeader()!!
                        .findViewById<LinearLayout>(R.id.linHasCom).visibility = View.GONE
                    // The near list is emptied instead of refilled, so items from an earlier
                    // result do not remain under the no-group panel.
                    myNearAdapter!!.clear()
                } else {
                    // Otherwise the near list is replaced with near_group, which may be empty if
                    // only join_info or my_group has items.
                    myNearAdapter!!.setDatas(data.near_group as ArrayList<ComTEntity.ComTItem>)
                }
            }
        }
    }
}
