/*
 * Loads and shows banner, interstitial and rewarded ads through the ads SDK for the App activity.
 * init creates the interstitial and rewarded loaders and starts their first loads; the banner view
 * is made on first use by bannerLoad or bannerShow. Each format keeps an AdState that moves from
 * NONE to LOADING on a request, then to LOADED or back to NONE in the SDK listeners. Show calls
 * are ignored while a request is LOADING and start a load when nothing is loaded. A failed load
 * retries about four seconds after the previous request started, unless its error code is 3, and
 * showing an ad starts loading the next one.
 */
package com.g5e.pilotbr1;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import java.util.Timer;
import java.util.TimerTask;

public class YandexAdsHelper {

    private static final boolean TRACE_ADS = false;
    private static final String TAG_YANDEX      = "TADS_YNDX";
    private static final String TAG_BANNER      = "TADS_YNDX_BANNER";
    private static final String TAG_INTERSTITIAL= "TADS_YNDX_INTERSTITIAL";
    private static final String TAG_REWARDED    = "TADS_YNDX_REWARDED";

    /**
     * NONE means nothing was requested or the last request failed; LOADING means a request is out;
     * LOADED means an ad is ready.
     */
    private enum AdState {NONE, LOADING, LOADED};
    /**
     * Minimum gap between two load requests of one format; onAdFailedToLoad subtracts the time
     * already spent since the last request.
     */
    private static final int INTERSTITIAL_LOAD_ATTEMPT_PAUSE_MILLIS = 1000 * 4;
    private static final int REWARDED_LOAD_ATTEMPT_PAUSE_MILLIS = 1000 * 4;


    /**
     * Makes init run its setup once; later calls only return enabled.
     */
    private boolean inited = false;
    public boolean enabled = false;

    private String bannerId         =  "YANDEX_BANNER_AD_UNIT_ID";
    private String interstitialId   =  "YANDEX_INTERSTITIAL_AD_UNIT_ID";
    private String rewardedId       =  "YANDEX_REWARDED_AD_UNIT_ID";

    YandexAdsHelper() {
    }

    /**
     * Sets enabled and creates the interstitial and rewarded loaders. Each loader is skipped while
     * App.getActivity() is null, and the load methods create it later in that case.
     */
    public boolean init() {
        if (inited) return enabled;

        enabled = true;

        interstitialInit();
        rewardedInit();

        inited = true;
        return enabled;
    }


    private BannerAdView mBannerAdView = null;
    /**
     * Only LOADING blocks a new loadAd in bannerLoad, so a banner that has already loaded is
     * requested again on the next visible load.
     */
    private AdState bannerState = AdState.NONE;
    protected BannerAdEventListener mBannerAdEventListener = new BannerAdEventListener() {
        @Override
        public void onAdLoaded() {
            bannerState = AdState.LOADED;
        }

        @Override
        public void onAdFailedToLoad(AdRequestError adRequestError) {
            bannerState = AdState.NONE;
        }

        @Override
        public void onAdClicked() {}

        @Override
        public void onLeftApplication() {}

        @Override
        public void onReturnedToApplication() {}

        @Override
        public void onImpression(final ImpressionData impressionData) {}
    };

