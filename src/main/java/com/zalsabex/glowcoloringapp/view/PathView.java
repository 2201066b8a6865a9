/*
 * Animates one step of a tracing exercise. initAction loads the step's SVG path strings from the
 * database, parses the current step and pans the shared container toward it, and setXY then runs
 * three timed stages through Handler delays. The container slides for 600 ms. At 550 ms a phase
 * animator starts revealing the stroke through a dash effect, with the pen marker shown at the
 * path centre. At 600 ms a value animator moves the pen along the path. When the reveal ends, the
 * stroke is composited into the shared background bitmap and the step counter advances; while
 * share.cnt stays positive, the next step is started by clicking the next button.
 */
package com.zalsabex.glowcoloringapp.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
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
import android.graphics.Picture;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalsabex.glowcoloringapp.Database.DBAdapter;
import com.zalsabex.glowcoloringapp.MainActivity1;
import com.zalsabex.glowcoloringapp.R;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.svgandroid.SVGParser;

import java.util.ArrayList;

public class PathView extends View {
    public static String TAG = "PathView";
    public Path path;
    /**
     * Holds one SVG path string per step, filled by initAction from the database. It is indexed by
     * share.currentStep, and its size tells the end listener whether the last step has just been
     * drawn.
     */
    public ArrayList<String> path_list = new ArrayList<>();
    public static Canvas image;
    public static boolean is_last=false;
    public ObjectAnimator animator;
    private ObjectAnimator animator1;
    /**
     * Total length of the current path, used by setPhase as both the dash and the gap length; it
     * is set when the reveal stage starts.
     */
    public float length;
    private Paint paint;
    private int pathIndex = 0;
    /**
     * Measures the path for the pen-follow animation and is rebuilt each time the 600 ms stage
     * runs.
     */
    PathMeasure animPathMeasure = null;
    /**
     * Built once per setXY call; its length sets the pen, reveal and snapshot timings.
     */
    PathMeasure  pathMeasure = null;

    private  Bitmap mBitmap;
    private Picture picture;
    private  Canvas bufferCanvas;
    DBAdapter dba;
    Context cntx;

