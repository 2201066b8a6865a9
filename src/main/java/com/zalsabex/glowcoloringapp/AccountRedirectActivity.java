package com.zalsabex.glowcoloringapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class AccountRedirectActivity {

    //open the developer's apps on the store
    public static void openDeveloperApps(Activity activity) {
        // The app name string is used as the publisher in the store search.
        String pub = activity.getResources().getString(R.string.app_name);
        try {
            // Without an app for market links, ActivityNotFoundException sends the same search to
            // the web store.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + pub)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + pub)));
        }
    }
}
