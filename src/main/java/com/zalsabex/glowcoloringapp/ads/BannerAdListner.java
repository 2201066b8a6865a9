/*
 * Passes each successful banner load to the given Handler as an empty message with what code 121,
 * which is handled on that Handler's thread.
 */
package com.zalsabex.glowcoloringapp.ads;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

public class BannerAdListner extends AdListener {
    Context context;
    Handler handler;

    public BannerAdListner(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onAdLoaded() {
        handler.sendEmptyMessage(121);
    }
}
