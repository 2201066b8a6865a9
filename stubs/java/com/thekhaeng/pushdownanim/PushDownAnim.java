// Stand-in for com.thekhaeng.pushdownanim's PushDownAnim (not served by any registry here): the view scales
// down while pressed and back when released; touches and clicks pass through to the view.
package com.thekhaeng.pushdownanim;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class PushDownAnim implements View.OnTouchListener {
    public static final int MODE_SCALE = 0;
    public static final int MODE_STATIC_DP = 1;

    private final View view;
    private int mode = MODE_SCALE;
    private float scale = 0.97f;

    private PushDownAnim(View view) {
        this.view = view;
    }

    public static PushDownAnim setPushDownAnimTo(View view) {
        PushDownAnim pushDownAnim = new PushDownAnim(view);
        view.setOnTouchListener(pushDownAnim);
        return pushDownAnim;
    }

    public PushDownAnim setScale(int mode, float scale) {
        this.mode = mode;
        this.scale = scale;
        return this;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float pressed = scale;
            if (mode == MODE_STATIC_DP) {
                float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scale, v.getResources().getDisplayMetrics());
                pressed = v.getWidth() > px ? (v.getWidth() - px) / v.getWidth() : 1f;
            }
            v.animate().scaleX(pressed).scaleY(pressed).setDuration(50).start();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            v.animate().scaleX(1f).scaleY(1f).setDuration(125).start();
        }
        return false;
    }
}
