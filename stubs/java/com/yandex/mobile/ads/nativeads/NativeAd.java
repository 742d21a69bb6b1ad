// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), an ad service not rebuilt here.
package com.yandex.mobile.ads.nativeads;

/** Binding shows the word "Ad" as the ad's title. */
public class NativeAd {
    public void setNativeAdEventListener(NativeAdEventListener listener) {
    }

    public void bindNativeAd(NativeAdViewBinder binder) throws NativeAdException {
        if (binder.titleView == null) throw new NativeAdException("No title view");
        binder.titleView.setText("Ad");
    }
}
