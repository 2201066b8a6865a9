/*
 * Shows an AdMob banner view, or hides it when the user is premium or has bought ad removal.
 */
package com.teltevo.utils;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdmobUtils {

    // loads the banner of the layout's AdView unless ads were bought
    public static void showBanner(Activity activity, AdView adView, boolean isPremium) {
        // The stored purchase flag is read fresh from preferences, and only when isPremium is
        // false.
        if (isPremium || new Prefmanager(activity).getBoolean(Prefmanager.KEY_ADS_FREE_PURCHASED)) {
            adView.removeAllViews();
            adView.setVisibility(View.GONE);
        } else {
            adView.loadAd(new AdRequest.Builder().build());
            adView.setVisibility(View.VISIBLE);
        }
    }
}
