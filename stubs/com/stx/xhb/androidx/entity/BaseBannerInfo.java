// Stand-in for XBanner (com.stx.xhb.androidx.entity.BaseBannerInfo): a banner page's model.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    /** 交给图片加载器的图片地址或资源 */
    Object getXBannerUrl();
}
