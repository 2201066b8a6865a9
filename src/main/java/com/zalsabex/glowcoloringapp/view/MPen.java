/*
 * Owns one square, transparent pen bitmap, 20 * scale pixels per side and truncated to int, plus a
 * canvas that draws into it. A scale of 1.2 gives 24 px.
 */
package com.zalsabex.glowcoloringapp.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

public class MPen {
    Canvas penCanvas;
    Bitmap penBitmap;
    float scale;
    Bitmap.Config config = Bitmap.Config.ARGB_8888;

    public MPen(float density) {
        scale = density;
        penBitmap = Bitmap.createBitmap((int) (20 * scale), (int) (20 * scale), config);
        penCanvas = new Canvas(penBitmap);

        _clear(penCanvas);
    }

    public void _clear(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }
}
