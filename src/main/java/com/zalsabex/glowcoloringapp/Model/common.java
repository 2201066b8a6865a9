/*
 * Holds a thumbnail and a category name; livePrefix joins two shared strings once, when the class
 * loads.
 */
package com.zalsabex.glowcoloringapp.Model;

import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.SharedPrefs;

public class common {

    public String thumb_image;
    public String categoryName;


    public static String livePrefix = GlobalData.str + SharedPrefs.str;

}
