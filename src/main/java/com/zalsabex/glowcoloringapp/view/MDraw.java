/*
 * Turns touch points into a drawing with a ten-layer undo history. Callers set a point with
 * setPoint and then call actionDown, actionMove or actionUp, and the path queues the points.
 * draw() bends the queued points into quadratic curves, samples each curve at nearly even spacing
 * and passes the samples to the brush, which paints into the active layer. Finished strokes stay
 * on separate layers drawn over bufBitmap, which absorbs the oldest stroke once the history is
 * full. redraw() flattens the visible layers into gBitmap, and undo() and redo() move redoIndex to
 * change how many layers show, updating the main screen's buttons.
 */
package com.zalsabex.glowcoloringapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.zalsabex.glowcoloringapp.MainActivity;

public class MDraw {

    MPath path;
    public Mirror mrr;

    public Bitmap gBitmap;
    Canvas gCanvas;
    public MBrush brush;
    public Palette1 palette;
    int displayWidth;
    int displayHeight;

    Context context;
    int colorBg;
    Bitmap.Config config;
    double alfa = 0f;
    float dX = 0f;
    float dY = 0f;

    /**
     * Only the first maxAc (10) slots are filled, each holding one stroke on a transparent
     * background.
     */
    Bitmap[] layerBitmaps = new Bitmap[]{
            null, null, null,
            null, null, null,
            null, null, null,
            null, null, null};

    Canvas[] layerCanvases = new Canvas[]{null, null, null, null, null, null,
            null, null, null, null, null, null};
    /**
     * Holds strokes flattened out of the history over the background color; redraw paints it
     * first.
     */
    Bitmap bufBitmap;
    Canvas bufCanvas;

    int indx;
    /**
     * Layers below redoIndex are visible, and layers from redoIndex up to activeIndex - 1 are
     * undone strokes that redo() can restore; during a stroke activeIndex equals redoIndex and
     * names the layer being painted.
     */
    int activeIndex = 0;
    int redoIndex = 0;

    int isDown = 0;
    int lock = 0;

    float pivotX, pivotY;

    /**
     * prevStart is the previous curve end, which is a midpoint, and prevMid is the previous raw
     * point, used as the control point.
     */
    private float prevStartX;
    private float prevStartY;
    private float prevMidX;
    private float prevMidY;
    int maxAc = 10;

    int colorPaint;

    int modeCenter = 0;
    int stateCenter = 0;
    /**
     * Rises by one per finished stroke or redo and falls by one per undo.
     */
    public int count = 0;

    public MDraw(Context context, Palette1 palette, final int dWidth, final int dHeight) {
        this.context = context;

        this.displayWidth = dWidth;
        this.displayHeight = dHeight;

        this.palette = palette;

        colorBg = Color.WHITE;

        path = new MPath();

        mrr = new Mirror(dWidth, dHeight);
        brush = new MBrush(context);
        // The brush shares this mirror and palette and reads both on every stroke.
        brush.mirror = mrr;
        brush.palette = palette;
        config = Bitmap.Config.ARGB_8888;
        // new Bitmap
        gBitmap = Bitmap.createBitmap(dWidth, dHeight, config);
        gCanvas = new Canvas(gBitmap);

        setCenter1();

        remove();
        // one layer bitmap and canvas per undo step
        for (int i = 0; i < maxAc; ++i) {
            System.runFinalization();
            System.gc();
            Runtime.getRuntime().gc();

            layerBitmaps[i] = Bitmap.createBitmap(dWidth, dHeight, config);
            layerCanvases[i] = new Canvas(layerBitmaps[i]);
        }

        bufBitmap = Bitmap.createBitmap(dWidth, dHeight, config);
        bufCanvas = new Canvas(bufBitmap);

        // Fills the buffer and composite with white and empties the history.
        clear(Color.WHITE);
    }

