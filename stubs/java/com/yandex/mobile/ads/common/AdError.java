// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), an ad service not rebuilt here.
package com.yandex.mobile.ads.common;

/** Why an ad failed to show. The stand-in never fails. */
public class AdError {
}