    /**
     * Creates the banner once as a sticky banner sized to the display width, with black behind the
     * ad, and attaches it at the bottom center of the content view on the UI thread. The closing
     * bannerLoad(false) only posts INVISIBLE, which is queued after the attach.
     */
    private void bannerInit() {
        if (mBannerAdView!=null) return;

        final App activity = App.getActivity();
        if (activity == null) return;

        final Display display = activity.getWindowManager().getDefaultDisplay();
        final Point windowsViewSize = new Point();
        display.getSize(windowsViewSize);
        BannerAdSize stickySize = BannerAdSize.stickySize(activity, windowsViewSize.x);

        mBannerAdView = new BannerAdView(activity);
        mBannerAdView.setAdUnitId(bannerId);
        mBannerAdView.setAdSize(stickySize);
        mBannerAdView.setBannerAdEventListener(mBannerAdEventListener);
        mBannerAdView.setBackgroundColor(Color.BLACK);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.BOTTOM|Gravity.CENTER;
                activity.addContentView(mBannerAdView, lp);
            }
        });

        bannerLoad(false);
    }

    /**
     * With visible true and no request out, it makes sure the banner exists and requests an ad,
     * and then any existing banner is shown or hidden. When bannerInit runs here, its INVISIBLE
     * post is queued first, so the VISIBLE post of this call comes last.
     */
    public
    void bannerLoad(final boolean visible) {
        final App activity = App.getActivity();
        if (activity == null) return;

        if (visible && bannerState != AdState.LOADING) {
            bannerInit();
            AdRequest adRequest = new AdRequest.Builder().build();
            mBannerAdView.loadAd(adRequest);
            bannerState = AdState.LOADING;
        }

        if (mBannerAdView != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerAdView.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
            }
        });
    }

    /**
     * Toggles an existing banner without a new request; before the first banner exists, it goes
     * through bannerLoad, which requests an ad only when visible is true.
     */
    public
    void bannerShow(final boolean visible) {
        if (mBannerAdView != null) {
            App activity = App.getActivity();
            if (activity == null) return;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBannerAdView.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
                }
            });
        }
        else bannerLoad(visible);
    }

    private InterstitialAdLoader mInterstitialAdLoader = null;
    private InterstitialAd mInterstitialAd = null;
    private AdState interstitialState = AdState.NONE;
    private Timer interstitialTimer = null;
    /**
     * Start time of the last interstitial request and the base for the retry delay.
     */
    private long interstitialLastMillis = 0;

    /**
     * On success it keeps the ad and attaches the event listener, so that showing the ad starts
     * the next load.
     */
    protected InterstitialAdLoadListener mInterstitialAdLoadListener = new InterstitialAdLoadListener() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            mInterstitialAd = interstitialAd;
            interstitialAd.setAdEventListener(mInterstitialAdEventListener);
            interstitialState = AdState.LOADED;
        }

        @Override
        public void onAdFailedToLoad(AdRequestError adRequestError) {
            interstitialState = AdState.NONE;
            // Example: a request started at t = 1000 ms that fails at t = 2500 ms gives delay =
            // 4000 - 1500 = 2500 ms; a failure more than 4 s after the start gives delay <= 0 and
            // reloads at once.
            if (adRequestError.getCode() != 3) {
                long nextAttemptTime = System.currentTimeMillis();
                long delay = INTERSTITIAL_LOAD_ATTEMPT_PAUSE_MILLIS - (nextAttemptTime - interstitialLastMillis);
                interstitialLoadPause(delay);
            }
        }
    };


    /**
     * Only onAdShown acts: it requests the next interstitial while the current one is on screen,
     * which also sets the state to LOADING.
     */
    protected InterstitialAdEventListener mInterstitialAdEventListener = new InterstitialAdEventListener() {
        @Override
        public void onAdShown() {
            interstitialLoad();
        }

        @Override
        public void onAdFailedToShow(AdError adError) {
        }

        @Override
        public void onAdDismissed() {
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdImpression(ImpressionData impressionData) {
        }
    };

    /**
     * Makes the loader only once and only when the activity exists, then starts the first load.
     */
    private void interstitialInit() {
        if (mInterstitialAdLoader == null) {
            final App activity = App.getActivity();
            if (activity == null) return;
            mInterstitialAdLoader = new InterstitialAdLoader(activity);
            mInterstitialAdLoader.setAdLoadListener(mInterstitialAdLoadListener);
            interstitialLoad();
        }
    }

    /**
     * Ignored while a request is out. On the UI thread a loaded ad is shown; otherwise a load
     * starts, so a caller that found nothing ready gets an ad on a later call.
     */
    public void interstitialShow() {
        final App activity = App.getActivity();
        if (activity == null) return;
        if (interstitialState == AdState.LOADING) return;

        activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialState == AdState.LOADED) {
                            mInterstitialAd.show(activity);
                        } else {
                            interstitialLoad();
                        }
                    }
                }
        );
    }

    /**
     * Only a finished load counts; LOADING reports not ready.
     */
    public boolean interstitialCanShow() {
        return (interstitialState == AdState.LOADED);
    }

    /**
     * Without a loader (init ran before the activity existed) interstitialInit makes one and loads
     * through it. The start time set here is the base for the retry delay; the retry posts this
     * method to the UI thread.
     */
    public void interstitialLoad() {
        if (mInterstitialAdLoader == null) {
            interstitialInit();
            return;
        }
        mInterstitialAdLoader.loadAd(new AdRequestConfiguration.Builder(interstitialId).build());
        interstitialState = AdState.LOADING;
        interstitialLastMillis = System.currentTimeMillis();
    }

    /**
     * A delay of zero or less loads right away. Otherwise it cancels any pending retry timer, so
     * only one timer waits, and starts a new one-shot timer that posts interstitialLoad to the
     * main looper after delay ms.
     */
    private void interstitialLoadPause(long delay) {
        if (delay <= 0) {
            interstitialLoad();
        } else {
            if (interstitialTimer != null) {
                try {
                    interstitialTimer.cancel();
                    interstitialTimer = null;
                } catch (Exception e) {
                    Log.e(TAG_REWARDED, "interstitialLoadPause() interstitialTimer.cancel() Exception: ", e);
                }
            }
            final Timer timer = interstitialTimer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer fires once, so its thread ends here; the load runs on the UI thread
                    // like every other change of the ad state.
                    timer.cancel();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            interstitialLoad();
                        }
                    });
                }
            }, delay);
        }
    }


    private RewardedAdLoader mRewardedAdLoader = null;
    private RewardedAd mRewardedAd = null;
    private AdState rewardedState = AdState.NONE;
    /**
     * Type passed to the last rewardedShow, stored just before the ad is shown so that onRewarded
     * reports it; it is -1 until then.
     */
    private int rewardedType = -1;
    private Timer rewardedTimer = null;
    private long rewardedLastMillis = 0;

    /**
     * On success it also informs App through rewardedLoaded; failures retry like the interstitial,
     * with the same 4 s gap measured from rewardedLastMillis.
     */
    protected RewardedAdLoadListener mRewardedAdLoadListener = new RewardedAdLoadListener() {
        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            mRewardedAd = rewardedAd;
            mRewardedAd.setAdEventListener(mRewardedAdEventListener);
            rewardedState = AdState.LOADED;
            App.rewardedLoaded();
        }

        @Override
        public void onAdFailedToLoad(AdRequestError adRequestError) {
            rewardedState = AdState.NONE;
            if (adRequestError.getCode() != 3) {
                long nextAttemptTime = System.currentTimeMillis();
                long delay = REWARDED_LOAD_ATTEMPT_PAUSE_MILLIS - (nextAttemptTime - rewardedLastMillis);
                rewardedLoadPause(delay);
            }
        }
    };


    /**
     * onAdShown requests the next rewarded ad, and onRewarded reports success for the stored
     * rewardedType; no callback in this listener reports false.
     */
    protected RewardedAdEventListener mRewardedAdEventListener = new RewardedAdEventListener() {

        @Override
        public void onAdShown() {
            rewardedLoad();
        }

        @Override
        public void onAdFailedToShow(AdError adError) {
        }

        @Override
        public void onAdDismissed() {
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdImpression(ImpressionData impressionData) {
        }

        @Override
        public void onRewarded(Reward reward) {
            App.rewardedResult(rewardedType, true);
        }
    };

    /**
     * Creates the rewarded loader when the activity exists and starts the first load.
     */
    private void rewardedInit() {
        if (mRewardedAd == null) {
            final App activity = App.getActivity();
            if (activity == null) return;
            mRewardedAdLoader = new RewardedAdLoader(activity);
            mRewardedAdLoader.setAdLoadListener(mRewardedAdLoadListener);
            rewardedLoad();
        }
    }

    /**
     * Without a loader it goes through rewardedInit and returns; otherwise it requests an ad,
     * marks the state LOADING and records the start time for the retry delay.
     */
    public void rewardedLoad() {
        if (mRewardedAdLoader == null) {
            rewardedInit();
            return;
        }
        mRewardedAdLoader.loadAd(new AdRequestConfiguration.Builder(rewardedId).build());
        rewardedState = AdState.LOADING;
        rewardedLastMillis = System.currentTimeMillis();
    }

    /**
     * Uses the same scheme as interstitialLoadPause: a delay of zero or less loads at once;
     * otherwise a single pending timer posts rewardedLoad to the main looper.
     */
    private void rewardedLoadPause(long delay) {
        if (delay <= 0) {
            rewardedLoad();
        } else {
            if (rewardedTimer != null) {
                try {
                    rewardedTimer.cancel();
                    rewardedTimer = null;
                } catch (Exception e) {
                    Log.e(TAG_REWARDED, "rewardedLoadPause() rewardedTimer.cancel() Exception: ", e);
                }
            }
            final Timer timer = rewardedTimer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer fires once, so its thread ends here; the load runs on the UI thread
                    // like every other change of the ad state.
                    timer.cancel();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            rewardedLoad();
                        }
                    });
                }
            }, delay);
        }
    }


    public boolean rewardedCanShow() {
        return rewardedState == AdState.LOADED;
    }

    /**
     * Ignored while a request is out or when there is no activity. On the UI thread a loaded ad is
     * shown after type is stored; otherwise a load starts and nothing is shown.
     */
    public void rewardedShow(final int type) {
        if (rewardedState == AdState.LOADING) return;

        final App activity = App.getActivity();
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rewardedState == AdState.LOADED) {
                        rewardedType = type;
                        mRewardedAd.show(activity);
                    } else {
                        rewardedLoad();
                    }
                }
            }
        );
    }

}
