/*
 * Loads and shows AdMob banners and interstitials, keeping the ads in static fields shared by
 * every caller. Each banner loader builds a new AdView, overwrites the shared adView and
 * bannerHandler, adds the view centred in the given layout and starts a load. A BannerAdListner
 * receives the handler, and a message with what 121 makes the layout visible. The interstitial
 * loaders do nothing for premium users or without a connection. loadAdmobExitInterstitialAd and
 * loadAdmobMiddleInterstitialAd keep an ad that is already loaded, while
 * loadInterstitialAdForExitHomePage always replaces the exit ad. showAdmobMiddleInterstitialAdMob
 * shows the middle ad if it is ready and reloads it when closed, while loadFullADByCounter only
 * decides whether a full-screen ad is due.
 */
package com.zalsabex.glowcoloringapp.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.mediation.sample.adapter.SampleAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BannerAndFullAD extends AdListener {
    public static InterstitialAd interstitialAd;
    public static InterstitialAd interstitialAdForExit;
    /**
     * Replaced on every banner load, so only the handler for the latest layout is kept.
     */
    static Handler bannerHandler;
    /**
     * Holds only the most recently created banner view.
     */
    static AdView adView;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return netInfo != null && netInfo.isConnected();
    }

    //load Main banner ad
    public static void loadBannerAd(final FrameLayout layout_ad, Context ctx) {
        try {
            bannerHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    // Any other message code is ignored.
                    switch (message.what) {
                        case 121: {
                            layout_ad.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    // Returning false lets the Handler's own handleMessage run after this
                    // callback.
                    return false;
                }
            });


            adView = new AdView(ctx);
            adView.setAdUnitId(AdConfig.admobBanner);
            // A smart banner spans the width, whereas loadBannerAdfull uses a medium rectangle
            // instead.
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdListener(new BannerAdListner(ctx, bannerHandler));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            layout_ad.addView(adView, params);
            // A plain request, with no test devices or mediation extras, unlike the middle
            // interstitial request.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } catch (Exception e) {

        }
    }

    //load medium rectangle banner ad
    public static void loadBannerAdfull(final FrameLayout layout_ad, Context ctx) {
        try {
            bannerHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    switch (message.what) {
                        case 121: {
                            layout_ad.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    return false;
                }
            });


            adView = new AdView(ctx);
            adView.setAdUnitId(AdConfig.admobBanner);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdListener(new BannerAdListner(ctx, bannerHandler));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            layout_ad.addView(adView, params);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } catch (Exception e) {

        }
    }

    //load exit interstitial ad
    public static void loadAdmobExitInterstitialAd(Context context, boolean isPremium) {
        try {
            if (isPremium)
                return;
            if (isNetworkAvailable(context)) {
                // A loaded ad is kept so that one ready to show is not discarded; an absent or
                // still-loading ad is replaced by a fresh one.
                if (interstitialAdForExit == null || !interstitialAdForExit.isLoaded()) {
                    interstitialAdForExit = new InterstitialAd(context);
                    interstitialAdForExit.setAdUnitId(AdConfig.admobInterstitialForExit);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAdForExit.loadAd(adRequest);
                }
            }
        } catch (Exception w) {
        }
    }

    //load middle interstitial ad
    public static void loadAdmobMiddleInterstitialAd(Context context, boolean isPremium) {
        try {
            if (isPremium)
                return;
            if (isNetworkAvailable(context)) {


                if (interstitialAd == null || !interstitialAd.isLoaded()) {
                    interstitialAd = new InterstitialAd(context);
                    interstitialAd.setAdUnitId(AdConfig.admobInterstitialForMiddle);
                    // These extras go only to the SampleAdapter mediation network.
                    Bundle extras = new SampleAdapter.MediationExtrasBundleBuilder()
                            .setIncome(100000)
                            .setShouldAddAwesomeSauce(true)
                            .build();
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("07CC42155A83C0F4472680403887206A")
                            .addNetworkExtrasBundle(SampleAdapter.class, extras)
                            .build();
                    interstitialAd.loadAd(adRequest);

                }

            }
        } catch (Exception w) {
        }
    }

    //load exit interstitial ad with the middle ad unit
    public static void loadInterstitialAdForExitHomePage(Context context, boolean isPremium) {
        try {
            if (isPremium)
                return;
            if (isNetworkAvailable(context)) {

                // Always replaces the exit ad, loaded or not, and uses the middle ad unit.
                interstitialAdForExit = new InterstitialAd(context);
                interstitialAdForExit.setAdUnitId(AdConfig.admobInterstitialForMiddle);
                Bundle extras = new SampleAdapter.MediationExtrasBundleBuilder()
                        .setIncome(100000)
                        .setShouldAddAwesomeSauce(true)
                        .build();
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("07CC42155A83C0F4472680403887206A")
                        .addNetworkExtrasBundle(SampleAdapter.class, extras)
                        .build();
                interstitialAdForExit.loadAd(adRequest);

            }
        } catch (Exception w) {
        }
    }


    //show middle interstitial ad and reload it once closed
    public static void showAdmobMiddleInterstitialAdMob(Context context) {
        try {

            // When no ad is loaded yet, nothing is shown.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }

            // Runs even if nothing was shown; when interstitialAd is null this call throws and the
            // catch below swallows it.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // Reloads into the same InterstitialAd with a plain request, so the next show
                    // can reuse it.
                    interstitialAd.loadAd(adRequest);
                }
            });

        } catch (Exception e) {
        }
    }

    public static boolean loadFullADByCounter(final Context ctx) {
        boolean isShowFull = false;
        // Counts calls in the shared AdConfig.startAd. A full ad is due when the count reaches
        // maxBig or equals the value AdConfig.randInt returns for minBig and maxBig. With maxBig
        // at 5, the fifth call since the last reset always returns true and zeroes the counter,
        // and earlier calls return true only when they match that randInt value.
        ++AdConfig.startAd;
        if (AdConfig.startAd == AdConfig.maxBig || AdConfig.startAd == AdConfig.randInt(AdConfig.minBig, AdConfig.maxBig)) {
            isShowFull = true;
            AdConfig.startAd = 0;
        }
        return isShowFull;
    }

    /**
     * The AdListener callbacks on this class itself do nothing.
     */
    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }

}
