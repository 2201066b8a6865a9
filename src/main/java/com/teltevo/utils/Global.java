/*
 * Static helpers shared across screens: logging, toasts, a network check delegated to the ad
 * class, opening the store page, and converting a bitmap to and from a Base64 PNG string. The
 * public static fields hold app-wide flags.
 */
package com.teltevo.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.zalsabex.glowcoloringapp.ads.BannerAndFullAD;

import java.io.ByteArrayOutputStream;

public class Global {
    // true once the quiz levels are stored
    public static boolean isDataGet = false;
    public static int MY_SKETCH_AD_POINT;

    public static void printLog(String tag, String msg) {
        // Every message is logged at error level.
        Log.e(tag, msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        return BannerAndFullAD.isNetworkAvailable(context);
    }

    // opens the app's store page, on the web when there is no store app
    public static void goToPage(Activity activity, String pkg) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    public static String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the round trip keeps every
        // pixel.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // DEFAULT breaks lines every 76 characters, and StringToBitMap's decode with the same flag
        // accepts them.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap StringToBitMap(String encodedString) {
        // Base64.decode throws IllegalArgumentException on malformed input.
        byte[] bytes = Base64.decode(encodedString, Base64.DEFAULT);
        // Returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