    public PathView(Context context) {
        super(context);
        this.cntx=context;
        dba = new DBAdapter(context);
    }

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cntx=context;
        dba = new DBAdapter(context);
    }

    public PathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.cntx=context;
        dba = new DBAdapter(context);
    }

    /**
     * Builds a dash whose on and off lengths both equal the path length, so moving the phase
     * slides the single visible dash along the path. For length 300, phase 1 gives offset 300 and
     * nothing shows, phase 0.5 gives offset 150 and the first half is drawn, and phase 0 draws the
     * whole path.
     */
    private static PathEffect createPathEffect(float pathLength, float phase, float offset) {
        return new DashPathEffect(new float[]{pathLength, pathLength}, Math.max(phase * pathLength, offset));
    }
    /**
     * Returns a new bitmap with the size and config of bmp1: bmp1 is drawn first and bmp2 is
     * painted over it from the top-left corner.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        return bmOverlay;
    }
    private final RectF  rect = new RectF();

    /**
     * Slides view_container to the given offsets over 600 ms, then schedules the reveal and pen
     * stages on path, which initAction sets just before calling this.
     */
    private void setXY(float x,float y) {

        // Subtracts half the amount by which view_height exceeds 400, as the x target below does
        // with view_width and 320.
        y=y-(share.view_height-400)/2;
        // The width terms cancel, so the target x is x times the scale of top_layer_pathview,
        // truncated to an int, minus half the extra width.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(MainActivity1.view_container, "x", (float) ((int) (MainActivity1.top_layer_pathview.getScaleX()*MainActivity1.top_layer_pathview.getWidth()*x/MainActivity1.top_layer_pathview.getWidth())-(share.view_width-320)/2));
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(MainActivity1.view_container, "y", y);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(600);



        set.playTogether(animatorX, animatorY);
        set.start();

        // the path length drives the durations of the animations below
        pathMeasure = new PathMeasure(path,false);

        // Starts once the 600 ms container slide has finished, so the pen follows the path at its
        // final screen position.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animPathMeasure=null;
                final float[] xyCoordinates = {0.0f, 0.0f};
                ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
                    public void onAnimationUpdate(ValueAnimator animation) {
                        MainActivity1.iv_full_img.setVisibility(View.GONE);
                        float animationRatio = animation.getAnimatedFraction();
                        // Maps the animated fraction to a distance along the path; at fraction
                        // 0.25 on a 400-long path, the pen sits at distance 100.
                        animPathMeasure.getPosTan(animPathMeasure.getLength() * animationRatio, xyCoordinates, null);
                        MainActivity1.penView.setTranslationX(xyCoordinates[0]);
                        // Raising the pen by its bitmap height puts the bitmap's bottom edge on
                        // the path point.
                        MainActivity1.penView.setTranslationY(xyCoordinates[1] - PenView.bm_offsetY);
                    }
                };
                // Assigned after the listener is built but before the animator starts, so the
                // listener never sees the null set above.
                animPathMeasure = new PathMeasure(path, false);

                ValueAnimator animPath = ValueAnimator.ofFloat(0f, 1f);
                // The pen duration is the scaled length minus 100 ms, with a floor of 100. For
                // length 20000 and speed 1 that is 165 - 100 = 65 ms, while length 1000 gives a
                // negative value and so 100 ms.
                long duration = (long) (pathMeasure.getLength() * 0.0082505 * share.animationSpeed - 100);
                if (duration <= 0)
                    duration = 100;
                animPath.setDuration(duration);
                animPath.addUpdateListener(animatorUpdateListener);
                animPath.start();

            }
        },600);

        // Runs 50 ms before the pen stage, so the reveal is already under way when the pen starts
        // moving.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resets the bottom layer's paint and path before this step's stroke is revealed.
                MainActivity1.bottom_layer_pathview.init(false);
                length = new PathMeasure(path, false).getLength();
                // Drives setPhase from 1 to 0, revealing the stroke from the start of the path.
                // Its duration is the scaled length plus 100 ms, which is 200 ms longer than the
                // pen animation.
                animator = ObjectAnimator.ofFloat(PathView.this, "phase", 1.0f, 0.0f);
                animator.setDuration((long)((pathMeasure.getLength()*0.0082505 *share.animationSpeed))+ 100);
                float[] first=new float[]{share.start_x,share.start_y};
                MainActivity1.penView.setTranslationX(first[0]);
                MainActivity1.penView.setTranslationY(first[1] - PenView.bm_offsetY);
                MainActivity1.penView.setVisibility(View.VISIBLE);
                animator.start();

                Bitmap origin=BitmapFactory.decodeResource(getResources(), R.drawable.hightlighter_draw);

                Matrix matrix = new Matrix();
                matrix.postRotate(180);

                origin = Bitmap.createBitmap(origin, 0, 0,
                        origin.getWidth(),
                        origin.getHeight(), matrix, true);

                // On API 26 and up, the stroke is captured into share.bmp2 about 110 ms before the
                // reveal ends (delay of scaled length minus 10 against a duration of plus 100).
                // This timing is needed because onDraw draws steps after the first only while the
                // animator is running, and the end listener clears path.
                if(Build.VERSION.SDK_INT>=26) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The size is fixed at 320 by 400, independent of the view size,
                            // matching setBackgroundImage.
                            share.bmp2=Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);

                            draw(new Canvas(share.bmp2));
                            setBackgroundImage();
                        }
                    }, (long)(pathMeasure.getLength()*0.0082505*share.animationSpeed)-10);
                }

                if (animator != null)
                    animator.addListener(new Animator.AnimatorListener() {
                        public void onAnimationStart(Animator animation)
                        {
                            MainActivity1.penView.setVisibility(View.GONE);
                            MainActivity1.paintView.setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                            MainActivity1.iv_menu_reset.setEnabled(true);
                            MainActivity1.iv_save.setEnabled(true);
                            MainActivity1.iv_back.setEnabled(true);
                            MainActivity1.btn_undo.setEnabled(true);
                            MainActivity1.btn_redo.setEnabled(true);

                            if(Build.VERSION.SDK_INT<26)
                                setBackgroundImage();

                            MainActivity1.paintView.setEnabled(true);
                            MainActivity1.bottom_layer_pathview.setFocusableInTouchMode(false);
                            // Hides this layer and shows paintView; the stroke now lives in the
                            // background bitmap, and clearing path makes onDraw draw nothing.
                            setVisibility(View.GONE);
                            share.background=true;
                            MainActivity1.paintView.setVisibility(VISIBLE);
                            MainActivity1.penView.setVisibility(View.GONE);
                            path=null;
                            // Swaps in the final next-button image when the step just drawn is the
                            // last one in path_list.
                            if(path_list.size()-1==share.currentStep) {
                                MainActivity1.btn_next_step.setImageDrawable(ContextCompat.getDrawable(cntx, R.drawable.next_btn));
                                MainActivity1.btn_next_step.setAlpha(1f);
                            }
                            // Advances the step and uses up one pending step. With cnt 3, this end
                            // sets it to 2 and clicks next; later ends bring it to 1 and then 0,
                            // where the chain stops.
                            share.currentStep=share.currentStep+1;
                            share.cnt=share.cnt-1;
                            if (share.cnt>0)MainActivity1.btn_next_step.performClick();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
            }
        },550);
    }

    /**
     * Sets up the 7 px white round stroke. With a null id, initAction only clears the path: it
     * loads nothing and moves nothing.
     */
    public void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(7F);

        initAction(null);
    }

    /**
     * Loads every step path for id. If share.currentStep is in range, it parses that step, records
     * the bounding-box centre in share.start_x and start_y, and pans through setXY; an
     * out-of-range step leaves an empty path and starts no animation.
     */
    public void initAction(final String id) {
        path = new Path();

        if(id!=null) {
            path_list = dba.getPathData(String.valueOf(share.app_id), String.valueOf(id));
            if (path_list.size() > share.currentStep) {
                path = SVGParser.doPath(path_list.get(share.currentStep), share.zoom_left, share.zoom_top);
                RectF rectF = new RectF();
                path.computeBounds(rectF, true);

                float y = rectF.centerY() + share.zoom_top;
                share.start_x = rectF.centerX() + share.zoom_left;
                share.start_y = y;

                // Both branches of each test give the same value: the zoom offset plus the view
                // centre minus the start point, truncated to an int. For example, zoom_left 0,
                // centre x 160 and start_x 200 give x = -40.
                int x = 0;
                y = 0;
                float temp_distance;
                if (share.start_x < share.zoomable_view_centerx) {
                    temp_distance = (share.zoom_left + share.zoomable_view_centerx) - share.start_x;
                    x = (int) (temp_distance);
                } else {
                    temp_distance = share.start_x - share.zoomable_view_centerx;
                    x = (int) (share.zoom_left - temp_distance);
                }


                if (share.start_y < share.zoomable_view_centery) {
                    temp_distance = share.zoomable_view_centery + share.zoom_top - share.start_y;
                    y = (int) (temp_distance);
                } else {
                    temp_distance = share.start_y - share.zoomable_view_centery;
                    y = (int) (share.zoom_top - temp_distance);
                }
                setXY(x, y);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(canvas==null)
            return;
        if(path==null)
            return;
        // The first step is drawn whenever path is set; later steps are drawn only while the
        // reveal animator runs, so a step that has not started or has finished shows nothing here.
        if(share.currentStep<=0)
            canvas.drawPath(path, paint);
        else {
            if (animator == null) {
                return;
            } else if (animator.isRunning()) {
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * Snapshots this view into a 320 by 400 bitmap and layers it onto share.bitmap, so finished
     * steps build up in the background image. On API 26 and up, the earlier capture in share.bmp2
     * is overlaid instead of the fresh snapshot; when no background exists yet, the fresh snapshot
     * becomes it.
     */
    public void setBackgroundImage(){

        Bitmap b=Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);

        draw(new Canvas(b));

        if (share.bitmap!=null && b!=null) {
            if (Build.VERSION.SDK_INT >= 26)
                share.bitmap = overlay(share.bitmap, share.bmp2);
            else
                share.bitmap = overlay(share.bitmap, b);
        } else {
            share.bitmap = b;
        }
        MainActivity1.iv_background.setImageBitmap(share.bitmap);
    }

    /**
     * The animator finds this setter by the name "phase"; each frame rebuilds the dash offset from
     * length.
     */
    public void setPhase(float phase) {
        paint.setPathEffect(createPathEffect(length, phase, 0.0f));
        invalidate();//will calll onDraw
    }
}
