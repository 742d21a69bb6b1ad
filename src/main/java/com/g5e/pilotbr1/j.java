/*
 * Links Java and the native game library in both directions. The native declarations carry events
 * from Java into the library: purchases, video end, rewarded results, touches and the render
 * lifecycle. The non-native static methods wrap Java services such as utilities, audio, billing,
 * storage, ads and remote configuration. Most wrappers catch any Exception, log it through
 * Utils.error and return a neutral value ("", null, false, an empty array or 0), so a Java failure
 * becomes a default result instead of an exception. Methods that need the App activity fall back
 * to a default, or do nothing, when App.getActivity() returns null.
 */
package com.g5e.pilotbr1;

import android.util.DisplayMetrics;
import android.util.Log;

import com.g5e.pilotbr1.billing.BillingHelper;

// Bridge between Java and the native game library; the class name is bound by JNI.
public class j {

    /**
     * Each native method must match a function in the loaded library by name and signature;
     * calling one whose function cannot be resolved throws UnsatisfiedLinkError.
     */
    public static native void AppSertInit(String id);

    public static native void NativeGameCircleInited(boolean ok);

    public static native void UtilsDataLength(int length);

    public static native void BillingHelperUpdatePurchase1(String nUserPurchase, int a, boolean b);

    public static native void BillingHelperUpdatePurchase2(String nUserPurchase, int a, int b, boolean c);

    public static native void BillingHelperUpdatePurchase3(String nUserPurchase, int a, int b, boolean c);

    public static native void VideoActivityOnEndVideo(int i);

    public static native void UtilsPlatformReport(String str);

    public static native void AppRewardedResult(int type, boolean granted);

    /**
     * Public forwarders around private natives: Java code calls the NativeCall methods, which pass
     * their arguments unchanged to the library.
     */
    static public void NativeCallAppOnBackPressedNative() {
        AppOnBackPressedNative();
    }
    static private native void AppOnBackPressedNative();

    static public void NativeCallAppRenderLoad() {
        AppRenderLoad();
    }
    static private native void AppRenderLoad();

    static public boolean NativeCallAppGetBuyStatus() {
        return AppGetBuyStatus();
    }
    static private native boolean AppGetBuyStatus();

    static public void NativeCallSurfaceViewStubRenderCreate() {
        SurfaceViewStubRenderCreate();
    }
    static private native void SurfaceViewStubRenderCreate();

    /**
     * Passes the surface size in pixels to the native renderer.
     */
    static public void NativeCallSurfaceViewStubRenderInit(int width, int height) {
        SurfaceViewStubRenderInit(width, height);
    }
    static private native void SurfaceViewStubRenderInit(int width, int height);

    /**
     * The time value reaches native code as given, without any conversion here.
     */
    static public void NativeCallSurfaceViewStubRenderTick(float time) {
        SurfaceViewStubRenderTick(time);
    }
    static private native void SurfaceViewStubRenderTick(float time);

    static public void NativeCallSurfaceViewStubRenderSuspend() {
        SurfaceViewStubRenderSuspend();
    }
    static private native void SurfaceViewStubRenderSuspend();

    static public void NativeCallSurfaceViewStubRenderResume() {
        SurfaceViewStubRenderResume();
    }
    static private native void SurfaceViewStubRenderResume();

    static public void NativeCallSurfaceViewStubSplashFinished(int splashId) {
        SurfaceViewStubSplashFinished(splashId);
    }
    static private native void SurfaceViewStubSplashFinished(int splashId);

    static public void NativeCallSurfaceViewStubOnTouchDown(float x, float y) {
        SurfaceViewStubOnTouchDown(x, y);
    }
    static private native void SurfaceViewStubOnTouchDown(float x, float y);

    static public void NativeCallSurfaceViewStubOnTouchMove(float x, float y) {
        SurfaceViewStubOnTouchMove(x, y);
    }
    static private native void SurfaceViewStubOnTouchMove(float x, float y);

    static public void NativeCallSurfaceViewStubOnTouchUp(float x, float y) {
        SurfaceViewStubOnTouchUp(x, y);
    }
    static private native void SurfaceViewStubOnTouchUp(float x, float y);

    /**
     * On failure the caller gets an empty string, never null.
     */
    static public String UtilsGetDefaultLocale() {
        try {
            return Utils.getDefaultLocale();
        }
        catch (Exception e) {
            Utils.error("UtilsGetDefaultLocale", e);
        }
        return "";
    }

    static public String UtilsGetDataDirectory() {
        try {
            return Utils.getDataDirectory();
        }
        catch (Exception e) {
            Utils.error("UtilsGetDataDirectory", e);
        }
        return "";
    }

