/*
 * Shows five invitation cards in a ViewPager2, each a PageYqFragment built from the nickname and
 * invite code passed in the launching intent. Selecting a page makes one of five indicator views
 * visible and stores that page's friend layout in linearView. The save button reads linearView, so
 * it depends on a page having been selected first. The title's right button opens the invitation
 * record page in X5WebViewActivity with the stored TOKEN.
 */
package com.example.imxchm.view

import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.Constant
import com.example.imxchm.R
import com.example.imxchm.api.utils.Tools
import com.example.imxchm.model.contract.WxYqContract
import com.example.imxchm.presenter.WxYqPstImpl
import com.example.imxchm.view.fragment.PageYqFragment
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil

class WxYqActivity  : BaseMvpActivity<WxYqContract.WxYqView, WxYqPstImpl>(), WxYqContract.WxYqView {
    /**
     * Stays null unless the intent carries YQCODE, and is read when the five fragments are built
     * below.
     */
    private var yqCode:String?=null
    private var nickName:String?=null

    /**
     * Shared by the adapter and the page callback: list index equals pager position, so positions
     * 0..4 hold pages numbered 1..5.
     */
    val pageFragments :MutableList<PageYqFragment> =mutableListOf()
    /**
     * Replaced on every page selection with the selected fragment's friend layout, and read by the
     * save click.
     */
    private var linearView : LinearLayout? = null
    override fun getLayoutId(): Int = R.layout.activity_wxqy

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSetTitle).text = "邀请好友"
        findViewById<TextView>(R.id.tvSave).text = "邀请记录"
        findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_666666))
        findViewById<LinearLayout>(R.id.linearTitle).setBackgroundResource(R.color.color_F5F5F5)
        findViewById<RelativeLayout>(R.id.relaRigTextTitle).setBackgroundResource(R.color.color_F5F5F5)
        findViewById<TextView>(R.id.tvSave).isEnabled=true

        if (intent.hasExtra("NICKNAME")){
            nickName=intent.getStringExtra("NICKNAME")
        }
        if (intent.hasExtra("YQCODE")){
            yqCode=intent.getStringExtra("YQCODE")
        }

        // Order matches pager positions, so position 2 maps to viewThree.
        val viewsOne = mutableListOf<View>(
            findViewById<View>(R.id.viewOne),
            findViewById<View>(R.id.viewTwo),
            findViewById<View>(R.id.viewThree),
            findViewById<View>(R.id.viewFour),
            findViewById<View>(R.id.viewFive)
        )
        pageFragments.add(PageYqFragment.newInstances(1,nickName!!,yqCode!!))
        pageFragments.add(PageYqFragment.newInstances(2,nickName!!,yqCode!!))
        pageFragments.add(PageYqFragment.newInstances(3,nickName!!,yqCode!!))
        pageFragments.add(PageYqFragment.newInstances(4,nickName!!,yqCode!!))
        pageFragments.add(PageYqFragment.newInstances(5,nickName!!,yqCode!!))
        // A page the system restored stands under the pager's tag "f" + position, and the pager
        // shows that one instead of the new one.
        pageFragments.indices.forEach { i -> (supportFragmentManager.findFragmentByTag("f$i") as PageYqFragment?)?.let { pageFragments[i] = it } }

        // A limit of size - 1 (here 4) keeps every other page alive next to the shown one,
        // wherever the pager stands.
        findViewById<ViewPager2>(R.id.viewpage2).setOffscreenPageLimit(pageFragments.size-1)

        val fragmentAdapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return pageFragments.size
            }

            // Returns the prebuilt instance for the position rather than a new fragment, so the
            // page callback and the pager use the same objects.
            override fun createFragment(position: Int): Fragment {
                return pageFragments[position]
            }
        }
        findViewById<ViewPager2>(R.id.viewpage2).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Hides all five indicators before showing the one for this position, so only one
                // is visible at a time.
                initViews()
                viewsOne[position].visibility = View.VISIBLE
                linearView=pageFragments[position].getFriendLayout()
            }
        })
        findViewById<ViewPager2>(R.id.viewpage2).adapter=fragmentAdapter

        // Save the currently shown invitation card as an image
        findViewById<TextView>(R.id.tvSubPic).setOnClickListener {
            // The drawing cache captures linearView as it is currently drawn, and that bitmap is
            // handed to Tools.saveBitmap.
            val b: Bitmap
            linearView!!.isDrawingCacheEnabled = true
            linearView!!.buildDrawingCache()
            b = linearView!!.getDrawingCache()
            Tools.saveBitmap(this,b)
            // Shown once saveBitmap returns.
            ToastUtil(this,"保存成功").show()
        }

        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener { finish() }


        findViewById<TextView>(R.id.tvSave).setOnClickListener {

            // The URL is BASE_H5 + "/invite/record?token=" followed by the stored TOKEN, or ""
            // when none is stored.
            X5WebViewActivity.openH5(
                this,
                "${Constant.BASE_H5}/invite/record?token=" + SPStaticUtils.getString(
                    "TOKEN",""
                )
            )

         }
    }

    private fun initViews() {
        // INVISIBLE rather than GONE keeps each indicator's space, so the row does not shift when
        // the selection moves.
        findViewById<View>(R.id.viewOne).setVisibility(View.INVISIBLE)
        findViewById<View>(R.id.viewTwo).setVisibility(View.INVISIBLE)
        findViewById<View>(R.id.viewThree).setVisibility(View.INVISIBLE)
        findViewById<View>(R.id.viewFour).setVisibility(View.INVISIBLE)
        findViewById<View>(R.id.viewFive).setVisibility(View.INVISIBLE)
    }

    override fun onError() {
    }
}
