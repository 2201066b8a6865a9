/*
 * Draws a stroke as a chain of straight segments. setLastPoint sets the start, and each drawTo
 * draws from the stored point to the new one.
 */
package com.jallavo.basedraw.drawing;

import android.graphics.Canvas;

import com.jallavo.basedraw.asm.ColorPicker;
import com.jallavo.basedraw.asm.Item;
import com.jallavo.basedraw.asm.SnapshotState.StateKey;

import java.util.Map;

public class LinePen extends Item {

    private float lastX;
    private float lastY;

    @Override
    public void draw(Canvas canvas) {
    }

    public LinePen() {
        paint.setAntiAlias(true);
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
    }

    @Override
    public void setLastPoint(float x, float y) {
        lastX = x;
        lastY = y;
    }

    @Override
    public void drawTo(Canvas canvas, float x, float y) {
        // The colour is read again for each segment, so a picker colour that changes in the middle
        // of a stroke shows up in the segments that follow.
        if (useColorPicker) {
            paint.setColor(ColorPicker.getColor());
        }
        canvas.drawLine(lastX, lastY, x, y, paint);
        // The end point becomes the next start, so the segments join with no gaps.
        lastX = x;
        lastY = y;
    }

    @Override
    public void saveTo(Map<StateKey, Object> state) {
    }

    @Override
    public void restoreFrom(Map<StateKey, Object> state) {
    }
}