    public void _clear(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /**
     * setPoint must run first, because the path's start is that point and it seeds both curve
     * window points. Setting activeIndex to redoIndex drops undone strokes, since their layers
     * become reusable.
     */
    public void actionDown() {
        colorPaint = palette.getColor();
        path.actionDown();
        prevMidX = path.startX;
        prevMidY = path.startY;
        prevStartX = prevMidX;
        prevStartY = prevMidY;

        activeIndex = redoIndex;
        isDown = 1;
        _clear(layerCanvases[activeIndex]);

        brush.down();
    }

    public void actionMove() {
        path.actionMove();
    }

    /**
     * When slot 9 was used, layer 0 is merged into bufBitmap and the layers rotate down. The new
     * stroke then sits at index 8, and the cleared layer becomes slot 9. Otherwise activeIndex
     * simply advances; for example, the first stroke uses layer 0, and this sets both indices to
     * 1.
     */
    public void actionUp() {
        if (activeIndex >= maxAc - 1) {
            bufCanvas.drawBitmap(layerBitmaps[0], 0, 0, null);
            _clear(layerCanvases[0]);
            Bitmap tempBm = layerBitmaps[0];
            Canvas tempCv = layerCanvases[0];

            for (int i = 0; i < maxAc - 1; ++i) {
                layerBitmaps[i] = layerBitmaps[i + 1];
                layerCanvases[i] = layerCanvases[i + 1];
            }
            layerBitmaps[maxAc - 1] = tempBm;
            layerCanvases[maxAc - 1] = tempCv;
        } else {
            activeIndex += 1;
        }
        redoIndex = activeIndex;
        redraw();
        count++;
        isDown = 0;
    }

    /**
     * Also resets the palette and the brush hue, so the next stroke starts its color cycle afresh.
     */
    public void clear(int color) {
        setColorBg(color);
        for (int i = 0; i < maxAc; ++i) {
            _clear(layerCanvases[i]);

        }
        clearBg(bufCanvas);
        clearBg(gCanvas);
        activeIndex = 0;
        redoIndex = 0;
        palette.init();
        brush.alfa = 0f;
    }

    public void clearBg(Canvas canvas) {
        canvas.drawColor(colorBg);
    }

    /**
     * Rebuilds the composite from scratch, drawing the flattened strokes first and then each
     * visible layer in stroke order.
     */
    public void redraw() {
        _clear(gCanvas);
        gCanvas.drawBitmap(bufBitmap, 0, 0, null);

        for (indx = 0; indx < redoIndex; ++indx) {
            gCanvas.drawBitmap(layerBitmaps[indx], 0, 0, null);
        }
    }

    public void draw(Canvas canvas) {
        while (path.getPoint()) {
            // Each segment runs from the previous midpoint through the previous raw point to the
            // midpoint with the new point, so consecutive curves join without corners.
            float nX = (prevMidX + path.pointX) / 2;
            float nY = (prevMidY + path.pointY) / 2;

            float distance = 0;
            double velocity = 0.01f;
            double curve = 0;

            while (distance < 1) {
                /* delta = f(x) range (0,1)*/
                curve = lenQuart2(distance, (float) velocity, prevStartX, prevStartY, prevMidX, prevMidY, nX, nY);

                // adjust the step so each stamp advances about one pixel along the curve
                if (curve < 0.9 || curve > 1.1) {
                    // Example: a step of 0.01 whose chord is 0.5 px becomes 0.02, while chords
                    // from 0.9 to 1.1 px are kept as they are.
                    velocity = velocity / curve;
                }

                // The length is measured again with the adjusted step and passed to the brush,
                // where the solid style sums it to space its stamps.
                curve = lenQuart2(distance, (float) velocity, prevStartX, prevStartY, prevMidX, prevMidY, nX, nY);

                float x = quart(distance, prevStartX, prevMidX, nX);
                float y = quart(distance, prevStartY, prevMidY, nY);

                brush.draw(layerCanvases[activeIndex], x, y, curve);
                distance += velocity;
            }

            // The new raw point becomes the next control point and the midpoint becomes the next
            // curve's start.
            prevMidX = path.pointX;
            prevMidY = path.pointY;
            prevStartX = nX;
            prevStartY = nY;
            path.startX = path.pointX;
            path.startY = path.pointY;
        }

        canvas.drawBitmap(gBitmap, 0, 0, null);

        // The active layer is not in gBitmap until actionUp redraws, so it is drawn on top here
        // while the finger is down.
        if (isDown == 1) {
            try {
                canvas.drawBitmap(layerBitmaps[activeIndex], 0, 0, null);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Chord length between parameters i * velocity and (i + 1) * velocity, which is the i-th equal
     * step along the curve.
     */
    public double lenQuart(int i, float velocity, float viTriDauX, float viTriDauY, float viTriGiuaX,
                           float viTriGiuaY, float viTriCuoiX, float viTriCuoiY) {
        float nX, nY, endX, endY, deltaX, deltaY;

        // start
        nX = quart(i * velocity, viTriDauX, viTriGiuaX, viTriCuoiX);
        nY = quart(i * velocity, viTriDauY, viTriGiuaY, viTriCuoiY);
        // end
        endX = quart((i + 1) * velocity, viTriDauX, viTriGiuaX, viTriCuoiX);
        endY = quart((i + 1) * velocity, viTriDauY, viTriGiuaY, viTriCuoiY);

        deltaX = nX - endX;
        deltaY = nY - endY;

        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * Chord length from parameter from to from + velocity, which draw uses to estimate spacing.
     */
    public double lenQuart2(float from, float velocity, float viTriDauX, float viTriDauY, float viTriGiuaX,
                            float viTriGiuaY, float viTriCuoiX, float viTriCuoiY) {
        float nX, nY, endX, endY, deltaX, deltaY;

        // start
        nX = quart(from, viTriDauX, viTriGiuaX, viTriCuoiX);
        nY = quart(from, viTriDauY, viTriGiuaY, viTriCuoiY);
        // end
        from += velocity;
        endX = quart(from, viTriDauX, viTriGiuaX, viTriCuoiX);
        endY = quart(from, viTriDauY, viTriGiuaY, viTriCuoiY);

        deltaX = nX - endX;
        deltaY = nY - endY;

        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    // point of the quadratic Bezier curve a-b-c at parameter i
    public float quart(float i, float a, float b, float c) {
        // Example: i = 0.5, a = 0, b = 10 and c = 0 give 0 + 0.5 * 2 * 0.5 * 10 + 0 = 5.
        float inv = 1 - i;
        return inv * inv * a + inv * 2 * i * b + i * i * c;
    }

    /**
     * Returns 0 when this step leaves nothing more to redo, and 1 otherwise, including when
     * nothing had been undone.
     */
    public int redo() {
        if (redoIndex < activeIndex) {
            MainActivity.isChange = 1;
            MainActivity.btnUndo.setEnabled(true);
            MainActivity.btnUndo.setAlpha(1f);
            redoIndex += 1;
            count++;
            redraw();

            if (redoIndex == activeIndex) {
                MainActivity.btnRedo.setEnabled(false);
                MainActivity.btnRedo.setAlpha(0.5f);
                return 0;
            } else if (activeIndex > 1) {
                MainActivity.isChange = 1;
                MainActivity.btnUndo.setEnabled(true);
                MainActivity.btnUndo.setAlpha(1f);
            }
            return 1;
        }
        return 1;

    }

    public void remove() {
        try {
            Bitmap tempBitmap;

            for (int i = 0; i < layerBitmaps.length; ++i) {
                tempBitmap = layerBitmaps[i];
                if (tempBitmap != null) {

                    tempBitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCenter0() {
        setModeCenter(0);
    }

    public void setCenter1() {
        setModeCenter(1);
    }

    public void setColorBg(int color) {
        this.colorBg = color;
    }

    public void setModeCenter(int modeCenter) {
    }

    public void setPoint(float pX, float pY) {
        pivotX = displayWidth / 2 - pX;
        pivotY = displayHeight / 2 - pY;

        path.setPoint(pX, pY);
    }

    /**
     * Lowers redoIndex by one, so redraw shows one stroke fewer; it returns 0 and disables undo
     * once no strokes remain visible.
     */
    public int undo() {
        if (redoIndex >= 0) {
            MainActivity.btnRedo.setEnabled(true);
            MainActivity.btnRedo.setAlpha(1f);
            redoIndex -= 1;
            count--;
            redraw();
            if (redoIndex <= 0) {
                MainActivity.isChange = 0;
                MainActivity.btnUndo.setEnabled(false);
                MainActivity.btnUndo.setAlpha(0.5f);
                return 0;
            }
            return 1;
        }
        return 1;
    }
}
