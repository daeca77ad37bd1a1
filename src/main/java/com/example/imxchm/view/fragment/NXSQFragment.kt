/*
 * Shows a web page whose URL the presenter supplies, loading it at most once per fragment
 * instance. initView and setUserVisibleHint both call loadLazy, because either may come first. The
 * request goes out only once the views exist and the fragment is visible, and the presenter
 * answers through getNxSq.
 */
package com.example.imxchm.view.fragment

import android.view.View
import android.webkit.WebViewClient
import com.example.imxchm.R
import com.example.imxchm.model.bean.EmptyUrl
import com.example.imxchm.model.bean.NXSQEntity
import com.example.imxchm.model.bean.NearEntity
import com.example.imxchm.model.contract.MainNewContract
import com.example.imxchm.presenter.MainNewPstImpl
import com.sylaren.baseui.fragment.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_nxsq.*

class NXSQFragment : BaseMvpFragment<MainNewContract.MainNewView, MainNewPstImpl>(), MainNewContract.MainNewView {

    override fun initListener() {
    }

    override fun getNearPeople(data: NearEntity, isMore: Boolean) {
    }

    override fun getFqr(data: NearEntity, isMore: Boolean) {
        TODO("Not yet implemented")
    }

    override fun getNxSq(data: NXSQEntity) {
        // Loads the URL in the page's WebView.
        webView.loadUrl(data.url)
    }

    override fun getLocationInfo(
        province: String,
        city: String,
        town: String,
        lng: Double,
        lat: Double
    ) {
    }

    override fun getLocation(data: EmptyUrl) {
    }

    override fun getLayoutId(): Int = R.layout.fragment_nxsq

    override fun initView(view: View) {
        val mWebSettings = webView.getSettings()
        mWebSettings.setJavaScriptEnabled(true)
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(WebViewClient())
        isInit = true
        loadLazy()
    }

    private var isInit = false
    private var isLoadOver = false
    private var isVisibleUser = false

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isVisibleUser = isVisibleToUser
        loadLazy()
    }

    fun loadLazy() {
        // All three conditions must hold: the views are bound, nothing has been requested yet, and
        // the fragment is visible.
        if (!isInit || isLoadOver || !isVisibleUser) {
            return
        }
        // Set before the request and never cleared, so later visibility changes never send the
        // request again.
        isLoadOver = true
        presenter?.reqNxSq()
    }

    companion object {
        fun newInstances(): NXSQFragment {
            var newXSQFragment = NXSQFragment()
            return newXSQFragment
        }
    }
}
