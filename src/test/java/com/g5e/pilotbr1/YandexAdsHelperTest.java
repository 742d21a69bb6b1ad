/*
 * Tests YandexAdsHelper's rewarded and interstitial loading and the banner toggle. After a failed
 * load with error code 2, a new request is sent, so both kinds become showable again. After code 3
 * they stay unavailable even once the retry pause has passed. Ad calls made while App.sActivity is
 * null must do no harm, and loading goes ahead once the activity exists. On a landscape screen
 * with no room for a side strip, the banner is added as the last child of the content view and
 * toggled between VISIBLE and INVISIBLE.
 */
package com.g5e.pilotbr1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

public class YandexAdsHelperTest extends AppTestCase {
    @Test
    public void aFailedLoadIsRetriedUnlessTheErrorCodeIs3() {
        YandexAdsHelper ads = new YandexAdsHelper();
        ads.init();
        idle();
        // After init and one idle, both kinds are expected to be loaded and showable.
        assertTrue(ads.rewardedCanShow() && ads.interstitialCanShow());
        // past the 4 s pause since the last request, a retry is sent at once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        ads.mRewardedAdLoadListener.onAdFailedToLoad(new AdRequestError(2, "network"));
        ads.mInterstitialAdLoadListener.onAdFailedToLoad(new AdRequestError(2, "network"));
        idle();
        // The code 2 failures were retried, and the new loads complete within this idle.
        assertTrue(ads.rewardedCanShow() && ads.interstitialCanShow());

        ads.mRewardedAdLoadListener.onAdFailedToLoad(new AdRequestError(3, "no fill"));
        ads.mInterstitialAdLoadListener.onAdFailedToLoad(new AdRequestError(3, "no fill"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Even 5 more seconds on, the code 3 failures leave both kinds unshowable.
        assertFalse(ads.rewardedCanShow() || ads.interstitialCanShow());
    }

    @Test
    public void adCallsBeforeTheActivityExistsDoNothingAndLoadOnceItDoes() {
        // With no activity, the banner call and init must not fail.
        App.sActivity = null;
        j.javaBannerSetVisible(true);
        YandexAdsHelper ads = new YandexAdsHelper();
        ads.init();
        App.sActivity = app;
        // Both show calls come before any ad has loaded; after the next idle, both kinds are
        // expected to be ready.
        ads.interstitialShow();
        ads.rewardedShow(1);
        idle();
        assertTrue(ads.rewardedCanShow() && ads.interstitialCanShow());
    }

    @Test
    @Config(qualifiers = "w640dp-h480dp-land")
    public void aScreenWithNoSideStripShowsTheBottomBanner() {
        // In this 640x480 dp landscape configuration there is no room for a start-side strip, so
        // its width is 0.
        assertEquals(0, App.getBannerWidth(android.view.Gravity.START));
        j.javaBannerSetVisible(true);
        idle();
        ViewGroup content = app.findViewById(android.R.id.content);
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof BannerAdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        j.javaBannerSetVisible(false);
        idle();
        // Hiding leaves the banner in the layout as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }
}
