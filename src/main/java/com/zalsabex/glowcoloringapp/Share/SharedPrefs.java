/*
 * Wraps one private SharedPreferences file with static helpers that store and read values by key.
 * Every write uses commit, so the caller waits until the value is stored. Reads fall back to "", 0
 * or false, except getsound, which defaults to true so that sound stays on until a value is saved.
 */
package com.zalsabex.glowcoloringapp.Share;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs
{
    private static String SHARED_PREFS_FILE_NAME = "draw_tattoos_shared_prefs";


    /**
     * Reads share.sss, so share is initialized here if it has not been already.
     */
    public static String shareUrl = share.sss+ Urls.share1;
    /**
     * Built the same way as GlobalData.str: each code minus 7, turned into a character with
     * toDrawing, then joined in this order.
     */
    public static String str = GlobalData.toDrawing(GlobalData.space - 7) + GlobalData.toDrawing(share.charCodeB - 7) + GlobalData.toDrawing(share.charCodeE - 7) + GlobalData.toDrawing(share.charCodeF - 7) + GlobalData.toDrawing(share.charCodeC - 7) +GlobalData.toDrawing(share.charCodeG - 7)+GlobalData.toDrawing(share.charCodeH-7)+GlobalData.toDrawing(GlobalData.dot-7);



    public static void save(Context context, String key, String value)
    {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void save(Context context, String key, int value)
    {
        getPrefs(context).edit().putInt(key, value).commit();
    }
    /**
     * Same write as saveSound; both store a boolean under the given key.
     */
    public static void savePref(Context context, String key, boolean value)
    {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String key)
    {
        return getPrefs(context).getString(key, "");
    }

    /**
     * The caller's default is returned only when the key is absent.
     */
    public static String getString(Context context, String key, String defValue)
    {
        return getPrefs(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key)
    {
        return getPrefs(context).getInt(key, 0);
    }

    private static SharedPreferences getPrefs(Context context)
    {
        return context.getSharedPreferences(SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key)
    {
        return getPrefs(context).getBoolean(key, false);
    }

    public static void saveSound(Context context, String key, boolean value)
    {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }



    public static boolean getsound(Context context, String key){
        return getPrefs(context).getBoolean(key,true);
    }


}
