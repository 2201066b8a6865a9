/*
 * Checks whether a touch's raw screen coordinates fall inside a view's on-screen rectangle,
 * comparing both in screen space.
 */
package com.zalsabex.glowcoloringapp.view;

import android.view.MotionEvent;
import android.view.View;

public class TouchHitTester {
    public static boolean isEventInsideView(View view, MotionEvent event) {
        try {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int right = left + view.getWidth();
            int top = location[1];
            int bottom = top + view.getHeight();
            // Edges count as inside, so a view at screen x 100 with width 50 accepts raw X from
            // 100 to 150.
            if (event.getRawX() < left || event.getRawX() > right || event.getRawY() < top || event.getRawY() > bottom)
                return false;
        } catch (Exception e) {
            // treat the event as inside when the check fails
        }
        return true;
    }
}