    /**
     * Every asset request is logged at info level before loading. On failure this returns null, so
     * callers must check for a null array.
     */
    static public byte[] UtilsLoadAsset(String name) {
        Log.i(App.TAG, "j.UtilsLoadAsset(\"" + name + "\")");

        try {
            return Utils.loadAsset(name);
        }
        catch (Exception e) {
            Utils.error("UtilsLoadAsset", e);
        }
        return null;
    }

    static public boolean UtilsIsFileExist(String name) {
        try {
            return Utils.isFileExist(name);
        }
        catch (Exception e) {
            Utils.error("UtilsIsFileExist", e);
        }
        return false;
    }

    /**
     * On failure this returns an empty array rather than null, so callers can iterate without a
     * null check.
     */
    static public String[] UtilsLoadStrings(int resId) {
        try {
            return Utils.loadStrings(resId);
        }
        catch (Exception e) {
            Utils.error("UtilsLoadStrings", e);
        }
        return new String[0];
    }

    static public boolean UtilsHasConnection() {
        try {
            return Utils.hasConnection();
        }
        catch (Exception e) {
            Utils.error("UtilsHasConnection", e);
        }
        return false;
    }

    static public void UtilsTraceLog(int type, int v) {
        try {
            Utils.traceLog(type, v);
        }
        catch (Exception e) {
            Utils.error("UtilsTraceLog", e);
        }
    }

    static public void UtilsTrace(String s) {
        try {
            Utils.trace(s);
        }
        catch (Exception e) {
            Utils.error("UtilsTrace", e);
        }
    }

    /**
     * Returns "" when the lookup throws.
     */
    static public String UtilsGetImei() {
        try {
            return Utils.getImei();
        }
        catch (Exception e) {
            Utils.error("UtilsGetImei", e);
        }
        return "";
    }

    /**
     * Unlike its neighbours this call is not wrapped in try/catch, so an exception from playVideo
     * reaches the caller.
     */
    static public void VideoActivityPlayVideo(int videoType, boolean allowSound) {
        VideoActivity.playVideo(videoType,allowSound);
    }

    static public void AppExit() {
        try {
            App.exit();
        }
        catch (Exception e) {
            Utils.error("AppExit", e);
        }
    }

    /**
     * Crash reports are passed on only while App.exit is false, so a crash seen during shutdown is
     * dropped.
     */
    static public void AppNativeCrashed(int a, int b) {
        try {
            if (!App.exit) {
                App.nativeCrashed(a, b);
            }
        }
        catch (Exception e) {
            Utils.error("AppNativeCrashed", e);
        }
    }

    static public void MarketUtilsCallRateGame() {
        try {
            MarketUtils.callRateGame();
        }
        catch (Exception e) {
            Utils.error("MarketUtilsCallRateGame", e);
        }
    }

    static public void MarketUtilsOpenUrl(String address) {
        try {
            MarketUtils.openUrl(address);
        }
        catch (Exception e) {
            Utils.error("MarketUtilsOpenUrl", e);
        }
    }

    static public void SurfaceViewStubSetFps(int fps) {
        try {
            SurfaceViewStub.setFps(fps);
        }
        catch (Exception e) {
            Utils.error("SurfaceViewStubSetFps", e);
        }
    }

    static public void SurfaceViewStubShowSplash(int id) {
        try {
            SurfaceViewStub.showSplash(id);
        }
        catch (Exception e) {
            Utils.error("SurfaceViewStubShowSplash", e);
        }
    }

    /**
     * Both BillingHelper statics are set before doBuy starts. The purchase and restore entry
     * points differ only in the restorePurchase value and the call they make.
     */
    static public void BillingHelperBuyFullVersion(int id) {
        try {
            BillingHelper.restorePurchase = false;
            BillingHelper.purchaseConstStart = id;
            BillingHelper.doBuy(0,1);
        }
        catch (Exception e) {
            Utils.error("BillingHelperBuyFullVersion", e);
        }
    }

    /**
     * Same setup as BillingHelperBuyFullVersion, but sets restorePurchase true and calls restore
     * instead of doBuy.
     */
    static public void BillingHelperRestorePurchase(int id) {
        try {
            BillingHelper.restorePurchase = true;
            BillingHelper.purchaseConstStart = id;
            BillingHelper.restore();
        }
        catch (Exception e) {
            Utils.error("BillingHelperRestorePurchase", e);
        }
    }

