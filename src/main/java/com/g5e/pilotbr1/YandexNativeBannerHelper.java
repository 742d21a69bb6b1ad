/*
 * Places one native ad panel on the left or right edge of the game's activity and loads an ad into
 * it. nativeBannerInit adds a black backing view and the inflated ad view, both hidden, then
 * starts a load. onAdLoaded binds the ad into the panel's child views and only then marks it
 * loaded. setVisible and onAdLoaded share nativeBannerLoaded and nativeBannerNeedShow: a show
 * requested before loading is stored and replayed once binding succeeds. nativeBannerInit must run
 * before setVisible can change anything, because both views are null until then, and each ad click
 * starts a fresh load.
 */
package com.g5e.pilotbr1;

import android.app.Activity;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.onecwireless.pilotbrothers1.google.R;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * The loader calls onAdLoaded or onAdFailedToLoad on this instance, because nativeBannerLoad
 * registers it as the load listener.
 */
class YandexNativeBannerHelper implements NativeAdLoadListener {
    public enum BannerSide{LEFT, RIGHT};


    /**
     * Set per side in the constructor, for example TADS_BANNER_LEFT for LEFT.
     */
    String TAG_BANNER;
    private final BannerSide bside;
    static final boolean TRACE_ADS = false;
    /**
     * Becomes true only after bindNative succeeds, and setVisible(true) is deferred until it is.
     */
    public boolean nativeBannerLoaded;
    /**
     * Records a show request that arrived before loading; cleared on the UI thread whenever the
     * views' visibility is applied, hides included.
     */
    public boolean nativeBannerNeedShow;
    public NativeAdView nativeBannerView;
    /**
     * Black strip under the ad view, shown and hidden together with it.
     */
    public View backView;
    public String adUnitId;

    YandexNativeBannerHelper(BannerSide bside) {
        this.bside = bside;
        this.adUnitId = bside == BannerSide.LEFT ? "YANDEX_NATIVE_AD_UNIT_ID_LEFT" : "YANDEX_NATIVE_AD_UNIT_ID_RIGHT";
        this.nativeBannerView = null;
        this.nativeBannerLoaded = false;
        this.nativeBannerNeedShow = false;
        TAG_BANNER = "TADS_BANNER" + (bside == BannerSide.LEFT ? "_LEFT" : "_RIGHT");
    }


