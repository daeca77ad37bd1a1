/*
 * Shows a two-page review screen. A ViewPager holds MyContentShFragment instances built with 0 and
 * 1, and a TabLayout with custom title-and-underline tab views is tied to it. initView wires the
 * adapter, the pager, the back button and the tabs in a fixed order, and opens on the page named
 * by the "TYPESKIT" intent extra. initTableText styles tabs from the selection listener, and once
 * by hand for the starting tab.
 */
package com.example.imxchm.view

import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.example.imxchm.R
import com.example.imxchm.view.fragment.MyContentShFragment
import com.example.jingpinji.view.adapter.ContentViewAdapter
import com.google.android.material.tabs.TabLayout
import com.sylaren.baseui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_content.*

class ContentShActivity : BaseActivity(){
    // Built on first access inside initView, using this activity's supportFragmentManager.
    private val mAdapter: ContentViewAdapter by lazy { ContentViewAdapter(supportFragmentManager) }
    //多tab布局，只需要在此配置标题，界面配置相关控件即可
    private val mTitles = arrayOf("待审核", "已审核")
    //为每个页面配置单独的Fragment
    private val tabFragments = mutableListOf<Fragment>(
        MyContentShFragment.newInstance(0),
        MyContentShFragment.newInstance(1)
    )
     // Starting page index from the intent. Only 0 or 1 work, since getTabAt returns null for
     // other values and the !! below then throws.
     var type=0
    override fun getLayoutId(): Int {
        return R.layout.activity_content
    }

    override fun initView(rootView: View) {
         setAppBarView(relaRigTextTitle)
         linearTitle.background = resources.getDrawable(R.color.white)
         relaRigTextTitle.background = resources.getDrawable(R.color.white)
         tvSave.setTextColor(resources.getColor(R.color.color_666666))
         tvSave.visibility =View.GONE
        tvSetTitle.text="献言审核"
        type=intent.getIntExtra("TYPESKIT",0)
         //1.0 初始化FragmentPagerAdapter
          mAdapter.setFragments(vp_ContentPager, tabFragments)
         //2.0 初始化viewPager
        vp_ContentPager.adapter = mAdapter
        //2.2 设置默认选中页
        vp_ContentPager.currentItem=type
        //2.1 缓存界面，已经加载过得界面不再重新创建
        vp_ContentPager.offscreenPageLimit = tabFragments.size  ;//缓存所有界面
        //3.0 初始化TabLayout
         imgSetBack.setOnClickListener {
              finish()
         }
        // Custom views are set after this call, because setupWithViewPager rebuilds the tabs from
        // the adapter and drops anything set earlier.
        tabs.setupWithViewPager(vp_ContentPager)
        tabs.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
                p0?.customView?.findViewById<TextView>(R.id.tv_line)?.run { visibility = View.INVISIBLE }
                // Each tab gets a custom view in the loop below, so the !! holds as long as every
                // tab goes through that loop.
                var tv=p0!!.customView!!.findViewById<TextView>(R.id.tv_tab)
                initTableText(false,tv,15f,R.color.color_60333333)
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                p0?.customView?.findViewById<TextView>(R.id.tv_line)?.run { visibility = View.VISIBLE }
                var tv=p0!!.customView!!.findViewById<TextView>(R.id.tv_tab)
                initTableText(true,tv,15f,R.color.color_333333)
            }

        })
        //3.1 设置每一个tab的自定义布局
        for (i in 0 until mTitles.size) {
            tabs.getTabAt(i)?.customView = getTabView(i)
        }
        //3.2 设置默认选中tab的样式
        var tabCustomView=tabs.getTabAt(type)?.customView
        // The starting tab was selected inside setupWithViewPager, before the listener existed, so
        // its selected style is applied here directly.
        var tv=tabCustomView!!.findViewById<TextView>(R.id.tv_tab)
        initTableText(true,tv,15f,R.color.color_333333)
        tabCustomView?.findViewById<TextView>(R.id.tv_line)?.run { visibility = View.VISIBLE }
    }
    //a.0自定义tabView
    private fun getTabView(position: Int): View {
        // Inflated with tabs as parent for layout params but not attached, so TabLayout can add it
        // as the tab's custom view.
        val view = layoutInflater.inflate(R.layout.tab_order_item, tabs, false)
        val tvTitle = view.findViewById<TextView>(R.id.tv_tab)
        tvTitle.text = mTitles[position]
        var tv=tvTitle
        initTableText(false,tv,15f,R.color.color_60333333)
        val tvLine=view.findViewById<TextView>(R.id.tv_line)
        tvLine.visibility = View.INVISIBLE//默认隐藏
        return view
    }
    // Marks the view selected, sets the size in sp (15f gives 15sp), resolves the color resource
    // id, and turns fake bold on only when selected.
    private fun initTableText(isSelect: Boolean, tv: TextView, textSize: Float, textColor: Int) {
        if (tv != null) {
            tv.isSelected=isSelect
        }
        tv.textSize = textSize
        tv.setTextColor(resources.getColor(textColor))
        tv.getPaint().setFakeBoldText(isSelect)//设置粗体
    }
    override fun onError() {
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the activity and returns false. Every other key goes to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return false
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
