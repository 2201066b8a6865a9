/*
 * Places square bitmap stamps at even distances along each segment passed to drawTo. The leftover
 * distance carries into the next segment, so spacing stays even across many small touch moves.
 * Stamp side and spacing both scale with the paint's stroke width. Optional scatter moves and
 * resizes each stamp, and optional tint colors it with the paint color or a hue that advances on
 * every stamp.
 */
package com.jallavo.basedraw.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import com.jallavo.basedraw.asm.ColorPicker;
import com.jallavo.basedraw.asm.Item;

import java.util.Random;

// Stamps the brush bitmaps along the stroke: flowers, the magic scatter and the pencil texture.
public class StampBrush extends Item {

    private static final Random random = new Random();

    private final float size;
    private final float spacing;
    private final boolean scatter;
    private final boolean tint;
    private final RectF rect = new RectF();

    private float lastX;
    private float lastY;
    private float nextStamp;

    // size and spacing are in stroke widths
    public StampBrush(float size, float spacing, boolean scatter, boolean tint) {
        this.size = size;
        this.spacing = spacing;
        this.scatter = scatter;
        this.tint = tint;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setLastPoint(float x, float y) {
        lastX = x;
        lastY = y;
        // Starting at zero makes the first drawTo of a stroke stamp at the start point itself.
        nextStamp = 0;
    }

    @Override
    public void drawTo(Canvas canvas, float x, float y) {
        float width = paint.getStrokeWidth();
        // The floor of 1 px keeps the loop finite when the stroke width or spacing is zero.
        float step = Math.max(1f, width * spacing);
        float dx = x - lastX;
        float dy = y - lastY;
        // Example: width 10 and spacing 2 give step 20. With nextStamp 0 and a 50 px segment,
        // stamps land at 0, 20 and 40, nextStamp ends at 60, and 60 - 50 = 10 carries over, so the
        // next segment's first stamp falls 10 px in.
        float length = (float) Math.hypot(dx, dy);
        for (; nextStamp <= length; nextStamp += step) {
            // A zero-length segment, such as a tap, still gets one stamp, placed at the last
            // point.
            float t = length == 0 ? 0 : nextStamp / length;
            stamp(canvas, lastX + dx * t, lastY + dy * t, width * size);
        }
        nextStamp -= length;
        lastX = x;
        lastY = y;
    }

    private void stamp(Canvas canvas, float x, float y, float side) {
        // Bitmaps are taken round-robin by the counter shared with every Item, and the array must
        // be non-null and non-empty.
        Bitmap bitmap = bitmaps[stampCounter % bitmaps.length];
        stampCounter++;
        if (scatter) {
            // Seeding with the counter gives every stamp number the same offsets and size each
            // time.
            random.setSeed(stampCounter);
            // The offset on each axis falls in [-side, side), and the side is then scaled by a
            // factor in [0.3, 1.3).
            x += (random.nextFloat() * 2 - 1) * side;
            y += (random.nextFloat() * 2 - 1) * side;
            side *= 0.3f + random.nextFloat();
        }
        if (tint) {
            int color = useColorPicker ? ColorPicker.getColor() : paint.getColor();
            // OR-ing 0xFF000000 forces the color opaque. SRC_IN then paints that color wherever
            // the bitmap has pixels, keeping the bitmap's shape and alpha.
            paint.setColorFilter(new PorterDuffColorFilter(color | 0xFF000000, PorterDuff.Mode.SRC_IN));
        }
        rect.set(x - side / 2, y - side / 2, x + side / 2, y + side / 2);
        canvas.drawBitmap(bitmap, null, rect, paint);
    }
}
