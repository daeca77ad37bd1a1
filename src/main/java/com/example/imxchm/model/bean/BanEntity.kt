/*
 * Wraps a list of banner items for the XBanner library, each extending SimpleBannerInfo so it can
 * be handed straight to a banner view.
 */
package com.example.imxchm.model.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

class BanEntity(var list: List<BanItem>) {

    class BanItem(
            var title: String,
            var img: String,
            var link_url: String,
            var type: String
    ) : SimpleBannerInfo() {
        /**
         * XBanner calls this to get the image to show, so the img string is returned as the banner
         * source.
         */
        override fun getXBannerUrl(): Any? {
            return img
        }

        override fun toString(): String {
            return "BanItem(title='$title', img='$img', link_url='$link_url', type='$type')"
        }


    }

    override fun toString(): String {
        return "BanEntity(list=$list)"
    }


}