    static public void MusicPlayerStartLevel(int id) {
        try {
            MusicPlayer.startLevel(id);
        }
        catch (Exception e) {
            Utils.error("MusicPlayerStartLevel", e);
        }
    }

    static public void MusicPlayerStaticPlaySound(String s) {
        try {
            MusicPlayer.staticPlaySound(s);
        }
        catch (Exception e) {
            Utils.error("MusicPlayerStaticPlaySound", e);
        }
    }

    static public void MusicPlayerStaticPlayMusic(String s, boolean b) {
        try {
            MusicPlayer.staticPlayMusic(s, b);
        }
        catch (Exception e) {
            Utils.error("MusicPlayerStaticPlayMusic", e);
        }
    }

    static public void MusicPlayerStaticSetSoundVolume(float f) {
        try {
            MusicPlayer.staticSetSoundVolume(f);
        }
        catch (Exception e) {
            Utils.error("MusicPlayerStaticSetSoundVolume", e);
        }
    }

    static public void MusicPlayerStaticSetMusicVolume(float f) {
        try {
            MusicPlayer.staticSetMusicVolume(f);
        }
        catch (Exception e) {
            Utils.error("MusicPlayerStaticSetMusicVolume", e);
        }
    }

    static public void MusicPlayerStaticStopMusicPlayer() {
        try {
            MusicPlayer.staticStopMusicPlayer();
        }
        catch (Exception e) {
            Utils.error("MusicPlayerStaticStopMusicPlayer", e);
        }
    }

    static public void MusicPlayerStaticStopSounds() {
        try {
            MusicPlayer.staticStopSounds();
        }
        catch (Exception e) {
            Utils.error("MusicPlayerStaticStopSounds", e);
        }
    }

    /**
     * Returns 0 on failure, which looks the same as a stored value of 0.
     */
    static public int SQLHelperReadRecord(int id) {
        try {
            return SQLHelper.readRecord(id);
        }
        catch (Exception e) {
            Utils.error("SQLHelperReadRecord failed", e);
        }
        return 0;
    }

    /**
     * A failed write is only logged; the caller gets no signal.
     */
    static public void SQLHelperAddOrUpdateRecord(int id, int value) {
        try {
            SQLHelper.addOrUpdateRecord(id, value);
        }
        catch (Exception e) {
            Utils.error("SQLHelperAddOrUpdateRecord failed", e);
        }
    }

    public static void platformOnMain() {
    }

    public static void javaBuy(int vtype) {
    }

    public static void javaBuyCancel(int id) {
    }

    public static void FacebookHelperFbPublishFeed(String link, String desc) {
    }

    public static void showAchivments() {
    }

    public static void sendAchivment(int aid) {
    }

    public static void sendTag(String name, String value) {
    }

    public static native void nativePricesLoaded();

    /**
     * Sends a stage tag, a trace entry and the buy report in that order, with no try/catch, so an
     * exception stops the remaining steps.
     */
    public static void UtilsReportBuy() {
        App.sendTag("Stage", "Monetized");
        Utils.traceLog("UnlockGame", "0", 0);
        Utils.reportBuy();
    }

    public static void UtilsAlreadyOwned() {
        Utils.alreadyOwned();
    }

    /**
     * Only records the product index; no purchase or restore starts.
     */
    public static void UtilsSetNumber(int purchaseConstStart) {
        BillingHelper.purchaseConstStart = purchaseConstStart;
    }

    /**
     * Diagonal size in inches, from pixel counts divided by dpi. For example, 1200x1920 px at 240
     * dpi on both axes gives 5 x 8 inches, sqrt(25+64) ≈ 9.43, which is at least 7, so the result
     * is true. The value is logged through Utils.error.
     */
    private static boolean isTablet() {
        DisplayMetrics metrics = Utils.getDisplayMetrics(App.sActivity);

        float widthInches = metrics.widthPixels / metrics.xdpi;
        float heightInches = metrics.heightPixels / metrics.ydpi;
        double diagonalInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches);

        Utils.error("diagonalInches: " + diagonalInches);

