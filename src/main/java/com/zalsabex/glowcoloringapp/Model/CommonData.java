/*
 * Plain holder that pairs category, type and id strings with a step list and an in-memory Bitmap.
 */
package com.zalsabex.glowcoloringapp.Model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class CommonData {

    public ArrayList<ImageObject.dataobj.stepobj> steps;
    public String category;
    public String thumb_image;
    public String type;
    public String id;
    public Bitmap img;
}
