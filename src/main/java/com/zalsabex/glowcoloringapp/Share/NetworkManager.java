/*
 * Internet check that uses the same code as the ad class, as Global.isNetworkAvailable does.
 */
package com.zalsabex.glowcoloringapp.Share;

import android.content.Context;

import com.zalsabex.glowcoloringapp.ads.BannerAndFullAD;

public class NetworkManager {

    public static boolean isInternetConnected(Context context) {
        return BannerAndFullAD.isNetworkAvailable(context);
    }
}
