/*
 * Shows a three-page onboarding banner of local images and sends the user to the main screen when
 * the last page's button is tapped. initView fills the banner and installs a page listener. That
 * listener swaps the indicator image for each page and, on the last page, shows the entry button
 * in place of the indicator. onClick then starts MainActivity and closes this screen.
 */
package com.example.imxchm.view

import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.example.imxchm.R
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.entity.LocalImageInfo
import com.sylaren.baseui.activity.BaseActivity

class GuidePageActivity: BaseActivity() {
    private var state = 0
    /**
     * Indexed by banner page position, so it needs at least as many entries as the banner has
     * pages.
     */
    var iconsList: MutableList<Int> = mutableListOf(R.mipmap.done1,R.mipmap.done2,R.mipmap.done2)

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun initView(rootView: View) {
        if (intent.hasExtra("STATEZB")) {
            state = intent.getIntExtra("STATEZB",0)
        }
        var localImageInfoList: ArrayList<LocalImageInfo?> = ArrayList<LocalImageInfo?>()
        localImageInfoList.add(LocalImageInfo(R.mipmap.bg_page_01))
        localImageInfoList.add(LocalImageInfo(R.mipmap.bg_page_02))
        localImageInfoList.add(LocalImageInfo(R.mipmap.bg_page_03))
        val banner = findViewById<XBanner>(R.id.banner)
        findViewById<XBanner>(R.id.banner).setPointPosition(2)
        findViewById<XBanner>(R.id.banner).setPointContainerPosition(10)
        banner!!.setBannerData(localImageInfoList)
        // Each banner item is an ImageView set directly from the drawable id held in its
        // LocalImageInfo.
        banner.loadImage { banner, model, view, position ->
            (view as ImageView).setImageResource((model as LocalImageInfo).xBannerUrl)
        }
        banner.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float,positionOffsetPixels: Int) {
                findViewById<XBanner>(R.id.banner).setPointsIsVisible(false)
                findViewById<ImageView>(R.id.imgYd).setImageResource(iconsList.get(position))
                // realCount - 1 is the last page. With three images, position 2 shows btn_entry
                // and hides imgYd, while positions 0 and 1 do the opposite.
                if (position == findViewById<XBanner>(R.id.banner).realCount - 1) {
                   findViewById<View>(R.id.btn_entry).visibility = View.VISIBLE
                   findViewById<ImageView>(R.id.imgYd).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.btn_entry).visibility = View.GONE
                    findViewById<ImageView>(R.id.imgYd).visibility = View.VISIBLE
                }
                findViewById<View>(R.id.btn_entry).setOnClickListener(this@GuidePageActivity)
            }
        })
    }
    override fun onError() {

    }
    override fun onClick(v: View) {
        super.onClick(v)
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing here means pressing back from MainActivity does not return to the guide.
        finish()
    }
}
