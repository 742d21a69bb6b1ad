// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), an ad service not rebuilt here.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    private final int height;

    private BannerAdSize(int height) {
        this.height = height;
    }

    /** A sticky banner for the given width in dp: 50 dp high, 90 dp from tablet widths. */
    public static BannerAdSize stickySize(Context context, int width) {
        return new BannerAdSize(width >= 728 ? 90 : 50);
    }

    public int getHeight() {
        return height;
    }
}
