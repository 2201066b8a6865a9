/*
 * Frame whose children pinch-zoom and pan together while two or more fingers are down. On the
 * first two-finger event it records the span, focus, scale and translation as a baseline; later
 * events set scale from the span ratio and translation from how far the focus has moved, then
 * apply both to every child. Lifting a finger ends the gesture, so the next one starts from a new
 * baseline.
 */
package com.zalsabex.glowcoloringapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

// two fingers pinch and pan the content; one finger goes through to the drawing inside
public class ZoomLayout extends FrameLayout {
    boolean isZooming = false;
    float scale = 1f;
    float startScale;
    float startSpan;
    float startFocusX;
    float startFocusY;
    float startTranslationX;
    float startTranslationY;
    float translationX = 0f;
    float translationY = 0f;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once a second finger is down this takes over the gesture, and the child gets
        // ACTION_CANCEL.
        return event.getPointerCount() > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A pointer going up ends the zoom, so putting a finger back down takes a new baseline
        // instead of jumping.
        if (event.getPointerCount() > 1 && action != MotionEvent.ACTION_POINTER_UP) {
            // Only the first two pointers count, and a third finger is ignored.
            float difX = event.getX(0) - event.getX(1);
            float difY = event.getY(0) - event.getY(1);
            float span = (float) Math.sqrt(difX * difX + difY * difY);
            float focusX = (event.getX(0) + event.getX(1)) / 2f;
            float focusY = (event.getY(0) + event.getY(1)) / 2f;
            if (!isZooming) {
                // The baseline event only records values and changes nothing on screen.
                isZooming = true;
                startScale = scale;
                startSpan = span;
                startFocusX = focusX;
                startFocusY = focusY;
                startTranslationX = translationX;
                startTranslationY = translationY;
            } else if (startSpan > 0) {
                // zoom between 1x and 6x
                scale = Math.max(1f, Math.min(startScale * span / startSpan, 6f));
                // Coordinates are in this unscaled layout, so moving the focus 30 px right moves
                // the content 30 px right.
                translationX = startTranslationX + focusX - startFocusX;
                translationY = startTranslationY + focusY - startFocusY;
                applyScale();
            }
        } else {
            isZooming = false;
        }
        // Returning true keeps the rest of each gesture coming here.
        return true;
    }

    public void resetScale() {
        isZooming = false;
        scale = 1f;
        translationX = 0f;
        translationY = 0f;
        // Puts every child back at scale 1 with no offset.
        applyScale();
    }

    void applyScale() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(scale);
            // Each child scales about its own pivot, the center by default, and the translation is
            // applied on top. Children added later take these values only at the next apply.
            child.setScaleY(scale);
            child.setTranslationX(translationX);
            child.setTranslationY(translationY);
        }
    }
}
