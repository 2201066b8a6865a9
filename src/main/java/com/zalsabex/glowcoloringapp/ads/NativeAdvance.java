/*
 * Keeps one Facebook native ad in a static field and replaces it with a freshly loading one on
 * each refresh, unless ads are turned off.
 */
package com.zalsabex.glowcoloringapp.ads;

import android.app.Activity;

import com.facebook.ads.NativeAd;

public class NativeAdvance {
    public static NativeAd nativeAd;

    //preload a native ad unless ads were bought
    public static void sRefreshAd(Activity activity, boolean adsFree) {
        if (adsFree)
            return;
        try {
            nativeAd = new NativeAd(activity, "YOUR_PLACEMENT_ID");
            nativeAd.loadAd();
        } catch (Exception e) {
        }
    }
}
