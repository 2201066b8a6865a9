/*
 * Typed get and set over one private SharedPreferences file, with fixed defaults for missing keys.
 * Writes use apply, so the new value is visible in memory at once and saved to disk in the
 * background.
 */
package com.teltevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefmanager {
    public static final String KEY_COIN = "coin";
    public static final String KEY_CURRENT_LEVEL = "current_level";
    public static final String KEY_ADS_FREE_PURCHASED = "ads_free_purchased";
    public static final String KEY_ADS_SEEN_TIME = "ads_seen_time";
    public static final String KEY_APP_VISIT_COUNT = "app_visit_count";
    public static final String KEY_SETTING_AD = "setting_ad";
    public static final String KEY_SHARE_AD = "share_ad";
    public static final String KEY_SKETCH_AD = "sketch_ad";
    private static final String PREF_NAME = "kids_quiz_pref";

    private SharedPreferences pref;

    public Prefmanager(Context context) {
        // The application context keeps this wrapper from holding an activity alive.
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        // A missing key gives -1 here and 0 from getIntZero, so callers can tell an unset value
        // from zero.
        return pref.getInt(key, -1);
    }

    public int getIntZero(String key) {
        return pref.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return pref.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key) {
        return pref.getLong(key, 0);
    }

    public void setLong(String key, long value) {
        pref.edit().putLong(key, value).apply();
    }
}
