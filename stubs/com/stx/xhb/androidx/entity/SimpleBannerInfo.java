// Stand-in for XBanner (com.stx.xhb.androidx.entity.SimpleBannerInfo): base class of the app's banner beans.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo {
    @Override
    public abstract Object getXBannerUrl();
}
