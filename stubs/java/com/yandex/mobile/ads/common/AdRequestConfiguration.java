// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), an ad service not rebuilt here.
package com.yandex.mobile.ads.common;

public final class AdRequestConfiguration {
    public static final class Builder {
        public Builder(String adUnitId) {
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration();
        }
    }
}
