/*
 * Records finger strokes as DrawPath entries and renders them through an off-screen bitmap for
 * FillPaintActivity's paint view. init replaces the static stroke, paint and undo lists, so
 * constructing a new instance resets the history that all instances share. ACTION_DOWN builds a
 * Paint that is either a tiled texture from the asset named by share.BG_COLOR1 or a colour shaped
 * by changeMagicPaint for the current brushType, or it turns that paint into a clearing eraser.
 * ACTION_MOVE extends the path and calls refresh, which replays prevBitmap and every stroke into
 * tempBitmap and syncs FillPaintActivity's undo and redo buttons. draw then copies that bitmap
 * onto the view.
 */
package com.zalsabex.glowcoloringapp.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zalsabex.glowcoloringapp.FillPaintActivity;
import com.zalsabex.glowcoloringapp.MainActivity1;
import com.zalsabex.glowcoloringapp.R;
import com.zalsabex.glowcoloringapp.Share.share;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Linedraw1 extends View implements View.OnTouchListener {
    /**
     * Minimum movement in px along either axis before a new curve segment is added.
     */
    private static final float TOUCH_TOLERANCE = 4.0f;
    /**
     * Selects the effect in changeMagicPaint: 1, 2 and 3 stamp the CalcStar, CalcTriangle and
     * CalcHeart shapes, 4 blurs and 5 adds a radial gradient. Any other value leaves the paint
     * plain.
     */
    public static int brushType = 0;
    public static boolean is_Eraser = false;
    public static boolean is_bg_color = true;
    protected static boolean ispath_available = false;
    static ArrayList<Paint> paint_list;
    /**
     * Static but reassigned in init, so the newest Linedraw1 decides which list every instance
     * reads and writes.
     */
    static ArrayList<DrawPath> path_list;
    static ArrayList<DrawPath> undonepath_list;
    private Bitmap bitmap = null;
    private Bitmap baseBitmap,prevBitmap, tempBitmap;
    private Context ctx;
    private int[] color_Ids = new int[]{Color.CYAN, Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN, Color.MAGENTA};
    private float height = 200.0f;
    private MaskFilter mBlur;
    public Path mPath;
    private Paint mPaint;
    private float touchX;
    private float touchY;
    private float width = 200.0f;

    public Linedraw1(Context context) {
        super(context);
        init(context);
    }

    public Linedraw1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public static void setEraseMode() {
        is_Eraser = true;
    }

    private void init(Context context) {
        ctx = context;
        path_list = new ArrayList();
        paint_list = new ArrayList();
        undonepath_list = new ArrayList();
        // The context must be an Activity for the cast to succeed; the bitmaps take the full
        // display size.
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        baseBitmap = Bitmap.createBitmap(defaultDisplay.getWidth(), defaultDisplay.getHeight(), Bitmap.Config.ARGB_8888);
        prevBitmap = Bitmap.createBitmap(defaultDisplay.getWidth(), defaultDisplay.getHeight(), Bitmap.Config.ARGB_8888);
        tempBitmap = Bitmap.createBitmap(defaultDisplay.getWidth(), defaultDisplay.getHeight(), Bitmap.Config.ARGB_8888);
        setOnTouchListener(this);
    }

    public boolean onTouch(View v, MotionEvent event) {
        // FillPaintActivity.paintView must be set before any touch, since it is used here without
        // a null check. One finger keeps its parent from intercepting, and more fingers let the
        // parent take the gesture.
        if (event.getPointerCount() == 1) {
            FillPaintActivity.paintView.getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            FillPaintActivity.paintView.getParent().requestDisallowInterceptTouchEvent(false);
        }
        FillPaintActivity.paintView.invalidate();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath = new Path();
                mPath.reset();
                mPath.moveTo(event.getX(), event.getY());
                mPath.lineTo(event.getX(), event.getY());
                touchX = event.getX();
                touchY = event.getY();
                mPaint = new Paint();
                mPaint.setAntiAlias(true);
                mPaint.setDither(true);
                // Unlike Linedraw, the width is share.strokeWidth without scaling.
                mPaint.setStrokeWidth((float) share.strokeWidth);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                // With share.flag set, the stroke paints a texture decoded from the asset path in
                // share.BG_COLOR1, tiled in both directions, and the colour and brush effect are
                // skipped.
                if (share.flag) {
                    mPaint.setShader(new BitmapShader(loadAssetBitmap(ctx, share.BG_COLOR1), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                } else {
                    try {
                        mPaint.setColor(Color.parseColor(share.BG_COLOR));
                    } catch (Exception e) {
                        mPaint.setColor(Color.parseColor("#FFFFFF"));
                    }
                    // touchX/touchY already hold the down point, which brushType 5 uses as the
                    // gradient centre.
                    changeMagicPaint(mPaint);
                }
                // The eraser ends up as mPaint, keeping any shader or path effect set above but
                // switching to CLEAR so the stroke removes pixels; its width is 3 plus
                // share.eraseWidth.
                if (is_Eraser) {
                    Paint erase_paint = new Paint();
                    erase_paint.setAntiAlias(true);
                    erase_paint.setDither(true);
                    erase_paint = mPaint;
                    erase_paint.setColor(Color.TRANSPARENT);
                    erase_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    erase_paint.setStrokeWidth(3.0f + share.eraseWidth);
                    path_list.add(new DrawPath(mPath, erase_paint, 1, true));
                    return true;
                }
                // Normal strokes are stored with brush type 4. Returning true keeps the rest of
                // the gesture coming to this view.
                path_list.add(new DrawPath(mPath, mPaint, 4, false));
                return true;
            case MotionEvent.ACTION_MOVE:
                // When MainActivity1 has a next-step button and PathView.is_last is set, each move
                // event starts a new one-second animation that scales ll_zoom_container to 1.5 on
                // both axes. The listener callbacks are empty.
                if (!(MainActivity1.btn_next_step == null || !PathView.is_last)) {
                    ObjectAnimator ba_x = ObjectAnimator.ofFloat(MainActivity1.ll_zoom_container, "scaleX", 1.5f);
                    ObjectAnimator ba_y = ObjectAnimator.ofFloat(MainActivity1.ll_zoom_container, "scaleY", 1.5f);
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.playTogether(ba_x, ba_y);
                    animSet.setDuration(1000);
                    animSet.start();
                    animSet.addListener(new Animator.AnimatorListener() {
                        public void onAnimationStart(Animator animation) {
                        }

                        public void onAnimationCancel(Animator animation) {
                        }

                        public void onAnimationEnd(Animator animation) {
                        }

                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
                if (MainActivity1.btn_next_step != null) {
                    MainActivity1.btn_next_step.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.next_btn));
                    MainActivity1.btn_next_step.setAlpha(1.0f);
                    MainActivity1.btn_next_step.setEnabled(true);
                }
                // This uses the same smoothing as Linedraw: a move under TOUCH_TOLERANCE on both
                // axes is skipped, otherwise a quad curve runs to the midpoint, so from (0,0) to
                // (8,2) it ends at (4,1).
                float dx = Math.abs(event.getX() - touchX);
                float dy = Math.abs(event.getY() - touchY);
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    mPath.quadTo(touchX, touchY, (event.getX() + touchX) / 2.0f, (event.getY() + touchY) / 2.0f);
                    touchX = event.getX();
                    touchY = event.getY();
                }
                refresh();
                break;
        }
        // ACTION_UP lands here, and the stroke stays in path_list as drawn.
        return false;
    }

    // Applies the shape, blur or gradient effect of the selected brush type
    private void changeMagicPaint(Paint paint) {
        if (brushType == 1) {
            // The shape is built at strokeWidth times 4, stamped every strokeWidth times 4 px at
            // phase 10, and rotated to follow the path, so strokeWidth 10 gives 40 px shapes 40 px
            // apart. The heart uses a factor of 8 instead.
            paint.setPathEffect(new PathDashPathEffect(new CalcStar().calcShape(((float) share.strokeWidth) * 4.0f), (float) (share.strokeWidth * 4.0d), 10.0f, PathDashPathEffect.Style.ROTATE));
        } else if (brushType == 2) {
            paint.setPathEffect(new PathDashPathEffect(new CalcTriangle().calcShape(((float) share.strokeWidth) * 4.0f), (float) (share.strokeWidth * 4.0d), 10.0f, PathDashPathEffect.Style.ROTATE));
        } else if (brushType == 3) {
            paint.setPathEffect(new PathDashPathEffect(new CalcHeart().calcShape(((float) share.strokeWidth) * 8.0f), (float) (share.strokeWidth * 8.0d), 10.0f, PathDashPathEffect.Style.ROTATE));
        } else if (brushType == 4) {
            // mBlur is a new object on each call. The fresh paint from ACTION_DOWN has no mask
            // filter, so the comparison differs and the 12 px NORMAL blur is applied.
            mBlur = new BlurMaskFilter(12.0f, BlurMaskFilter.Blur.NORMAL);
            if (paint.getMaskFilter() != mBlur) {
                paint.setMaskFilter(mBlur);
            } else {
                paint.setMaskFilter(null);
            }
        } else if (brushType == 5) {
            // The gradient is centred on the down point with a 10 px radius. MIRROR repeats the
            // colours back and forth outward, so the pattern covers the whole stroke.
            paint.setShader(new RadialGradient(touchX, touchY, 10.0f, new int[]{-60269, -12490271, -256, -16776961}, new float[]{0.0f, 1.0f, 1.0f, 1.0f}, Shader.TileMode.MIRROR));
            paint.setAntiAlias(true);
        }
    }

    /**
     * The radius is share.strokeWidth times brushWidth, truncated to int for the shape, and the
     * shape is stamped every radius px along the path.
     */
    private void drawShape(ICalcShape shape, float brushWidth, Paint paint) {
        float circleRadius = ((float) share.strokeWidth) * brushWidth;
        PathEffect shapeEffect = new PathDashPathEffect(shape.calcShape((int) circleRadius), circleRadius, 10.0f, PathDashPathEffect.Style.ROTATE);
        LinearGradient localGradient = new LinearGradient(0.0f, 0.0f, 0.0f, circleRadius * 5.0f, getRainbowColors(), null, Shader.TileMode.MIRROR);
        Matrix matrix = new Matrix();
        matrix.setRotate(90.0f);
        localGradient.setLocalMatrix(matrix);
        paint.setPathEffect(shapeEffect);
    }

    private int[] getRainbowColors() {
        return new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA};
    }

    /**
     * An empty history shows a toast but still refreshes to re-sync the buttons, then asks the
     * runtime for garbage collection.
     */
    public final void undo() {
        if (path_list.size() > 0) {
            undonepath_list.add(path_list.remove(path_list.size() - 1));
        } else {
            Toast.makeText(ctx, "No stroke to make undo", Toast.LENGTH_SHORT).show();
        }
        refresh();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    public final void redo() {
        if (undonepath_list.size() > 0) {
            path_list.add(undonepath_list.remove(undonepath_list.size() - 1));
        } else {
            Toast.makeText(ctx, "No stroke to make redo", Toast.LENGTH_SHORT).show();
        }
        refresh();
    }

    // Redraws all strokes into the off-screen bitmap and updates the undo/redo buttons
    private void refresh() {
        // tempBitmap is cleared to transparent, then the prevBitmap made in init is drawn beneath
        // the strokes. The strokes are replayed in list order, so each eraser clears only pixels
        // drawn before it.
        Canvas canvas = new Canvas(tempBitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(prevBitmap, 0.0f, 0.0f, null);
        for (int i = 0; i < path_list.size(); i++) {
            path_list.get(i).draw(canvas, path_list.get(i).is_eraser, path_list.get(i).brush_Type);
        }
        // baseBitmap now refers to tempBitmap, the bitmap that draw copies to the screen.
        baseBitmap = tempBitmap;
        // Only FillPaintActivity's buttons are synced: undo is enabled when strokes exist and redo
        // when something was undone; otherwise each is set to half alpha and disabled.
        if (!(FillPaintActivity.btn_redo == null || FillPaintActivity.btn_undo == null)) {
            if (path_list.size() > 0) {
                FillPaintActivity.flag = true;
                FillPaintActivity.btn_undo.setAlpha(1.0f);
                FillPaintActivity.btn_undo.setEnabled(true);
            } else {
                FillPaintActivity.flag = false;
                FillPaintActivity.btn_undo.setAlpha(0.5f);
                FillPaintActivity.btn_undo.setEnabled(false);
            }
            if (undonepath_list.size() > 0) {
                FillPaintActivity.btn_redo.setAlpha(1.0f);
                FillPaintActivity.btn_redo.setEnabled(true);
            } else {
                FillPaintActivity.btn_redo.setAlpha(0.5f);
                FillPaintActivity.btn_redo.setEnabled(false);
            }
        }
        invalidate();
    }

    public void setBackground(Bitmap bmp) {
    }

    /**
     * try-with-resources closes the asset stream. An IOException, such as a missing asset, yields
     * null, and decodeStream also returns null for data it can't decode.
     */
    public static Bitmap loadAssetBitmap(Context context, String filePath) {
        Bitmap bmp = null;
        try (InputStream in = context.getAssets().open(filePath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return bmp;
        }
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        // A transparent drawColor leaves the canvas as it is; the bitmap field is drawn only when
        // is_bg_color is false and bitmap is non-null.
        if (is_bg_color) {
            canvas.drawColor(Color.TRANSPARENT);
        } else if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        }
        // Set on every draw. Until the first refresh, baseBitmap is the blank bitmap from init.
        ispath_available = true;
        canvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);
    }
}
