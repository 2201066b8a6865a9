/*
 * Stamps a small pen bitmap along a stroke at each point the mirror reports, in one of three brush
 * styles and three pen sizes. down() loads the pen chosen by setTag and repaints it for the active
 * style. draw() then routes each curve sample to draw_1, draw_2 or draw_3. Each of these uses a
 * per-stroke counter to decide when to stamp, and when palette.mode is 1 it steps a hue angle and
 * repaints the pen. The mirror and palette fields are assigned from outside and must be set before
 * down() or draw() runs.
 */
package com.zalsabex.glowcoloringapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class MBrush {
    Mirror mirror;
    Palette1 palette;

    MPen currentPen;
    Canvas penCanvas;
    Bitmap penBitmap;
    float penScale;
    Context context;
    int color;
    Bitmap.Config config;
    /**
     * Hue angle in degrees, kept in 0 to 359 and advanced by one per repaint in palette mode 1.
     */
    double alfa = 0f;

    /**
     * Reset by each step_x_1 method; draw_1 and draw_2 add one per sample, while draw_3 adds the
     * curve length it is given.
     */
    float strokeDistance = 0;
    float density;
    int brushIndex = 0;
    MPen[] pens = new MPen[]{null, null, null};
    Paint paint = null;
    Paint paint2 = null;
    BlurMaskFilter mBlur;
    /**
     * The constructor's setTag(7) overwrites this with 0 before initPen reads it.
     */
    int penIndex = 2;
    public int tag = 7;

    public MBrush(Context context) {

        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels per dp, e.g. 3.0 on a screen three times the baseline density.
        density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);

        // three pen bitmaps of increasing size
        pens[0] = new MPen(0.3f * density);
        pens[1] = new MPen(0.4f * density);
        pens[2] = new MPen(0.5f * density);

        currentPen = pens[penIndex];

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        mBlur = new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(mBlur);

        paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(Color.WHITE);
        mBlur = new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL);
        paint2.setMaskFilter(mBlur);

        // Tag 7 maps to brushIndex 2 and penIndex 0, so a new brush starts as the solid-disc style
        // with the smallest pen.
        setTag(7);
        initPen();
    }

    /**
     * Runs at the start of each stroke, because the three pens are shared by all styles and keep
     * whatever was last painted into them.
     */
    public void down() {
        initPen();

        switch (brushIndex) {
            case 0:
                step_1_1();
                break;

            case 1:
                step_2_1();
                break;

            case 2:
                step_3_1();
                break;

            default:
                break;
        }
    }

    /**
     * velocity is the arc length of the current curve step, and only draw_3 uses it; a brushIndex
     * above 2 draws nothing.
     */
    public void draw(Canvas canvas, float pointX, float pointY, double velocity) {
        switch (brushIndex) {
            case 0:
                draw_1(canvas, pointX, pointY);
                break;

            case 1:
                draw_2(canvas, pointX, pointY);
                break;

            case 2:
                draw_3(canvas, pointX, pointY,velocity);
                break;

            default:
                break;
        }
    }

    public void draw_1(Canvas canvas, float nX, float nY) {
        // mirror
        mirror.setPoint(nX, nY);

        // Stamps on every second sample: after down() the counter goes to 1 with no stamp, then to
        // 2, which stamps and resets to 0.
        strokeDistance += 1;
        if (strokeDistance > 1) {
            for (int i = 0; i < mirror.lines; i++) {
                step_1_3(canvas, mirror.flX[i], mirror.flY[i]);
            }
            strokeDistance = 0;
        }
    }

    public void draw_2(Canvas canvas, float nX, float nY) {
        // mirror
        mirror.setPoint(nX, nY);

        strokeDistance += 1;
        // Stamps on every sample, but the hue steps only after more than 15 * penScale samples;
        // with penScale 0.9 that is every 14th sample.
        if (strokeDistance > 15 * penScale) {

            if (palette.mode == 1) {
                alfa += 1;
                if (alfa >= 360)
                    alfa = 0;
                step_2_2(palette.alfaToRGB(alfa));
            }

            strokeDistance = 0;
        }

        for (int i = 0; i < mirror.lines; i++) {
            step_2_3(canvas, mirror.flX[i], mirror.flY[i]);
        }
    }

    public void draw_3(Canvas canvas, float nX, float nY, double velocity) {
        // Spaces stamps by distance rather than by sample count; with penScale 1.5, a stamp falls
        // after 31.5 px of curve.
        strokeDistance = (float) (strokeDistance + velocity);
        if (strokeDistance >= 21 * penScale) {

            // mirror
            mirror.setPoint(nX, nY);

            if (palette.mode == 1) {
                alfa += 1;
                if (alfa >= 360)
                    alfa = 0;
                step_3_2(palette.alfaToRGB(alfa));
            }

            for (int i = 0; i < mirror.lines; i++) {
                step_3_3(canvas, mirror.flX[i], mirror.flY[i]);
            }
            strokeDistance = 0;
        }
    }

    public void initPen() {
        currentPen = pens[penIndex];
        penBitmap = currentPen.penBitmap;
        penCanvas = currentPen.penCanvas;
        penScale = currentPen.scale;
    }

    /**
     * Tag 5 gives penIndex 1 and brushIndex 1, tags above 9 give a brushIndex that no draw branch
     * handles, and zero or negative tags are ignored.
     */
    public void setTag(int tag) {
        if (tag > 0) {
            this.tag = tag;
            penIndex = (tag - 1) % 3;
            brushIndex = (tag - 1) / 3;
        }
    }

    /**
     * Paints nine dots at alpha 200: four near the corners of the 20-unit grid, four halfway from
     * the center toward each edge, and one at the center.
     */
    public void step_1_1() {
        strokeDistance = 0;
        paint2.setColor(palette.getColor());
        paint2.setAlpha(200);

        currentPen._clear(penCanvas);
        penCanvas.drawCircle(1 * penScale, 1 * penScale, 0.5f * penScale, paint2);
        penCanvas.drawCircle(19 * penScale, 19 * penScale, 0.6f * penScale, paint2);
        penCanvas.drawCircle(1 * penScale, 19 * penScale, 0.5f * penScale, paint2);
        penCanvas.drawCircle(19 * penScale, 1 * penScale, 0.6f * penScale, paint2);

        penCanvas.drawCircle(10 * penScale, 5 * penScale, 0.5f * penScale, paint2);
        penCanvas.drawCircle(10 * penScale, 15 * penScale, 0.6f * penScale, paint2);
        penCanvas.drawCircle(5 * penScale, 10 * penScale, 0.5f * penScale, paint2);
        penCanvas.drawCircle(15 * penScale, 10 * penScale, 0.6f * penScale, paint2);
        penCanvas.drawCircle(10 * penScale, 10 * penScale, 0.6f * penScale, paint2);
    }

    /**
     * The point is the bitmap's top-left corner, so the stamp extends right and down from it.
     */
    public void step_1_3(Canvas canvas, float x, float y) {
        canvas.drawBitmap(penBitmap, x, y, null);
    }

    /**
     * In mode 1 the pen is not repainted here; draw_2 repaints it once its counter passes the
     * threshold.
     */
    public void step_2_1() {
        strokeDistance = 0;
        paint.setColor(Color.WHITE);
        paint.setAlpha(50);

        if (palette.mode == 0 || palette.mode == 2) {
            step_2_2(palette.getColor());
        }
    }

    /**
     * A white core of radius 3 at alpha 50 lies under a color disc of radius 10 at alpha 20 that
     * fills the pen, giving a faint halo with a brighter center.
     */
    public void step_2_2(int color) {
        paint2.setColor(color);
        paint2.setAlpha(20);

        // Clearing first stops alpha from building up across repaints.
        currentPen._clear(penCanvas);

        penCanvas.drawCircle(10 * penScale, 10 * penScale, 3 * penScale, paint);
        penCanvas.drawCircle(10 * penScale, 10 * penScale, 10 * penScale, paint2);
    }

    public void step_2_3(Canvas canvas, float x, float y) {
        canvas.drawBitmap(penBitmap, x, y, null);
    }

    public void step_3_1() {
        strokeDistance = 0;

        if (palette.mode == 0 || palette.mode == 2) {
            step_3_2(palette.getColor());
        }
    }

    /**
     * Fills the pen with one blurred disc at alpha 200.
     */
    public void step_3_2(int color) {
        paint2.setColor(color);
        paint2.setAlpha(200);

        currentPen._clear(penCanvas);

        penCanvas.drawCircle(10 * penScale, 10 * penScale, 10 * penScale, paint2);
    }

    public void step_3_3(Canvas canvas, float x, float y) {
        canvas.drawBitmap(penBitmap, x, y, null);
    }

}
