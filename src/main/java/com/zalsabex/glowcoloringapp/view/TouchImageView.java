/*
 * ImageView that pinch-zooms by scaling itself. Each scale step multiplies the running scale by
 * the detector's factor and clamps it.
 */
package com.zalsabex.glowcoloringapp.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    ScaleGestureDetector scaleDetector;
    float scale = 1f;

    public TouchImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // zoom between 1x and 4x
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f));
                // The view scales about its pivot, the center by default, and its layout size does
                // not change.
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims every touch sequence, so the detector still gets the second
        // finger's events.
        return true;
    }
}
