/*
 * Builds a home screen with a banner, a login entry and a tab pager of people-list fragments.
 * initView offsets the header and subscribes to the login-refresh event. It also asks the main
 * presenter for the NXSQ status and a separate BtPstImpl for banner data. The pager is not built
 * until getNxSq arrives: that callback may append a third tab, then binds ViewPager, TabLayout and
 * the custom tab views. The login entry's visibility depends on the stored LOCATIONISSTART, TOKEN
 * and userId values, and the selected tab.
 */
package com.example.imxchm.view.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.R
import com.example.imxchm.api.utils.GlideImageLoader
import com.example.imxchm.api.utils.IsNullOrEmpty
import com.example.imxchm.model.bean.BanEntity
import com.example.imxchm.model.bean.EmptyUrl
import com.example.imxchm.model.bean.NXSQEntity
import com.example.imxchm.model.bean.NearEntity
import com.example.imxchm.model.contract.BtContract
import com.example.imxchm.model.contract.MainNewContract
import com.example.imxchm.presenter.BtPstImpl
import com.example.imxchm.presenter.MainNewPstImpl
import com.example.imxchm.view.LogNewActivity
import com.example.imxchm.view.adapter.MainViewAdapter
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.stx.xhb.androidx.XBanner
import com.sylaren.baseui.fragment.BaseMvpFragment

class MainNewFragment : BaseMvpFragment<MainNewContract.MainNewView, MainNewPstImpl>(), MainNewContract.MainNewView, BtContract.BtView {

    /**
     * Created lazily on first use in getNxSq and backed by the child fragment manager.
     */
    private val mAdapter: MainViewAdapter by lazy { MainViewAdapter(childFragmentManager) }
    /**
     * mTitles and tabFragments are parallel: index i in both describes page i, and getNxSq appends
     * to both together.
     */
    private val mTitles = mutableListOf("附近", "发起人")
    private val tabFragments = mutableListOf<Fragment>(
        NearFragment.newInstances(),
        FQFragment.newInstances()
    )

    override fun getLayoutId() = R.layout.fragment_newmain

