package com.example.imxchm.view.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.imxchm.R
import com.example.imxchm.model.bean.EmptyIntEntity
import com.example.imxchm.model.contract.ChatContract
import com.example.imxchm.presenter.ChatPstImpl
import com.example.imxchm.view.CreateComTActivity
import com.example.imxchm.view.adapter.MainViewAdapter
import com.google.android.material.tabs.TabLayout
import com.sylaren.baseui.fragment.BaseMvpFragment
import io.rong.imkit.config.RongConfigCenter
import io.rong.imkit.manager.UnReadMessageManager

/**
 * @desc：消息模块
 **/
class ChatFragment : BaseMvpFragment<ChatContract.ChatView, ChatPstImpl>(),
    ChatContract.ChatView {
    companion object {
        fun newInstances(): ChatFragment {
            return ChatFragment()
        }
    }

    /**
     * Lazy because childFragmentManager needs the fragment attached; first use is in initView.
     */
    private val mAdapter by lazy {
        MainViewAdapter(childFragmentManager)
    }
    /**
     * The same instance sits at page 1 of the pager.
     */
    var mainFragment = MainFragment()

    //设置标题
    private val mTitles = arrayOf("共同体", "聊天", "通讯录")

    //加载ViewPager的Fragment集合
    private val tabFragments: MutableList<Fragment> =
        mutableListOf(ComTFragment.newInstances(), mainFragment, FriendFragment.newInstances())

    private var isCanCreate = false

    // The 聊天 tab's dot shows while the listed conversations hold unread messages.
    private val unReadObserver = UnReadMessageManager.IUnReadMessageObserver { msgShowDot(1, it > 0) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat
    }

    override fun initView(view: View) {
        setAppBarView(requireView().findViewById(R.id.linear))
        //初始化ViewPager
        mAdapter.setFragments(requireView().findViewById(R.id.vp_MainPager), tabFragments)
        requireView().findViewById<ViewPager>(R.id.vp_MainPager).apply {
            adapter = mAdapter
            currentItem = 0
            // Keeps all three pages alive, so switching tabs never recreates them.
            offscreenPageLimit = tabFragments.size
        }
        //初始化TabLayout
        requireView().findViewById<TabLayout>(R.id.tabs)
            .setupWithViewPager(requireView().findViewById(R.id.vp_MainPager))
        //设置监听事件
        requireView().findViewById<TabLayout>(R.id.tabs)
            .addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<View>(R.id.viewLine)?.visibility = View.INVISIBLE
                    initTableText(
                        false,
                        tab?.customView!!.findViewById(R.id.tv_tab),
                        16F,
                        R.color.color_66333C4F
                    )
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Leaving tab 0 hides the create button. Returning to it does not show it
                    // again; only setCreateComTVisible does.
                    if(tab.position!=0){
                        requireView().findViewById<ImageView>(R.id.imgCreateComT).visibility=View.GONE
                    }
                    // Raw pixel widths: the middle tab gets a 90 px underline, the others 162 px.
                    tab.customView?.findViewById<View>(R.id.viewLine)?.layoutParams?.width =
                       if(tab.position==1) 90 else 162
                    tab.customView?.findViewById<View>(R.id.viewLine)?.visibility = View.VISIBLE
                    initTableText(
                        true,
                        tab.customView!!.findViewById(R.id.tv_tab),
                        20F,
                        R.color.color_333C4F
                    )
                }
            })
        // Custom views must be set after setupWithViewPager, because that call rebuilds the tabs
        // from the adapter and would drop views set earlier.
        for (i in mTitles.indices) {
            requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(i)
                ?.setCustomView(getTabView(i))
        }
        // Tab 0 is already selected when the listener is added, so onTabSelected never fires for
        // it. Its bold text and underline are applied here by hand.
        initTableText(true,
            requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(0)?.customView!!.findViewById(R.id.tv_tab),20F, R.color.color_333C4F)
        requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(0)?.customView!!.
        findViewById<View>(R.id.viewLine)!!.apply {
            visibility=View.VISIBLE
        }
        UnReadMessageManager.getInstance().addObserver(
            RongConfigCenter.conversationListConfig().dataProcessor.supportedTypes(), unReadObserver)
    }

    override fun onDestroyView() {
        UnReadMessageManager.getInstance().removeObserver(unReadObserver)
        super.onDestroyView()
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.imgCreateComT).setOnClickListener {
           presenter?.reqIsCreateComT()
        }
        // The empty listener consumes taps on the dialog overlay so they do not reach the views
        // beneath.
        requireView().findViewById<RelativeLayout>(R.id.relaXySucDialog).setOnClickListener { }
        requireView().findViewById<TextView>(R.id.tvSure).setOnClickListener {
           requireView().findViewById<RelativeLayout>(R.id.relaXySucDialog).visibility=View.GONE
        }
        requireView().findViewById<TextView>(R.id.tvCancle).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.relaXySucDialog).visibility=View.GONE
        }
    }

    fun setCreateComTVisible(isVisible: Boolean) {
        isCanCreate = isVisible
        requireView().findViewById<ImageView>(R.id.imgCreateComT).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * backColor is a color resource id, not a color value. It is resolved once for each bar.
     */
    fun setTabBackColor(backColor: Int) {
        requireView().findViewById<LinearLayout>(R.id.linear).setBackgroundColor(
            resources.getColor(
                backColor
            )
        )
        requireView().findViewById<LinearLayout>(R.id.linOut).setBackgroundColor(
            resources.getColor(
                backColor
            )
        )
    }

    private fun getTabView(position: Int): View? {
        val view = layoutInflater.inflate(
            R.layout.chattab_item,
            requireView().findViewById<TabLayout>(R.id.tabs),
            false
        )
        view.findViewById<TextView>(R.id.tv_tab).text = mTitles[position]
        initTableText(
            false,
            view.findViewById<TextView>(R.id.tv_tab),
            16F,
            R.color.color_999999
        )
        // Starts GONE; after a tab is deselected the line is INVISIBLE instead, keeping its space.
        view.findViewById<View>(R.id.viewLine).visibility = View.GONE
        return view
    }

    /**
     * Throws if the position has no tab or the tab has no custom view; valid positions are 0 to 2.
     */
    fun msgShowDot(position: Int, isShow: Boolean) {
        requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(position)
            ?.customView?.findViewById<View>(R.id.viewDot)!!.visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

    private fun initTableText(
        isSelected: Boolean,
        tv: TextView,
        textSize: Float,
        color: Int
    ) {
        tv?.isSelected = isSelected
        tv.textSize = textSize
        tv.setTextColor(resources.getColor(color))
        tv.paint.isFakeBoldText = isSelected
    }

    override fun getIsCreateComT(data: EmptyIntEntity) {
       // 0 shows the confirmation dialog and 1 opens CreateComTActivity. Any other value does
       // nothing.
       when(data.is_creat_next){
           0->{
               requireView().findViewById<RelativeLayout>(R.id.relaXySucDialog).visibility=View.VISIBLE
           }
           1->{
               startActivity(Intent(requireActivity(),CreateComTActivity::class.java))
           }
       }
    }
}
