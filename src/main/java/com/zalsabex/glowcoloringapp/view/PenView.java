/*
 * Draws the pen image at the view's top-left corner and publishes its size in static offsets, so
 * other views can place it by translation alone. PathView moves it with setTranslationX and
 * setTranslationY and subtracts bm_offsetY, so the image sits just above the traced point.
 */
package com.zalsabex.glowcoloringapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.zalsabex.glowcoloringapp.R;

public class PenView extends View {

    Paint paint = null;
    Bitmap penBitmap = null;
    int iCurStep = 0;

    /**
     * Half the pen width and the full pen height, set when a PenView is built; since they are
     * static, the most recently created instance decides them.
     */
    public static int bm_offsetX = 0;
    public static int bm_offsetY = 0;

    PathMeasure pathMeasure = null;
    Path animPath = null;
    float pathLength = 0.0f;
    float[] pos = null;
    float[] tan = null;
    Matrix matrix = null;
    float step = 0.0f;
    float distance = 0.0f;

    public PenView(Context context) {
        super(context);
        initMyView();
    }
    public PenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMyView();
    }
    public PenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMyView();
    }
    private static PathEffect createPathEffect(float pathLength, float phase, float offset) {
        return new DashPathEffect(new float[]{pathLength, pathLength}, Math.max(phase * pathLength, offset));
    }

    /**
     * Decodes the pen bitmap and makes it the view's minimum size, so default measuring leaves
     * room for the whole image. The path and measure built here are on an empty path, so
     * pathLength stays 0.
     */
    public void initMyView() {

        iCurStep = 0;

        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        penBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.pen);
        bm_offsetX = penBitmap.getWidth() / 2;
        bm_offsetY = penBitmap.getHeight();

        setMinimumHeight(penBitmap.getHeight());
        setMinimumWidth(penBitmap.getWidth());

        animPath = new Path();

        pathMeasure = new PathMeasure(animPath, false);
        pathLength = pathMeasure.getLength();

        step = 1.0f; //float型
        distance = 0;  //float型
        pos = new float[2];
        tan = new float[2];
        matrix = new Matrix();

    }

    @Override
    public void onDraw(Canvas canvas) {

        if(canvas!=null && penBitmap!=null)
        canvas.drawBitmap(penBitmap, 0, 0, null);
    }

    public void setPhase(float phase) {
        paint.setPathEffect(createPathEffect(pathLength, phase, 0.0f));
        invalidate();//will calll onDraw
    }
}
