/*
 * Lets the user pick a city under an already chosen first-level region and returns the combined
 * text to SetAddrActivity. The city list and the region name arrive as the SECADDR and ONEADDR
 * extras. The list is shown through AddrSecAdapter, which calls onOperate when a row is tapped.
 * onOperate moves the check image and builds cityWz, which the confirm button then sends back.
 */
package com.example.imxchm.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.imxchm.R
import com.example.imxchm.model.bean.AddrEntity
import com.example.imxchm.view.adapter.AddrSecAdapter
import com.sylaren.baseui.activity.BaseActivity

class AddrSecActivity : BaseActivity(), AddrSecAdapter.OnAddrClickListener {

    private val mAdapter by lazy {
        AddrSecAdapter(this, this)
    }
    private var addrs: List<AddrEntity.AddrItem.AddrSecItem>? = null
    private var oneCity: String? = null
    private var cityWz: String? = null
    private var city: String? = null
    private var clickedImg: ImageView? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_getaddrsec
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSetTitle).text = "城市"
        findViewById<TextView>(R.id.tvSave).text = "确定"
        if (intent.hasExtra("SECADDR"))
            addrs = intent.getSerializableExtra("SECADDR") as MutableList<AddrEntity.AddrItem.AddrSecItem>
        if (intent.hasExtra("ONEADDR"))
            oneCity = intent.getStringExtra("ONEADDR")

        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            // CLEAR_TOP brings back an existing SetAddrActivity and closes the activities above
            // it; ADDR is null if no city was tapped before confirming.
            startActivity(
                Intent(this, SetAddrActivity::class.java).putExtra("ADDR", cityWz)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
            finish()
        }
        findViewById<RecyclerView>(R.id.AddrTwoRecycler).run {
            layoutManager = LinearLayoutManager(this@AddrSecActivity)
            adapter = mAdapter
        }
        // addrs must be non-null and an ArrayList here; without the SECADDR extra, this cast
        // throws.
        mAdapter.setDatas(addrs as ArrayList<AddrEntity.AddrItem.AddrSecItem>)
    }

    override fun onError() {

    }

    override fun onOperate(data: AddrEntity.AddrItem.AddrSecItem, clickTextView: ImageView) {
        // The previous check image is hidden only when the tapped one is not already shown, so
        // tapping the same row again leaves it visible.
        if (clickedImg != null && clickTextView.visibility != View.VISIBLE) {
            clickedImg!!.visibility = View.GONE
        }
        clickTextView.visibility = View.VISIBLE
        clickedImg = clickTextView
        city = data.name
        // With ONEADDR set to Hebei and Baoding tapped, cityWz becomes "Hebei Baoding", joined by
        // a single space.
        cityWz = "$oneCity $city"
        // Colours and enables the confirm button once any city has been picked.
        findViewById<TextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_2376FF))
        findViewById<TextView>(R.id.tvSave).isEnabled = true
    }
}
