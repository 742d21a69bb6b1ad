/*
 * Holds store-related constants and opens external links with an ACTION_VIEW intent started from
 * App.sActivity. callRateGame opens the rating link and then reports it to Utils.rateComplete.
 * Both methods catch any exception and log it through Utils.error instead of passing it on.
 */
package com.g5e.pilotbr1;

import android.content.Intent;
import android.net.Uri;

public class MarketUtils {
    public static final boolean TRACE = true;
    public static final String GoogleBillingEncodedPublicKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    public static final String UnlockString = "com.onecwireless.pilotbrothers1.google.unlock";
    public static final String RATE_LINK_GOOGLE = "market://details?id=com.onecwireless.pilotbrothers1.google";
    public static final String MARKET_NAME = "Google Play";
    public static final String FB_POST_LINK = "http://play.google.com/store/apps/details?id=com.onecwireless.pilotbrothers1.google";
    public static final boolean LoadResFromApk = true;

    public static void callRateGame() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(MarketUtils.RATE_LINK_GOOGLE));
            App.sActivity.startActivity(intent);
            // Runs only if startActivity did not throw, so a device with no app for the market:
            // scheme never records a rating.
            Utils.rateComplete(RATE_LINK_GOOGLE);
        } catch (Exception e) {
            Utils.error("callRateGame exception: " + e);
        }
    }
    
    public static void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            App.sActivity.startActivity(intent);
        } catch (Exception e) {
            Utils.error("openUrl exception: " + e);
        }
    }
}
