/*
 * Holds a public, mutable path-fragment string shared across the app.
 */
package com.zalsabex.glowcoloringapp.Share;

public class Urls {

    public static String share1 = "glowdraw/";
}
