/*
 * Keeps a blurred white stroke paint for the bottom layer and renders every path in share.prevPath
 * onto a black bitmap, which getBitmapTransparent returns as a drawable and also stores in
 * share.mBitmap. init must run before getBitmapTransparent, because the paint it draws with is
 * created there; PathView calls init(false) at the start of each reveal. onDraw draws no paths.
 */
package com.zalsabex.glowcoloringapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zalsabex.glowcoloringapp.Share.share;

public class PathView_bottom extends View {
    private Paint paint;
    private Path path;
    private int background = Color.TRANSPARENT;
    private  Bitmap mBitmap;
    private float length;
    private int stepIndex = 0;
    private Boolean flag=false;
    private final RectF  rect = new RectF();

    public PathView_bottom(Context context) {
        super(context);
    }

    public PathView_bottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PathView_bottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static PathEffect createPathEffect(float pathLength, float phase, float offset) {
        return new DashPathEffect(new float[]{pathLength, pathLength}, Math.max(phase * pathLength, offset));
    }

    /**
     * Returns null when there are no previous paths. The bitmap is created once at the view's
     * current size, so the view must already have a non-zero size, and later calls reuse it at
     * that size. Each call repaints it black and redraws every stored path, so the result always
     * covers the whole list.
     */
    public Drawable getBitmapTransparent(){
        if(share.prevPath.size()==0)
            return null;
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(getWidth(), this.getHeight(),Bitmap.Config.ARGB_8888);
            mBitmap.eraseColor(background);
        }

        Canvas canvas = new Canvas(mBitmap);
        canvas.drawColor(Color.BLACK);
        if (mBitmap != null)
            canvas.drawBitmap(mBitmap, 0, 0, null);


        for (int i=0;i<share.prevPath.size();i++){
            // Only the first element of each stored pair is drawn.
            canvas.drawPath(share.prevPath.get(i).first,paint);
        }
        BitmapDrawable d = new BitmapDrawable(this.getResources(), mBitmap);
        share.mBitmap=mBitmap;
        return d;
    }
    public void init(Boolean flag1) {
        flag=flag1;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setColor(Color.WHITE);


        // A radius-1 blur softens the stroke edge, and LIGHTEN keeps the brighter of the stroke
        // and what lies beneath it, so overlapping white strokes stay white.
        paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
        paint.setFakeBoldText(false);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));

        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(createPathEffect(length, 0.0f, 0.0f));
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(5F);
        initAction();
    }

    public void initAction() {
        path = new Path();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            if (share.prevPath.size() > 0) {
                for (int i = 0; i < share.prevPath.size(); i++) {
                }
            }
        }
    }

    /**
     * Uses the same dash technique as PathView: phase 1 hides the stroke and phase 0 shows all of
     * it, scaled by length.
     */
    public void setPhase(float phase) {
        paint.setPathEffect(createPathEffect(length, phase, 0.0f));
        invalidate();
    }
}
