/*
 * Screen height in pixels from system resources, which needs no Context.
 */
package com.zalsabex.glowcoloringapp.Share;

import android.content.res.Resources;

public class DisplayMetricsHandler {

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
