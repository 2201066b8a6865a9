/*
 * Holds a recorded Picture together with its bounds rectangle; an optional limits rectangle can be
 * set later, and both drawable and limits stay null until assigned.
 */
package com.zalsabex.glowcoloringapp.svgandroid;

import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

public class SVG {
    private final Picture picture;
    private final RectF bounds;
    private PictureDrawable drawable = null;
    private RectF limits = null;





    SVG(Picture picture, RectF bounds) {
        this.picture = picture;
        this.bounds = bounds;
    }


    public void setLimits(RectF limits) { this.limits = limits;}


}
