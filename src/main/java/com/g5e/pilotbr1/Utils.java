package com.g5e.pilotbr1;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * The platform calls the native game makes through j: logging, assets, strings, device facts.
 */
public class Utils {
    /** The game's "tap to continue" text, from the string table. */
    public static String TapTheScreen = "";
    /** Whether the string table is in the device's language. */
    public static boolean SupportString;

    public static void trace(String s) {
        if (MarketUtils.TRACE) Log.i(App.TAG, s);
    }

    public static void error(String s) {
        Log.e(App.TAG, s);
    }

    public static void error(String s, Exception e) {
        Log.e(App.TAG, s, e);
    }

    public static void traceFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        trace("memory free: " + runtime.freeMemory() + ", total: " + runtime.totalMemory());
    }

    // No analytics service is linked: these events are traced.
    public static void traceLog(int type, int v) {
        trace("traceLog: " + type + ", " + v);
    }

    public static void traceLog(String event, String value, int n) {
        trace("traceLog: " + event + ", " + value + ", " + n);
    }

    public static void rateComplete(String link) {
        trace("rateComplete: " + link);
    }

    public static void reportBuy() {
        trace("reportBuy");
    }

    public static void alreadyOwned() {
        trace("alreadyOwned");
    }

    public static boolean isNook() {
        return "BarnesAndNoble".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The two-letter language of the default locale, e.g. "en".
     */
    public static String getDefaultLocale() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDataDirectory() {
        return App.sActivity.getFilesDir().getAbsolutePath();
    }

    public static byte[] loadAsset(String name) throws IOException {
        try (InputStream in = App.sActivity.getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    public static boolean isFileExist(String name) {
        return ExpansionHelper.containFile(name);
    }

    /**
     * Reads the string table (a string-array, one entry per Strings id) and hands it to the
     * subtitles.
     */
    public static String[] loadStrings(int resId) {
        String[] strings = App.sActivity.getResources().getStringArray(resId);
        TapTheScreen = strings[Strings.STR_TAP_TO_CONTINUE];
        SupportString = strings[Strings.STR_LANG].equals(getDefaultLocale());
        App.sActivity.videoView.subtitres.initSubtitres(strings);
        return strings;
    }

    public static boolean hasConnection() {
        ConnectivityManager cm = (ConnectivityManager) App.sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The device's id; the phone's IMEI needs a permission the game does not ask for.
     */
    public static String getImei() {
        return Settings.Secure.getString(App.sActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
