/*
 * Drives App through the same entry points the game uses and checks what each leaves behind: calls
 * recorded for the game, views, players, preferences, log lines or started intents. Each test
 * starts from a fresh activity built by AppTestCase. Static state such as the default locale, the
 * frame rate or MusicPlayer.sPlayer carries across tests, so tests that change the locale or frame
 * rate put them back. Delayed or threaded work is waited for with idle, idleFor or short polling
 * loops.
 */
package com.g5e.pilotbr1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.onecwireless.pilotbrothers1.google.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

/**
 * One test a job of shared/PROJECT.md, each run from the start as the native game would call it.
 */
public class JobsTest extends AppTestCase {
    /**
     * A dynamic proxy of GL10 whose every method returns the string "gl", letting the renderer's
     * callbacks be called directly.
     */
    static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> "gl");

    static MotionEvent touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and position matter
        // here.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    static boolean logged(String tag, String msg) {
        // Exact message match under the given tag, over every log since the last ShadowLog.clear.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.equals(msg)) return true;
        return false;
    }

    @Test
    public void job01_startBuildsTheGameScreenAndItsServices() {
        // content's first child is layoutGl, and mGLView is layoutGl's first child, below the
        // video view added after it.
        assertEquals(app.layoutGl, ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(app.mGLView, app.layoutGl.getChildAt(0));
        assertEquals(View.GONE, app.videoView.getVisibility());
        assertTrue(MusicPlayer.sPlayer != null && MusicPlayer.soundManager.mSounds.containsKey("click"));
        assertTrue(com.g5e.pilotbr1.billing.BillingHelper.isInit());
        // The ad helper reports a rewarded ad ready straight after start.
        assertTrue(app.rewardedIsLoaded());
        assertEquals(App.FirebaseRemoteConfigState.LOADED, app.firebaseRemoteConfigState);
        // 800x480: a 640 px game picture and an 80 px banner strip on each side
        assertEquals(80, App.getBannerWidth(android.view.Gravity.START));
        assertEquals(80, App.getBannerWidth(android.view.Gravity.END));
    }

    @Test
    public void job02_rendererCreatesInitsAndTicksTheGame() throws Exception {
        // The renderer is an inner class of the view, created through it and driven by hand in
        // create, change, draw order.
        SurfaceViewStub.PilotsRenderer renderer = app.mGLView.new PilotsRenderer();
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 800, 480);
        // 5 fps means 1000 / 5 = 200 ms a frame, and the check allows down to 190 ms. 15 is set
        // back afterwards so later frames are not slowed.
        j.SurfaceViewStubSetFps(5);
        long start = System.nanoTime();
        renderer.onDrawFrame(gl);
        long frameMillis = (System.nanoTime() - start) / 1000000;
        j.SurfaceViewStubSetFps(15);

        List<String> calls = nativeCalls();
        assertEquals("SurfaceViewStubRenderCreate()", calls.get(0));
        // An 800x480 surface gives a 640x480 game picture, since 480*4/3 = 640.
        assertEquals("SurfaceViewStubRenderInit(640, 480)", calls.get(1));
        assertEquals("AppRenderLoad()", calls.get(2));
        assertTrue(calls.get(3).startsWith("SurfaceViewStubRenderTick("));
        assertTrue("a 5 fps frame takes 200 ms, not " + frameMillis, frameMillis >= 190);
    }

    @Test
    public void job03_pauseSuspendsTheGameAndResumeWithFocusResumesIt() throws Exception {
        // 60000 ms of media with no preparation delay lets the shadow player prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        j.MusicPlayerStaticPlayMusic("music/theme.ogg", true);
        controller.pause();
        // A pause reaches the game as a suspend and stops the music.
        assertTrue(nativeCalls().contains("SurfaceViewStubRenderSuspend()"));
        assertFalse(MusicPlayer.sPlayer.isPlaying());

        controller.resume();
        // Both resume and regained focus are supplied before the resume call is checked; the music
        // restarts only on ResumeMusic.
        app.mGLView.onWindowFocusChanged(true);
        assertTrue(nativeCalls().contains("SurfaceViewStubRenderResume()"));
        j.ResumeMusic();
        assertTrue(MusicPlayer.sPlayer.isPlaying());
    }

    @Test
    public void job04_touchesReachTheGame() throws Exception {
        app.mGLView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        app.mGLView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 210));
        app.mGLView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 120, 220));
        // Coordinates arrive as floats, one call per event, in dispatch order.
        assertEquals(List.of("SurfaceViewStubOnTouchDown(100.0, 200.0)", "SurfaceViewStubOnTouchMove(110.0, 210.0)",
                "SurfaceViewStubOnTouchUp(120.0, 220.0)"), nativeCalls());
    }

    @Test
    public void job05_backKeyReachesTheGame() throws Exception {
        // A full down/up pair is sent, since the platform raises onBackPressed from the key-up,
        // which App then queues for the game.
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(nativeCalls().contains("AppOnBackPressedNative()"));
    }

    @Test
    public void job06_splashHoldsTheGameThenTellsItFinished() throws Exception {
        ViewGroup content = app.findViewById(android.R.id.content);
        j.SurfaceViewStubShowSplash(1);
        // idle runs the posted work, after which splashG5 is set and the splash image is the
        // content's last child.
        idle();
        assertTrue(App.splashG5);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ImageView);
        // A touch during the splash reaches no native call.
        app.mGLView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        assertTrue(nativeCalls().isEmpty());

        // 2 s matches App.SPLASH_MILLIS, so the delayed removal runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(App.splashG5);
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof ImageView);
        assertTrue(nativeCalls().contains("SurfaceViewStubSplashFinished(1)"));
    }

    @Test
    public void job07_assetsAndPathsReachTheGame() {
        byte[] ogg = j.UtilsLoadAsset("sounds/click.ogg");
        // An Ogg file starts with the bytes "OggS".
        assertArrayEquals("OggS".getBytes(), java.util.Arrays.copyOf(ogg, 4));
        // A missing asset comes back null rather than throwing.
        assertNull(j.UtilsLoadAsset("sounds/none.ogg"));
        assertTrue(j.UtilsIsFileExist("music/theme.ogg"));
        assertFalse(j.UtilsIsFileExist("music/none.ogg"));
        assertEquals(app.getFilesDir().getAbsolutePath(), j.UtilsGetDataDirectory());
        // The default locale is JVM-wide, so it is set back to US afterwards; job08's "en" check
        // depends on it.
        Locale.setDefault(Locale.GERMANY);
        assertEquals("de", j.UtilsGetDefaultLocale());
        Locale.setDefault(Locale.US);
    }

    @Test
    public void job08_stringTableReachesTheGameAndTheVideoTexts() {
        String[] strings = j.UtilsLoadStrings(R.array.strings);
        // One entry per Strings id, STR_MAX in all.
        assertEquals(Strings.STR_MAX, strings.length);
        assertEquals("en", strings[Strings.STR_LANG]);
        assertEquals("TAP_TO_CONTINUE", Utils.TapTheScreen);
        // True because the table's language "en" matches the default locale under Locale.US.
        assertTrue(Utils.SupportString);
    }

    @Test
    public void job09_musicPlaysLoopsAndStops() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        j.MusicPlayerStaticPlayMusic("music/theme.ogg", true);
        assertTrue(MusicPlayer.sPlayer.isPlaying());
        assertTrue(MusicPlayer.sPlayer.isLooping());
        j.MusicPlayerStaticSetMusicVolume(0.5f);
        assertEquals(0.5f, shadowOf(MusicPlayer.sPlayer).getLeftVolume(), 0);

        j.MusicPlayerStaticStopMusicPlayer();
        // Polls every 20 ms for up to 100 tries, about 2 s, since the stop completes on another
        // thread.
        for (int i = 0; i < 100 && MusicPlayer.sPlayer.isPlaying(); i++) Thread.sleep(20);
        assertFalse(MusicPlayer.sPlayer.isPlaying());

        // a stop whose thread gets the player only after the next play leaves that play running
        Field musicLock = MusicPlayer.class.getDeclaredField("musicLock");
        musicLock.setAccessible(true);
        // Holding musicLock keeps the stop's thread from taking the player until the following
        // play has been issued.
        synchronized (musicLock.get(null)) {
            j.MusicPlayerStaticStopMusicPlayer();
            j.MusicPlayerStaticPlayMusic("music/theme.ogg", false);
        }
        // 300 ms gives the stop's thread time to run before the check.
        Thread.sleep(300);
        assertTrue(MusicPlayer.sPlayer.isPlaying());

        // closing the game releases the player
        MusicPlayer player = MusicPlayer.sPlayer;
        // Destroying the activity releases the player, which the shadow reports as END. The
        // controller is rebuilt so that close in AppTestCase has a live activity to run down.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        controller = Robolectric.buildActivity(App.class).setup();
    }

    @Test
    public void job10_soundLoadsThenPlays() throws Exception {
        j.MusicPlayerStaticPlaySound("door");
        // The sound is not streamed at once; idle lets the load finish, and the sound then plays.
        assertTrue(MusicPlayer.soundManager.mStreams.isEmpty());
        idle();
        assertEquals(1, MusicPlayer.soundManager.mStreams.size());

        j.MusicPlayerStaticSetSoundVolume(0.25f);
        assertEquals(0.25f, MusicPlayer.soundManager.mSoundVolume, 0);
        j.MusicPlayerStaticStopSounds();
        // The same 2 s poll as for the music stop.
        for (int i = 0; i < 100 && !MusicPlayer.soundManager.mStreams.isEmpty(); i++) Thread.sleep(20);
        assertTrue(MusicPlayer.soundManager.mStreams.isEmpty());
    }

    @Test
    public void job11_videoPlaysOverTheGameUntilTouched() throws Exception {
        j.VideoActivityPlayVideo(0, true);
        // idle runs the posted work that shows video 0.
        idle();
        assertEquals(View.VISIBLE, app.videoView.getVisibility());
        assertTrue(app.videoView.isPlaying());
        // A videoback view is present while the video plays and is removed when it ends.
        assertTrue(app.findViewById(R.id.videoback) != null);

        // A touch ends the video, hides the view and reports the end with the same id, 0.
        app.videoView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertEquals(View.GONE, app.videoView.getVisibility());
        assertNull(app.findViewById(R.id.videoback));
        assertTrue(nativeCalls().contains("VideoActivityOnEndVideo(0)"));
    }

    @Test
    public void job12_recordsAreSavedAndRead() {
        j.SQLHelperAddOrUpdateRecord(7, 42);
        // Reading id 7 returns the 42 stored under it.
        assertEquals(42, j.SQLHelperReadRecord(7));
    }

    @Test
    public void job13_preferencesAreSavedAndRead() {
        // A missing entry returns the given default, -1.
        assertEquals(-1, j.javaGetSharedPreferencesLong("game", "launches", -1));
        j.javaSetSharedPreferencesLong("game", "launches", 3);
        assertEquals(3, j.javaGetSharedPreferencesLong("game", "launches", -1));
    }

    @Test
    public void job14_fullVersionFlagIsKept() {
        // false by default, as App.isFullVersion shows.
        assertFalse(j.isFullVersion());
        j.setFullVersion(true);
        assertTrue(j.isFullVersion());
    }

    @Test
    public void job15_buyAndRestoreEndUnpaid() throws Exception {
        // With no purchase possible here, buying ends in a failure and restore ends its
        // processing; IabHelper2's log lines show each async flag being ended. Neither reaches the
        // game nor sets the full version.
        j.BillingHelperBuyFullVersion(0);
        idle();
        assertTrue(logged("IabHelper2", "Ending async operation: onIabPurchaseFinished2() [result isFailure]"));
        j.BillingHelperRestorePurchase(0);
        idle();
        assertTrue(logged("IabHelper2", "Ending async operation: processAllPurchases()"));
        assertTrue(nativeCalls().isEmpty());
        assertFalse(j.isFullVersion());
    }

    @Test
    public void job16_rateAndUrlOpenAViewer() {
        j.MarketUtilsCallRateGame();
        // Rating starts an ACTION_VIEW intent on RATE_LINK_GOOGLE; an opened URL becomes the data
        // of the next started activity.
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(MarketUtils.RATE_LINK_GOOGLE, rate.getDataString());
        j.MarketUtilsOpenUrl("https://example.org/news");
        assertEquals("https://example.org/news", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void job17_adsShowAndTheRewardReachesTheGame() throws Exception {
        View title = app.findViewById(R.id.title);
        // The banner's title view exists but stays hidden until the game asks for it.
        assertFalse(title.isShown());
        j.javaBannerSetVisible(true);
        assertTrue(title.isShown());

        j.javaInterstitialShow();
        assertTrue(j.javaRewardedIsLoaded());
        // Placement 3 comes back to the game with granted set to true.
        j.javaRewardedShow(3);
        assertTrue(nativeCalls().contains("AppRewardedResult(3, true)"));
    }

    @Test
    public void job18_remoteConfigValuesReachTheGame() {
        // Published before a new activity is built, because the fetch runs in onCreate; the old
        // activity is destroyed first.
        FirebaseRemoteConfig.publish("bonus_coins", "250");
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(App.class).setup();
        app = controller.get();
        idle();
        assertTrue(j.javaIsRemoteParameterExists("bonus_coins"));
        // "250" reads as 250 as a long, "250" as a string and 250.0 as a double; a missing boolean
        // falls back to the given true.
        assertEquals(250, j.javaGetRemoteLong("bonus_coins", 0));
        assertEquals("250", j.javaGetRemoteString("bonus_coins", ""));
        assertEquals(250.0, j.javaGetRemoteDouble("bonus_coins", 0), 0);
        assertTrue(j.javaGetRemoteBoolean("missing", true));
    }

    @Test
    public void job19_exitFinishesAndStopsFramesAndTouches() throws Exception {
        j.AppExit();
        // The finish is posted, so idle runs it.
        idle();
        assertTrue(app.isFinishing());
        app.mGLView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        // After exit, neither a touch nor a new frame reaches the game.
        app.mGLView.new PilotsRenderer().onDrawFrame(gl);
        assertTrue(nativeCalls().isEmpty());
    }

    @Test
    public void job20_nativeCrashShowsTheCrashScreen() {
        // Crash codes 3 and 4 must appear as "3, 4" in the shared text.
        j.AppNativeCrashed(3, 4);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.report).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser carries the SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("3, 4"));
        // Forget only dismisses the dialog. A second crash screen then tests close, which finishes
        // the activity once idle runs the posted finish.
        dialog.findViewById(R.id.forget).performClick();
        assertFalse(dialog.isShowing());

        j.AppNativeCrashed(3, 4);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        idle();
        assertTrue(app.isFinishing());
    }

    @Test
    public void job21_platformFactsAndLogs() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The id put into settings is what UtilsGetImei returns.
        assertEquals("a1b2c3", j.UtilsGetImei());
        assertTrue(j.UtilsHasConnection());
        // Robolectric reports a connected network by default; clearing the active network makes
        // hasConnection false.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(j.UtilsHasConnection());

        // These lines reach the log only when MarketUtils.TRACE is set, because Utils.trace logs
        // nothing otherwise.
        j.UtilsTrace("level 3 loaded");
        j.UtilsTraceLog(1, 2);
        j.UtilsReportBuy();
        j.UtilsAlreadyOwned();
        for (String line : List.of("level 3 loaded", "traceLog: 1, 2", "sendTag: Stage = Monetized", "traceLog: UnlockGame, 0, 0", "reportBuy", "alreadyOwned")) {
            // Each expected line must match a message under App.TAG exactly, and the line itself
            // serves as the failure message.
            assertTrue(line, logged(App.TAG, line));
        }
    }
}
