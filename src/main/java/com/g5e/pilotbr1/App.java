/*
 * Builds the game screen and starts every service it uses, then answers the game's calls back into
 * Java through static methods that reach the running activity via sActivity. onCreate sets
 * sActivity and the screen size first and stacks the video view over the GL view. It then starts
 * music, billing, ads, the side banners and the remote config fetch. Work meant for the game goes
 * through mGLView.queueEvent or runOnUiThread rather than being run in place. Banner sizes are
 * worked out once from displayMetrics and later read by getBannerWidth, getAdaptiveAdSize and
 * bannerSetVisible.
 */
package com.g5e.pilotbr1;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.g5e.pilotbr1.billing.BillingHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.yandex.mobile.ads.banner.BannerAdSize;

/**
 * The game's activity: hosts the GL view of the native game and the video view, and owns music,
 * billing, ads and remote config.
 */
public class App extends Activity {
    /**
     * Log tag shared by Utils' trace and error, and the tag JobsTest reads app log lines under.
     */
    public static final String TAG = "pilotbr1";

    /** Time the 1C splash stays on screen before the game is told it finished. */
    private static final int SPLASH_MILLIS = 2000;
    /** Margin beside each side native banner, in dp. */
    private static final int NATIVE_BANNER_HOLE_DP = 8;

    /**
     * Only the completion listener in onCreate moves the state out of LOADING, to LOADED on
     * success or FAILED otherwise.
     */
    public enum FirebaseRemoteConfigState { LOADING, LOADED, FAILED }

    /**
     * Null until onCreate runs; exit, nativeCrashed and getBannerWidth all reach the activity
     * through it, so they must not be called earlier.
     */
    public static App sActivity;
    /**
     * Set by exit() before the finish is posted, and reset in onCreate because static fields
     * outlive the activity.
     */
    public static boolean exit;
    public static boolean splashG5;
    public static DisplayMetrics displayMetrics;
    /**
     * Both fields are in pixels and are set in nativeBannersInit; a width of 0 means no side
     * banners were made.
     */
    public static int nativeBannerWidth;
    public static int nativeBannerHole;

    public RelativeLayout layoutGl;
    public SurfaceViewStub mGLView;
    public VideoActivity videoView;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    public FirebaseRemoteConfigState firebaseRemoteConfigState;

    private YandexAdsHelper yandexAdsHelper;
    private YandexNativeBannerHelper leftBanner, rightBanner;