    override fun initView(view: View) {
        setAppBarView(requireView().findViewById<LinearLayout>(R.id.linear))
        // Observer is bound to this fragment's lifecycle and ignores the Int payload. Outside tab
        // 2, and only when LOCATIONISSTART is true, it shows the login entry only when both TOKEN
        // and userId are empty.
        LiveEventBus.get("LOGSUCFLUSH", Int::class.java).observe(this) {
            //更新发布都按钮状态
            if (requireView().findViewById<TabLayout>(R.id.tabs).selectedTabPosition != 2){
                if (SPStaticUtils.getBoolean("LOCATIONISSTART")){
                    requireView().findViewById<RelativeLayout>(R.id.relaLog).visibility = if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))&& IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("userId"))) { View.VISIBLE } else { View.GONE }
                }
            }
        }
        // The reply goes to getNxSq, which builds the pager, so tabs stay empty until it arrives.
        presenter?.reqNxSq()
        // The second presenter is attached to this fragment before reqBtInfo, so its reply reaches
        // this fragment's callbacks.
        BtPstImpl().apply { attchView(this@MainNewFragment) }.reqBtInfo()
    }

    override fun getBanInfo(data: BanEntity) {
        // Banner data is set first, then images are loaded through the Glide-based loader.
        requireView().findViewById<XBanner>(R.id.banner).run { setBannerData(data.list); loadImage(GlideImageLoader()) }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * Shows the login entry when either TOKEN or userId is empty. When LOCATIONISSTART is false
     * the visibility is left unchanged.
     */
    fun logBtnIsVisible(){
        if(SPStaticUtils.getBoolean("LOCATIONISSTART")){
            requireView().findViewById<RelativeLayout>(R.id.relaLog).visibility = if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN")) || IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("userId"))) { View.VISIBLE } else { View.GONE }
        }
    }

    /**
     * Inflated against the TabLayout for layout params but not attached. It starts in the
     * unselected style, 16sp in the faded color.
     */
    private fun getTabView(position: Int): View {
        val tabView: View = layoutInflater.inflate(R.layout.tab_item, requireView().findViewById<TabLayout>(R.id.tabs), false)
        tabView.findViewById<TextView>(R.id.tv_tab).text = mTitles[position]
        val tv: TextView = tabView.findViewById<TextView>(R.id.tv_tab)
        initTableText(false, tv, 16f, R.color.color_66333C4F)
        return tabView
    }

    /**
     * i drives both the selected state and fake bold, so selected tabs are bold and unselected
     * ones are not.
     */
    private fun initTableText(i: Boolean, tv: TextView, textSize: Float, color: Int) {
        tv?.let { it.isSelected = i }
        tv.textSize = textSize
        tv.setTextColor(resources.getColor(color))
        tv.paint.setFakeBoldText(i)
    }

    override fun initListener() {
        requireView().findViewById<RelativeLayout>(R.id.relaLog).setOnClickListener {
            val intent = Intent(activity, LogNewActivity::class.java)
            startActivity(intent)
        }
    }

    override fun getNearPeople(data: NearEntity, isMore: Boolean) { }

    override fun getFqr(data: NearEntity, isMore: Boolean) {
        TODO("Not yet implemented")
    }

    override fun getLocation(data: EmptyUrl) {

    }

    override fun getLocationInfo(
        province: String,
        city: String,
        town: String,
        lng: Double,
        lat: Double
    ) { }

    /**
     * With status true there are three pages, otherwise two.
     */
    override fun getNxSq(data: NXSQEntity) {
        if(data.status){
            mTitles.add("女性社区")
            tabFragments.add(NXSQFragment.newInstances())
        }
        mAdapter.setFragments(requireView().findViewById<ViewPager>(R.id.vp_MainPager), tabFragments)
        requireView().findViewById<ViewPager>(R.id.vp_MainPager).also { vp ->
            vp.adapter = mAdapter
            vp.currentItem = 0
            // The limit equals the page count, so every tab fragment stays alive off screen.
            vp.offscreenPageLimit = tabFragments.size
        }
        requireView().findViewById<TabLayout>(R.id.tabs).also {
            // setupWithViewPager rebuilds the tabs from the adapter, so custom views must be set
            // after it, in the loop below.
            it.setupWithViewPager(requireView().findViewById<ViewPager>(R.id.vp_MainPager))
            it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Assumes every tab has a custom view holding tv_tab, and !! throws otherwise.
                    val tv: TextView = tab?.customView?.findViewById<TextView>(R.id.tv_tab)!!
                    initTableText(true, tv, 20f, R.color.color_333C4F)
                    // Index 2 exists only when getNxSq added the third tab; on that tab the login
                    // entry is always hidden.
                    when (tab?.position) {
                        0 -> {
                            logBtnIsVisible()
                        }
                        1 -> {
                            logBtnIsVisible()
                        }
                        2 -> {
                            requireView().findViewById<RelativeLayout>(R.id.relaLog).visibility = View.GONE
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val tv: TextView = tab?.customView?.findViewById(R.id.tv_tab)!!
                    initTableText(false, tv, 16f, R.color.color_66333C4F)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
            // mTitles has as many entries as the adapter has pages, so every tab gets a custom
            // view.
            for (x in mTitles.indices) {
                val tab = it.getTabAt(x)
                tab?.customView = getTabView(x)
            }
            // Tab 0 is already selected before the listener is added, so onTabSelected never
            // styles it, and it is styled here by hand.
            val tv: TextView = it.getTabAt(0)?.customView?.findViewById(R.id.tv_tab)!!
            initTableText(true, tv, 20f, R.color.color_333C4F)
        }
    }
}
