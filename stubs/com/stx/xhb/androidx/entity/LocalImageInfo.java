// Stand-in for XBanner (com.stx.xhb.androidx.entity.LocalImageInfo): a banner page from a drawable resource.
package com.stx.xhb.androidx.entity;

public class LocalImageInfo extends SimpleBannerInfo {
    private final int bannerRes;

    public LocalImageInfo(int bannerRes) {
        this.bannerRes = bannerRes;
    }

    @Override
    public Integer getXBannerUrl() {
        return bannerRes;
    }
}
