/*
 * Shows a screen with two fragment pages in a ViewPager linked to a TabLayout whose tabs use
 * inflated custom views holding a label and an underline. initView wires the adapter, the tab
 * listener and the custom tab views, then styles tab 0 as selected. The tab listener and
 * scrollListener both restyle tabs through initTableText using three mutable color fields.
 * scrollListener switches those fields between two palettes and the listener reads them, so a tab
 * selected after scrolling gets the palette of the last scroll call.
 */
package com.example.imxchm.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.LogUtils
import com.example.imxchm.Constant
import com.example.imxchm.R
import com.example.imxchm.api.widget.MyScrollView
import com.example.imxchm.model.bean.MainInfoEntity
import com.example.imxchm.model.contract.LSXTContract
import com.example.imxchm.presenter.LSXTPstImpl
import com.example.imxchm.view.adapter.MainTabViewAdapter
import com.example.imxchm.view.fragment.LSXTRGFragment
import com.example.imxchm.view.fragment.LSXTWZFragment
import com.google.android.material.tabs.TabLayout
import com.sylaren.baseui.activity.BaseMvpActivity

class LSXTActivity :
    BaseMvpActivity<LSXTContract.LSXTView, LSXTPstImpl>(), LSXTContract.LSXTView{
    /**
     * Created on first access, which happens in initView, using the activity's support fragment
     * manager.
     */
    private val mAdapter: MainTabViewAdapter by lazy { MainTabViewAdapter(supportFragmentManager) }

    private val lsxtwzFragment = LSXTWZFragment.newInstances()
    private val lsxtrgFragment = LSXTRGFragment.newInstances()
    /**
     * These three hold color resource IDs, not color values; initTableText resolves them. They
     * start with the same values as the unscrolled branch of scrollListener.
     */
    private var lineColor=R.color.white
    private var textSelColor=R.color.white
    private var textNorColor=R.color.white_40

    /**
     * Only each entry's title is read; its index must match the fragment at the same index in
     * tabFragments.
     */
    private val mTitles = mutableListOf(
        MainInfoEntity.NavItem("", 1, "", "\u5a32主新知", null, 1),
        MainInfoEntity.NavItem("", 2, "", "人工智能", null, 1)
    )

    private val tabFragments = mutableListOf<Fragment>(
        lsxtwzFragment, lsxtrgFragment
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_lsxt
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaTitle))
        mAdapter.setFragments(findViewById<ViewPager>(R.id.vp_MainPager), tabFragments)
        mAdapter.setTitles(mTitles.map { it.title })
        findViewById<ViewPager>(R.id.vp_MainPager).apply {
            adapter = mAdapter
            currentItem = 0
            // With only two pages both stay created, so both fragment views exist when
            // onTabSelected dereferences them.
            offscreenPageLimit = 2
        }

        findViewById<TabLayout>(R.id.tabs).also {
            // setupWithViewPager builds the tabs from the adapter's titles, which is why the
            // custom views are attached afterwards, below.
            it.setupWithViewPager(findViewById<ViewPager>(R.id.vp_MainPager))
            it.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val tabView = tab?.customView
                    tabView?.findViewById<View>(R.id.view_line)?.visibility = View.INVISIBLE
                    // An unselected tab loses its underline and is drawn in the normal color, not
                    // bold.
                    initTableText(false, tabView!!.findViewById(R.id.tv_tab), 18f, textNorColor)
                }
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Any tab selection scrolls the scroll views of both pages back to the top.
                    lsxtwzFragment.view!!.findViewById<MyScrollView>(R.id.wzxzScroll).smoothScrollTo(0, 0)
                    lsxtrgFragment.view!!.findViewById<MyScrollView>(R.id.rgznScroll).smoothScrollTo(0, 0)

                    val tabView = tab?.customView
                    // The underline takes the current lineColor, so it matches whichever palette
                    // scrollListener set last.
                    tabView?.findViewById<View>(R.id.view_line)?.setBackgroundResource(lineColor)
                    tabView?.findViewById<View>(R.id.view_line)?.isVisible=true
                    initTableText(true, tabView!!.findViewById(R.id.tv_tab), 18f, textSelColor)
                }

            })
        }

        // Assumes the TabLayout has as many tabs as there are titles; each tab gets a view from
        // getTabView.
        repeat(mTitles.size) {
            val tab = findViewById<TabLayout>(R.id.tabs).getTabAt(it)
            tab?.customView = getTabView(it)
        }

        // Tab 0 was selected during setupWithViewPager, before the listener was added, so its
        // selected style and underline are applied here by hand.
        val tabView = findViewById<TabLayout>(R.id.tabs).getTabAt(0)?.customView
        initTableText(true, tabView!!.findViewById(R.id.tv_tab), 18f, textSelColor)
        tabView.findViewById<View>(R.id.view_line)?.isVisible=true
        findViewById<TextView>(R.id.tvSm).setOnClickListener {
            // Opens a web page whose URL is Constant.BASE_H5 followed by a fixed path.
            X5WebViewActivity.openH5(this@LSXTActivity,"${Constant.BASE_H5}/practise/instructions")
        }
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
    }

    /**
     * Inflates with the TabLayout as parent only for layout params; attachToRoot is false because
     * the view is attached through the tab's customView. Each new view starts in the unselected
     * style with a hidden underline.
     */
    private fun getTabView(position: Int): View {
        val v = layoutInflater.inflate(R.layout.tab_main_item, findViewById<TabLayout>(R.id.tabs), false)
        LogUtils.e(mTitles[position].title)
        val tabTv = v.findViewById<TextView>(R.id.tv_tab)
        tabTv.text = mTitles[position].title
        initTableText(false, v.findViewById(R.id.tv_tab), 18f, textNorColor)
        v.findViewById<View>(R.id.view_line).visibility = View.INVISIBLE
        return v
    }

    /**
     * Sets the selected state, text size (the textSize setter takes sp), the color resolved from a
     * resource ID, and fake bold only when selected.
     */
    private fun initTableText(isSelected: Boolean, tv: TextView,textSize:Float,color:Int) {
        if (tv != null) {
            tv.isSelected = isSelected
        }
        tv.textSize = textSize
        tv.setTextColor(resources.getColor(color))
        tv.paint.isFakeBoldText = isSelected
    }

    override fun onError() {

    }

    // Past 80 of scroll the title bar turns light with dark tabs, otherwise it stays transparent with white tabs
    fun scrollListener(dy:Int){
        // The boundary is exclusive: dy 81 gives the dark palette, dy 80 keeps the white one.
        if(dy>80){
            lineColor=R.color.color_333333
            textSelColor=R.color.color_333333
            textNorColor=R.color.color_66333333
            // The selected tab is found by checking whether tab 0's underline is visible, since
            // only the selected tab shows its underline. The selected tab then gets the line and
            // selected colors and the other tab the normal color; this assumes exactly two tabs.
            if (findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.customView!!.findViewById<View>(R.id.view_line).isVisible) {
                findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.customView!!.findViewById<View>(R.id.view_line).setBackgroundResource(lineColor)
                initTableText(true, findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.customView!!.findViewById(R.id.tv_tab), 18f, textSelColor)
                initTableText(false, findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.customView!!.findViewById(R.id.tv_tab), 18f, textNorColor)
            } else {
                findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.customView!!.findViewById<View>(R.id.view_line).setBackgroundResource(lineColor)
                initTableText(true, findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.customView!!.findViewById(R.id.tv_tab), 18f, textSelColor)
                initTableText(false, findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.customView!!.findViewById(R.id.tv_tab), 18f, textNorColor)
            }

            // The header background, back icon and tvSm text color change together with the tab
            // palette.
            findViewById<LinearLayout>(R.id.linearTop).setBackgroundResource(R.color.white)
            findViewById<ImageView>(R.id.imgBack).setImageResource(R.mipmap.left_black_back)
            findViewById<TextView>(R.id.tvSm).setTextColor(resources.getColor(R.color.color_666666))

        }else{
            lineColor=R.color.white
            textSelColor=R.color.white
            textNorColor=R.color.white_40
            // Same selection check as above, now applying the white palette.
            if (findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.customView!!.findViewById<View>(R.id.view_line).isVisible) {
                findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.customView!!.findViewById<View>(R.id.view_line).setBackgroundResource(lineColor)
                initTableText(true, findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.customView!!.findViewById(R.id.tv_tab), 18f, textSelColor)
                initTableText(false, findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.customView!!.findViewById(R.id.tv_tab), 18f, textNorColor)
            } else {
                findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.customView!!.findViewById<View>(R.id.view_line).setBackgroundResource(lineColor)
                initTableText(true, findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.customView!!.findViewById(R.id.tv_tab), 18f, textSelColor)
                initTableText(false, findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.customView!!.findViewById(R.id.tv_tab), 18f, textNorColor)
            }

            // Restores the header background, back icon and tvSm color to match the white palette.
            findViewById<LinearLayout>(R.id.linearTop).setBackgroundResource(R.color.color_00000000)
            findViewById<ImageView>(R.id.imgBack).setImageResource(R.mipmap.icon_dv_arrow_left_white_back)
            findViewById<TextView>(R.id.tvSm).setTextColor(resources.getColor(R.color.white))
        }
    }
}
