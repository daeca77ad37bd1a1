/*
 * Fills each XBanner page by casting its model to BanEntity.BanItem and loading that item's
 * xBannerUrl with Glide into the page view, which must be an ImageView.
 */
package com.example.imxchm.api.utils

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.example.imxchm.model.bean.BanEntity
import com.stx.xhb.androidx.XBanner

class GlideImageLoader : XBanner.XBannerAdapter {
    override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
        Glide.with(banner!!.context).load((model as BanEntity.BanItem).xBannerUrl).into(view as ImageView)
    }
}