        return diagonalInches >= 7.0;
    }

    public static void xpromo_loaded() {
    }

    /**
     * Resumes music first, then the video view; App.sActivity is read without a null check.
     */
    static public void ResumeMusic() {
        MusicPlayer.onResume();

        App.sActivity.videoView.doResume();
    }


    /**
     * Banner, interstitial and rewarded calls are dropped silently when no activity exists.
     */
    static public void javaBannerSetVisible(boolean visible) {
        App app = App.getActivity();
        if (app == null)
            return;
        app.bannerSetVisible(visible);
    }

    static public void javaInterstitialShow() {
        App app = App.getActivity();
        if (app == null)
            return;
        app.interstitialShow();
    }

    static public void javaRewardedShow(int placement) {
        App app = App.getActivity();
        if (app == null)
            return;

        app.rewardedShow(placement);
    }

    /**
     * Reports not loaded when there is no activity.
     */
    static public boolean javaRewardedIsLoaded() {
        App app = App.getActivity();
        if (app == null)
            return false;
        return app.rewardedIsLoaded();
    }

    /**
     * True only when the remote config state is LOADED, the config object exists and the key is
     * present; the typed getters below skip the state check.
     */
    static public boolean javaIsRemoteParameterExists(String param) {
        App app = App.getActivity();
        if (app == null)
            return  false;
        boolean exists = app.firebaseRemoteConfigState == App.FirebaseRemoteConfigState.LOADED &&
                app.mFirebaseRemoteConfig != null && app.mFirebaseRemoteConfig.getAll().containsKey(param);
        return exists;
    }

    /**
     * Returns dval unless the config holds the key. firebaseRemoteConfigState is not checked, so a
     * present key is read even before the state reaches LOADED.
     */
    static public String javaGetRemoteString(String param, String dval) {
        String ret = dval;
        App app = App.getActivity();
        if (app == null)
            return  ret;

        if(app != null && app.mFirebaseRemoteConfig!=null &&
                app.mFirebaseRemoteConfig.getAll().containsKey(param))
        {
            ret = app.mFirebaseRemoteConfig.getString(param);
        }
        return ret;
    }
    /**
     * Same lookup as javaGetRemoteString, converting the value with getBoolean.
     */
    static public boolean javaGetRemoteBoolean(String param, boolean dval) {
        boolean ret = dval;
        App app = App.getActivity();
        if (app == null)
            return  ret;

        if(app != null && app.mFirebaseRemoteConfig!=null &&
                app.mFirebaseRemoteConfig.getAll().containsKey(param))
        {
            ret = app.mFirebaseRemoteConfig.getBoolean(param);
        }
        return ret;
    }
    /**
     * Same lookup, converting with getLong; dval is returned when the key is absent.
     */
    static public long javaGetRemoteLong(String param, long dval)  {
        long ret = dval;
        App app = App.getActivity();
        if (app == null)
            return  ret;

        if(app != null && app.mFirebaseRemoteConfig!=null &&
                app.mFirebaseRemoteConfig.getAll().containsKey(param))
        {
            ret = app.mFirebaseRemoteConfig.getLong(param);
        }
        return ret;
    }
    /**
     * Same lookup, converting with getDouble.
     */
    static public double javaGetRemoteDouble(String param, double dval) {
        double ret = dval;
        App app = App.getActivity();
        if (app == null)
            return  ret;

        if(app != null && app.mFirebaseRemoteConfig!=null &&
                app.mFirebaseRemoteConfig.getAll().containsKey(param))
        {
            ret = app.mFirebaseRemoteConfig.getDouble(param);
        }
        return ret;
    }

    static public String javaGetPrice(int purchaseConstStart) {
        return "";
    }

    /**
     * Native result for one product index; the four-argument overload below forwards to it.
     */
    public static native boolean nativeBuyResult(int purchaseConstStart);

    /**
     * cmd, s and es are ignored; only purchaseConstStart reaches native code, and its result is
     * returned as is.
     */
    static public boolean nativeBuyResult(int purchaseConstStart, int cmd, String s, String es) {
        return nativeBuyResult(purchaseConstStart);
    }

    /**
     * Preferences need the activity as context; without one the write is dropped.
     */
    static void javaSetSharedPreferencesLong(String key, String name, long value) {
        App app = App.getActivity();
        if (app == null)
            return;

        App.setSharedPreferencesLong(app, key, name, value);
    }

    /**
     * Without an activity the caller's default kdef is returned unchanged.
     */
    static long javaGetSharedPreferencesLong(String key, String name, long kdef) {
        App app = App.getActivity();
        if (app == null)
            return kdef;

        return App.getSharedPreferencesLong(app, key, name, kdef);
    }

    /**
     * The flag is lost when no activity exists.
     */
    static public void setFullVersion(boolean f) {
        App app = App.getActivity();
        if (app == null)
            return;

        app.setFullVersion(f);
    }

    /**
     * Reports false when there is no activity, even if the full version was set earlier.
     */
    static public boolean isFullVersion() {
        App app = App.getActivity();
        if (app == null)
            return false;

        return app.isFullVersion();
    }
}