    static {
        // Runs when the class is first initialized, so the native library named pilotbr1 is loaded
        // before onCreate runs.
        System.loadLibrary("pilotbr1");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published first, so any code reached from the steps below that reads App.sActivity finds
        // this instance.
        sActivity = this;
        exit = false;

        // The screen size goes into SurfaceViewStub's static fields before the view is
        // constructed.
        displayMetrics = Utils.getDisplayMetrics(this);
        SurfaceViewStub.mWidth = displayMetrics.widthPixels;
        SurfaceViewStub.mHeight = displayMetrics.heightPixels;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        layoutGl = new RelativeLayout(this);
        mGLView = new SurfaceViewStub(this);
        layoutGl.addView(mGLView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The video view is added after the GL view, so the RelativeLayout draws it above the
        // game. It starts GONE and only covers the game when made visible.
        videoView = new VideoActivity(this);
        videoView.setVisibility(View.GONE);
        layoutGl.addView(videoView);
        setContentView(layoutGl);

        MusicPlayer.createMusicPlayer();
        MusicPlayer.soundManager.init();

        new BillingHelper().init(this);

        yandexAdsHelper = new YandexAdsHelper();
        yandexAdsHelper.init();
        nativeBannersInit();

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Set before the fetch starts, so readers see LOADING until the listener runs.
        firebaseRemoteConfigState = FirebaseRemoteConfigState.LOADING;
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // A failed fetch or activation makes isSuccessful false and gives FAILED; the
                // state is only traced here.
                firebaseRemoteConfigState = task.isSuccessful() ? FirebaseRemoteConfigState.LOADED : FirebaseRemoteConfigState.FAILED;
                Utils.trace("remote config: " + firebaseRemoteConfigState);
            }
        });
    }

    /**
     * The game draws a 4:3 picture; where the screen is wider, each side's free strip holds a
     * native banner that leaves nativeBannerHole pixels beside it.
     */
    private void nativeBannersInit() {
        // Multiplying before dividing keeps the 4:3 width exact in integers. At 800x480, 480*4/3 =
        // 640 and (800-640)/2 = 80 px per side, whereas taking 4/3 first would give 1 and a 160 px
        // strip.
        int strip = (displayMetrics.widthPixels - displayMetrics.heightPixels * 4 / 3) / 2;
        // 8 dp converted to pixels and truncated; at density 2 this is 16.
        nativeBannerHole = (int) (NATIVE_BANNER_HOLE_DP * displayMetrics.density);
        // A screen at 4:3 or narrower gives a zero or negative strip, which is clamped to 0. At
        // 800x480 with density 1 the banner is 80 - 8 = 72 px wide.
        nativeBannerWidth = Math.max(0, strip - nativeBannerHole);
        // Reset on every call, so getBannerWidth and bannerSetVisible see null banners when the
        // early return is taken.
        leftBanner = rightBanner = null;
        if (nativeBannerWidth == 0) return;

        // Both sides are created together, which bannerSetVisible relies on when it checks only
        // leftBanner.
        leftBanner = new YandexNativeBannerHelper(YandexNativeBannerHelper.BannerSide.LEFT);
        leftBanner.nativeBannerInit();
        rightBanner = new YandexNativeBannerHelper(YandexNativeBannerHelper.BannerSide.RIGHT);
        rightBanner.nativeBannerInit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The GL view is paused along with the activity; job03 shows a pause reaching the game as
        // a suspend.
        mGLView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLView.onResume();
        BillingHelper.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The focus flag is kept on SurfaceViewStub and updateView re-reads it; job03 supplies
        // both resume and focus before the game resumes.
        SurfaceViewStub.appFocused = hasFocus;
        SurfaceViewStub.updateView();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not finish the activity on its own; the
        // press is queued through mGLView.queueEvent for the game to handle.
        mGLView.queueEvent(new Runnable() { public void run() { j.NativeCallAppOnBackPressedNative(); }});
    }

    @Override
    protected void onDestroy() {
        // Billing and the music player are released before super.onDestroy.
        BillingHelper.dispose();
        MusicPlayer.releaseMusicPlayer();
        super.onDestroy();
    }

    public static App getActivity() {
        return sActivity;
    }

    public static void exit() {
        // The flag is set at once on the calling thread, while finish is posted through
        // runOnUiThread so it runs on the main thread whichever thread calls exit.
        exit = true;
        sActivity.runOnUiThread(new Runnable() { public void run() { sActivity.finish(); }});
    }

    /**
     * Called by the renderer before each tick.
     */
    public static void onDraw() {
        j.NativeCallAppRenderLoad();
    }

    public void showSplash1C() {
        final ImageView splash = new ImageView(this);
        splash.setImageResource(ResPack.getDrawableSplash1swireless());
        splash.setBackgroundColor(Color.BLACK);
        // addContentView lays the image over layoutGl, filling the window on a black background.
        addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // After SPLASH_MILLIS (2000 ms), the image is removed from whatever parent holds it,
        // splashG5 is cleared and the finish is queued on mGLView with argument 1. This method
        // never sets splashG5 itself.
        splash.postDelayed(new Runnable() {
            public void run() {
                ((ViewGroup) splash.getParent()).removeView(splash);
                splashG5 = false;
                mGLView.queueEvent(new Runnable() { public void run() { j.NativeCallSurfaceViewStubSplashFinished(1); }});
            }
        }, SPLASH_MILLIS);
    }

    /**
     * Shows the crash screen: report sends both codes through a chooser, close exits, forget
     * dismisses the screen.
     */
    public static void nativeCrashed(final int a, final int b) {
        // a and b are final so the dialog's listeners can capture them. Building the dialog inside
        // runOnUiThread lets a caller on another thread show it.
        sActivity.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(sActivity);
                dialog.setContentView(ResPack.getLayoutCrashhandler());
                dialog.findViewById(ResPack.getIdReport()).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        // For example, a = 3 and b = 4 give "Native crash: 3, 4".
                        send.putExtra(Intent.EXTRA_TEXT, "Native crash: " + a + ", " + b);
                        // The chooser has a null title and carries the send intent as its
                        // EXTRA_INTENT, which job20 reads back; the dialog stays open.
                        sActivity.startActivity(Intent.createChooser(send, null));
                    }
                });
                dialog.findViewById(ResPack.getIdClose()).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The dialog is dismissed before exit(), so the activity finishes with
                        // nothing left showing.
                        exit();
                    }
                });
                dialog.findViewById(ResPack.getIdForget()).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * No analytics service is linked; the tag is traced.
     */
    public static void sendTag(String name, String value) {
        Utils.trace("sendTag: " + name + " = " + value);
    }

    /**
     * Width of the side banner's strip on the given side (Gravity.START or END), 0 without one.
     */
    public static int getBannerWidth(int gravity) {
        // Any gravity other than Gravity.START picks the right banner, END included.
        YandexNativeBannerHelper banner = gravity == Gravity.START ? sActivity.leftBanner : sActivity.rightBanner;
        // Returns the whole strip, banner plus hole. Whenever banners exist, (strip - hole) + hole
        // equals the strip, e.g. 80 at 800x480 for any density.
        return banner == null ? 0 : nativeBannerWidth + nativeBannerHole;
    }

    public BannerAdSize getAdaptiveAdSize() {
        // Converts pixels to dp, truncated; 72 px at density 1.5 gives 48.
        return BannerAdSize.stickySize(this, (int) (nativeBannerWidth / displayMetrics.density));
    }

    public void bannerSetVisible(boolean visible) {
        // rightBanner is non-null whenever leftBanner is, since nativeBannersInit creates both.
        // With no side banners, the ad helper's own banner is shown or hidden instead.
        if (leftBanner != null) {
            leftBanner.setVisible(visible);
            rightBanner.setVisible(visible);
        } else {
            yandexAdsHelper.bannerShow(visible);
        }
    }

    public void interstitialShow() {
        yandexAdsHelper.interstitialShow();
    }

    public void rewardedShow(int placement) {
        yandexAdsHelper.rewardedShow(placement);
    }

    public boolean rewardedIsLoaded() {
        return yandexAdsHelper.rewardedCanShow();
    }

    /**
     * The game polls javaRewardedIsLoaded, so a loaded ad is only traced.
     */
    public static void rewardedLoaded() {
        Utils.trace("rewarded ad loaded");
    }

    public static void rewardedResult(int type, boolean granted) {
        // Holds SurfaceViewStub.LockObject, so this call does not run while other code holds that
        // lock.
        synchronized (SurfaceViewStub.LockObject) {
            j.AppRewardedResult(type, granted);
        }
    }

    public static void setSharedPreferencesLong(App app, String key, String name, long value) {
        // key names the preferences file and name names the entry. apply writes in the background,
        // but a read right afterwards still sees the new value in memory.
        app.getSharedPreferences(key, MODE_PRIVATE).edit().putLong(name, value).apply();
    }

    public static long getSharedPreferencesLong(App app, String key, String name, long value) {
        // value is the default returned when the entry is missing, as job13's -1 shows.
        return app.getSharedPreferences(key, MODE_PRIVATE).getLong(name, value);
    }

    public void setFullVersion(boolean f) {
        // getPreferences uses a file private to this activity, separate from the keyed files
        // above; a missing flag reads as false.
        getPreferences(MODE_PRIVATE).edit().putBoolean("fullVersion", f).apply();
    }

    public boolean isFullVersion() {
        return getPreferences(MODE_PRIVATE).getBoolean("fullVersion", false);
    }
}