    /**
     * A show before loading only records the request. Any hide, or a show after loading, is posted
     * to the UI thread, where view visibility must be changed. INVISIBLE keeps both views in the
     * layout.
     */
    public void setVisible(boolean visible) {
        if (visible && (! nativeBannerLoaded)) {
            nativeBannerNeedShow = true;
            return;
        }
        App.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The view stays null until nativeBannerInit has run, so earlier calls do nothing
                // here.
                if (nativeBannerView == null)
                    return;
                nativeBannerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                backView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                // A hide posted after init also clears a pending show, so a later load will not
                // reveal the panel.
                nativeBannerNeedShow = false;
            }
        });
    }

    /**
     * The backing view is added before the ad view, so the ad view draws above it in the
     * activity's content frame.
     */
    public void nativeBannerInit() {
        App app = App.getActivity();
        if (app == null)
            return;
        // Both views share this gravity, so the backing strip lines up with the ad on the same
        // edge.
        int gravity = (bside == BannerSide.LEFT) ? Gravity.TOP | Gravity.START : Gravity.TOP | Gravity.END;
        final LayoutInflater layoutInflater = (LayoutInflater) app.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        backView = layoutInflater.inflate(R.layout.rectangle, null);
        backView.setBackgroundColor(Color.BLACK);
        // The backing is wider than the ad by nativeBannerHole and spans the full screen height.
        // For example, width 300 and hole 20 give a 320 px strip behind a 300 px ad, which extends
        // 20 px past the ad toward the screen centre.
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(App.nativeBannerWidth + App.nativeBannerHole, App.displayMetrics.heightPixels);
        lp2.gravity = gravity;
        app.addContentView(backView, lp2);
        backView.setVisibility(View.INVISIBLE);
        nativeBannerView = (NativeAdView) layoutInflater.inflate(R.layout.native_ad_view, null);
        nativeBannerView.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = App.nativeBannerWidth;
        lp.height = App.displayMetrics.heightPixels;
        lp.gravity = gravity;
        app.addContentView(nativeBannerView, lp);
        // The load starts only after the views exist, because onAdLoaded binds into
        // nativeBannerView.
        nativeBannerLoad();
    }

    /**
     * Each call makes a new loader with this as listener; it returns silently when there is no
     * activity.
     */
    private void nativeBannerLoad() {
        App app = App.getActivity();
        if (app == null)
            return;

        final BannerAdSize size = app.getAdaptiveAdSize();
        // Preferred width is fixed at 200, and preferred height comes from the adaptive banner
        // size. For example, height 250 is sent as the string "250".
        final Map<String,String> PARAMTERS = new HashMap<String,String>() {{
            put("preferable-width", "200");
            put("preferable-height", ""+size.getHeight());
        }};

        final NativeAdRequestConfiguration nativeAdRequestConfiguration = new NativeAdRequestConfiguration.Builder(this.adUnitId)
                .setParameters(PARAMTERS)
                .setShouldLoadImagesAutomatically(true)
                .build();
        NativeAdLoader nativeAdLoader = new NativeAdLoader(App.getActivity());
        nativeAdLoader.setNativeAdLoadListener(this);
        nativeAdLoader.loadAd(nativeAdRequestConfiguration);
    }

    /**
     * Maps child views of the ad layout, found by id, onto the binder's roles. The body text is
     * capped at 15 lines and scrolls inside its TextView.
     */
    private boolean bindNative(NativeAd nativeAd) {

        View v = nativeBannerView;
        TextView tv = v.findViewById(R.id.body);
        tv.setMovementMethod(new ScrollingMovementMethod());
        tv.setMaxLines(15);
        final NativeAdViewBinder auxNativeAdViewBinder = new NativeAdViewBinder.Builder(nativeBannerView)
                .setAgeView(v.findViewById(R.id.age))
                .setBodyView(tv)
                .setCallToActionView(v.findViewById(R.id.call_to_action))
                .setDomainView(v.findViewById(R.id.domain))
                .setFaviconView(v.findViewById(R.id.favicon))
                .setFeedbackView(v.findViewById(R.id.feedback))
                .setIconView(v.findViewById(R.id.icon))
                .setMediaView(v.findViewById(R.id.media))
                .setPriceView(v.findViewById(R.id.price))
                .setRatingView(v.findViewById(R.id.rating))
                .setReviewCountView(v.findViewById(R.id.review_count))
                .setSponsoredView(v.findViewById(R.id.sponsored))
                .setTitleView(v.findViewById(R.id.title))
                .setWarningView(v.findViewById(R.id.warning))
                .build();

        // A NativeAdException from binding gives false, so onAdLoaded does not mark the banner
        // loaded.
        try {
            nativeAd.bindNativeAd(auxNativeAdViewBinder);
            // Applying the same params again requests a new layout pass after binding has changed
            // the view's content.
            ViewGroup.LayoutParams pars =  nativeBannerView.getLayoutParams();
            nativeBannerView.setLayoutParams(pars);
        } catch (NativeAdException e) {
            return false;
        }
        return true;
    }

    /**
     * On click a new ad is requested, and it replaces the bound one when it loads. The other
     * callbacks do nothing.
     */
    protected NativeAdEventListener nativeAdEventListener = new NativeAdEventListener() {
        @Override
        public void onAdClicked() {
            nativeBannerLoad();
        }

        @Override
        public void onLeftApplication() {
        }

        @Override
        public void onReturnedToApplication() {
        }

        @Override
        public void onImpression(@Nullable ImpressionData impressionData) {
        }
    };


    @Override
    public void onAdLoaded(@NonNull NativeAd nativeAd) {
        // The event listener is attached before binding, so clicks on the bound ad reach it.
        nativeAd.setNativeAdEventListener(nativeAdEventListener);
        // A failed bind leaves nativeBannerLoaded false and keeps any pending show waiting.
        if (!bindNative(nativeAd)) return;
        nativeBannerLoaded = true;
        if (nativeBannerNeedShow) {
            // nativeBannerLoaded is now true, so this call takes the UI-thread branch and reveals
            // both views.
            setVisible(true);
        }
    }

    /**
     * A failure changes no state: the panel stays unloaded, any pending show stays pending, and no
     * new load starts from here.
     */
    @Override
    public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
    }
}
