// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), an ad service not rebuilt here.
package com.yandex.mobile.ads.common;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
