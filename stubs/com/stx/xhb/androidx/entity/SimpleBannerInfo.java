// Stand-in for XBanner's entity type (the library is not served): a banner item gives its picture.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
