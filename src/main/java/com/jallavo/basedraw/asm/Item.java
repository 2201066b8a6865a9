/*
 * Base brush: each instance owns a Paint, and the Label calls become paint settings or calls to
 * setLastPoint and drawTo, which subclasses implement. startStroke and moveStroke both just draw
 * up to the given point. saveTo and restoreFrom do nothing unless a subclass overrides them.
 */
package com.jallavo.basedraw.asm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jallavo.basedraw.asm.SnapshotState.StateKey;

import java.util.Map;

public abstract class Item implements Label {

    // stamps placed so far: picks the next bitmap and seeds the scatter
    protected static int stampCounter = 0;

    protected Paint paint;
    protected boolean useColorPicker;
    protected Bitmap[] bitmaps;

    public Item() {
        // Each brush gets its own Paint, so settings on one brush never reach another.
        paint = new Paint();
    }

    public abstract void draw(Canvas canvas);

    public void setWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public abstract void setLastPoint(float x, float y);

    public abstract void drawTo(Canvas canvas, float x, float y);

    public void saveTo(Map<StateKey, Object> state) {
    }

    public void restoreFrom(Map<StateKey, Object> state) {
    }

    public void setColor(int color) {
        // Paint.setColor also replaces the alpha with the color's own, so setOpacity has to come
        // after setColor or the opacity is lost.
        paint.setColor(color);
    }

    public void setOpacity(int opacity) {
        // Paint alpha runs from 0, transparent, to 255, opaque.
        paint.setAlpha(opacity);
    }

    public void setStrokeWidth(float width) {
        setWidth(width);
    }

    public void setColorful(boolean colorful) {
        useColorPicker = colorful;
    }

    public void setBrushBitmaps(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void setStartPoint(float x, float y) {
        setLastPoint(x, y);
    }

    public void startStroke(Canvas canvas, float x, float y) {
        // Call setStartPoint first, so that drawTo measures from the touch-down point and stamps
        // once there.
        drawTo(canvas, x, y);
    }

    public void moveStroke(Canvas canvas, float x, float y) {
        drawTo(canvas, x, y);
    }
}
