/*
 * Static ad settings: three ad unit identifiers, three integer settings, and randInt, which
 * returns a random integer from min to max inclusive, so min 3 and max 5 gives 3, 4 or 5.
 */
package com.zalsabex.glowcoloringapp.ads;

import java.util.Random;

public class AdConfig {
    public static String admobBanner = "ca-app-pub-3940256099942544/6300978111";
    public static String admobInterstitialForExit = "ca-app-pub-3940256099942544/1033173712";
    public static String admobInterstitialForMiddle = "ca-app-pub-3940256099942544/1033173712";

    public static int startAd = 0;
    public static int maxBig = 5;
    public static int minBig = 3;

    public static int randInt(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }
}
