/*
 * Loads an adaptive banner into a container unless the ads-free purchase flag is set in
 * preferences, in which case the ad view is emptied and hidden. showBanner puts the AdView into
 * the container before asking getAdSize for a size. That size is the container's width in dp, or
 * the full screen width when the container has not been laid out yet.
 */
package com.zalsabex.glowcoloringapp.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.teltevo.utils.Global;
import com.teltevo.utils.Prefmanager;
import com.google.ads.mediation.sample.adapter.SampleAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AppAdmobUtils {
     /**
      * Created from the first showBanner call's context and reused by every later call.
      */
     static Prefmanager prefmanager;
    public static void showBanner(Context context, AdView adView, FrameLayout frameAdMain) {
        Global.printLog("showBanner===", "===");
        if (prefmanager == null)
            prefmanager = new Prefmanager(context);
        if (!prefmanager.getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED)) {
            adView.setAdUnitId(AdConfig.admobBanner);
            frameAdMain.removeAllViews();
            frameAdMain.addView(adView);
            // Must come after addView: getAdSize reads the container's width, which is 0 until
            // layout, and then falls back to the screen width.
            adView.setAdSize(getAdSize(context, frameAdMain));

            Bundle extras = new SampleAdapter.MediationExtrasBundleBuilder()
                    .setIncome(100000)
                    .setShouldAddAwesomeSauce(true)
                    .build();
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("6742BF18181740B661DB86328CF2C5BB")
                    .addTestDevice("07CC42155A83C0F4472680403887206A")
                    .addTestDevice("1A014EC9D2865460AA32128953E60315")
                    .addTestDevice("07CC42155A83C0F4472680403887206A")
                    .addNetworkExtrasBundle(SampleAdapter.class, extras)
                    .build();
            adView.loadAd(request);
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.removeAllViews();
            adView.setVisibility(View.GONE);
        }

    }

    private static AdSize getAdSize(Context activity, FrameLayout frameLayout) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = ((Activity) activity).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = frameLayout.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp with truncation: a 1080-pixel width at density 2.625 gives 411.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(activity, adWidth);
    }

}
