/*
 * Builds a new brush for each request, so per-stroke state is never shared between brushes. The
 * eraser is a line pen that clears pixels, and the other styles are stamp brushes differing in
 * size, spacing, scatter and tint.
 */
package com.jallavo.basedraw.asm;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.jallavo.basedraw.drawing.LinePen;
import com.jallavo.basedraw.drawing.StampBrush;

public final class StyleFactory {

    public enum StyleType {
        MAGIC_FLOWER, FLOWER_STYLE, PENCIL_BITMAP, ERASER
    }

    public static Label createStyle(StyleType type) {
        if (type == StyleType.ERASER) {
            LinePen eraser = new LinePen();
            // CLEAR makes the stroke's pixels transparent instead of painting them.
            eraser.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            eraser.paint.setStyle(Paint.Style.STROKE);
            eraser.paint.setStrokeCap(Paint.Cap.ROUND);
            return eraser;
        }
        if (type == StyleType.MAGIC_FLOWER) {
            return new StampBrush(2f, 1f, true, false);
        }
        if (type == StyleType.PENCIL_BITMAP) {
            // With stroke width 10 this stamps 10 px squares every 2.5 px, close enough together
            // to read as a solid textured line.
            return new StampBrush(1f, 0.25f, false, true);
        }
        // FLOWER_STYLE, also when no brush was chosen yet
        return new StampBrush(2f, 2f, false, false);
    }
}
