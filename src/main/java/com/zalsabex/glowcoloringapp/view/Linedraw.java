/*
 * Records finger strokes as DrawPath entries in static lists that every instance shares, and
 * renders them through an off-screen bitmap. A one-finger ACTION_DOWN starts a new Path and Paint,
 * styled from share's stroke width and colour and the dash Type, or set up as a clearing eraser
 * stroke. ACTION_MOVE extends that path with quadratic segments and calls refresh. refresh replays
 * share.prevBitmap and every stored stroke into tempBitmap, which draw then copies onto the view,
 * and it syncs the undo and redo buttons of MainActivity1 and CustomDrawActivity where those
 * exist. undo and redo move the last stroke between path_list and undonepath_list, and clearAll
 * empties both lists.
 */
package com.zalsabex.glowcoloringapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zalsabex.glowcoloringapp.CustomDrawActivity;
import com.zalsabex.glowcoloringapp.Database.DBAdapter;
import com.zalsabex.glowcoloringapp.MainActivity1;
import com.zalsabex.glowcoloringapp.R;
import com.zalsabex.glowcoloringapp.Share.share;

import java.util.ArrayList;

public class Linedraw extends View implements View.OnTouchListener {
    /**
     * When true, draw adds only a transparent fill under the strokes; when false, the bitmap field
     * is drawn underneath if it is non-null.
     */
    public static boolean is_bg_color = true;
    protected static boolean ispath_available = false;
    public static boolean is_Eraser = false;
    /**
     * Read at ACTION_DOWN: "Dash" and "DashDot" add a dash effect, and any other value gives a
     * solid line.
     */
    public static String Type = "Simple";
    /**
     * Static and initialised once, so every Linedraw shares one stroke history and it outlives a
     * single view; refresh replays it in list order.
     */
    public static ArrayList<DrawPath> path_list = new ArrayList<>();
    static ArrayList<Paint> paint_list = new ArrayList();
    /**
     * Holds strokes removed by undo, with the newest at the end; redo takes from the end.
     */
    public static ArrayList<DrawPath> undonepath_list = new ArrayList<>();
    Display defaultDisplay;
    private DBAdapter dbAdapter;
    private Bitmap prevBitmap;
    private Bitmap tempBitmap;
    private Bitmap bitmap = null;
    private Bitmap baseBitmap;
    private Context ctx;
    private int[] color_Ids = new int[]{Color.CYAN, Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN, Color.MAGENTA};
    private float height = 200.0f;
    public Path mPath;
    private Paint mPaint;
    private float touchX;
    private float touchY;
    private float width = 200.0f;

    public Linedraw(Context context) {
        super(context);
        init(context);
    }

    public Linedraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public static void setEraseMode() {
        is_Eraser = true;
    }

    public void init(Context context) {
        ctx = context;
        // The context must be an Activity or the cast throws ClassCastException. All three bitmaps
        // take the full display size rather than the view's size.
        defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        baseBitmap = Bitmap.createBitmap(defaultDisplay.getWidth(), defaultDisplay.getHeight(), Bitmap.Config.ARGB_8888);
        prevBitmap = Bitmap.createBitmap(defaultDisplay.getWidth(), defaultDisplay.getHeight(), Bitmap.Config.ARGB_8888);
        tempBitmap = Bitmap.createBitmap(defaultDisplay.getWidth(), defaultDisplay.getHeight(), Bitmap.Config.ARGB_8888);
        setOnTouchListener(this);
    }

    public boolean onTouch(View v, MotionEvent event) {
        // With one finger the parent is told not to intercept, so it can't take the stroke gesture
        // over. With two or more fingers, interception is allowed again through each activity's
        // paint view.
        if (event.getPointerCount() == 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
            // Touching enables the undo and reset controls of whichever activity has its static
            // buttons set; each block is skipped if any of its buttons is null.
            if (!(MainActivity1.btn_redo == null || MainActivity1.btn_undo == null || MainActivity1.iv_menu_reset == null)) {
                MainActivity1.flag = true;
                MainActivity1.btn_undo.setEnabled(true);
                MainActivity1.btn_undo.setAlpha(1.0f);
                MainActivity1.iv_menu_reset.setEnabled(true);
                MainActivity1.iv_menu_reset.setAlpha(1.0f);
            }
            if (!(CustomDrawActivity.iv_menu_reset == null || CustomDrawActivity.btn_redo == null || CustomDrawActivity.btn_undo == null)) {
                CustomDrawActivity.flag = true;
                CustomDrawActivity.btn_undo.setEnabled(true);
                CustomDrawActivity.btn_undo.setAlpha(1.0f);
                CustomDrawActivity.iv_menu_reset.setEnabled(true);
                CustomDrawActivity.iv_menu_reset.setAlpha(1.0f);
            }
        } else {
            if (MainActivity1.paintView != null) {
                MainActivity1.paintView.getParent().requestDisallowInterceptTouchEvent(false);
                MainActivity1.paintView.invalidate();
            }
            if (CustomDrawActivity.paintView != null) {
                CustomDrawActivity.paintView.getParent().requestDisallowInterceptTouchEvent(false);
                CustomDrawActivity.paintView.invalidate();
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture gets its own Path and Paint, because the stored DrawPath keeps
                // these objects and a later stroke must not change an earlier one.
                mPath = new Path();
                mPath.reset();
                mPath.moveTo(event.getX(), event.getY());
                mPath.lineTo(event.getX(), event.getY());
                touchX = event.getX();
                touchY = event.getY();
                mPaint = new Paint();
                mPaint.setAntiAlias(true);
                mPaint.setDither(true);
                // The width is share.strokeWidth divided by 1.5, so 15 becomes 10.
                mPaint.setStrokeWidth((float) (share.strokeWidth / 1.5d));
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                // If share.BG_COLOR can't be parsed, Color.parseColor throws and the stroke falls
                // back to white.
                try {
                    mPaint.setColor(Color.parseColor(share.BG_COLOR));
                } catch (Exception e) {
                    mPaint.setColor(Color.parseColor("#FFFFFF"));
                }
                // Dash alternates 10 px drawn with a 25 px gap; DashDot cycles 10 on, 17 off, 25
                // on, 30 off, starting at phase 0.
                if (Type.equals("Dash")) {
                    mPaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 25.0f}, 0.0f));
                }
                if (Type.equals("DashDot")) {
                    mPaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 17.0f, 25.0f, 30.0f}, 0.0f));
                }
                Paint erase_paint;
                // The eraser ends up as mPaint itself, so any dash effect stays. CLEAR mode wipes
                // pixels in tempBitmap instead of painting, and the width is 3 plus
                // share.eraseWidth, so 20 gives 23.
                if (is_Eraser) {
                    erase_paint = new Paint();
                    erase_paint.setAntiAlias(true);
                    erase_paint.setDither(true);
                    erase_paint = mPaint;
                    erase_paint.setColor(Color.TRANSPARENT);
                    erase_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    erase_paint.setStrokeWidth(3.0f + share.eraseWidth);
                    path_list.add(new DrawPath(mPath, erase_paint, 1, true));
                    return true;
                }
                // Normal strokes are stored with brush type 3 and the eraser flag off. Returning
                // true keeps the rest of the gesture coming to this view.
                erase_paint = mPaint;
                path_list.add(new DrawPath(mPath, erase_paint, 3, false));
                return true;
            case MotionEvent.ACTION_MOVE:
                // Any movement enables MainActivity1's next-step button when that button exists.
                if (MainActivity1.btn_next_step != null) {
                    MainActivity1.btn_next_step.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.next_btn));
                    MainActivity1.btn_next_step.setAlpha(1.0f);
                    MainActivity1.btn_next_step.setEnabled(true);
                }
                float dx = Math.abs(event.getX() - touchX);
                float dy = Math.abs(event.getY() - touchY);
                // A move under 4 px on both axes is skipped and touchX/Y are kept, so small
                // jitters add up until one axis reaches 4. Otherwise a quadratic curve runs to the
                // midpoint, with the last point as its control: from (10,10) to (20,14) it ends at
                // (15,12).
                if (dx >= 4.0f || dy >= 4.0f) {
                    mPath.quadTo(touchX, touchY, (event.getX() + touchX) / 2.0f, (event.getY() + touchY) / 2.0f);
                    touchX = event.getX();
                    touchY = event.getY();
                }
                // The stroke is already in path_list, so refresh shows it while it is being drawn.
                refresh();
                break;
        }
        // ACTION_UP and other actions land here; the stroke simply stays in path_list.
        return false;
    }

    // Redraws the saved background and all strokes into the off-screen bitmap and updates the undo/redo buttons
    public void refresh() {
        // tempBitmap is wiped to fully transparent each time, so the result depends only on
        // share.prevBitmap and the stroke list.
        Canvas canvas = new Canvas(tempBitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        dbAdapter = new DBAdapter(ctx);
        // The background comes from share.prevBitmap, replacing the bitmap made in init; when it
        // is null, the strokes draw on transparency.
        prevBitmap = share.prevBitmap;
        if (prevBitmap != null) {
            canvas.drawBitmap(prevBitmap, 0.0f, 0.0f, null);
        }
        // Order matters: an eraser stroke clears only what was drawn before it in the list,
        // including the background.
        for (int i = 0; i < path_list.size(); i++) {
            path_list.get(i).draw(canvas, path_list.get(i).is_eraser, path_list.get(i).brush_Type);
        }
        // baseBitmap now refers to the same bitmap as tempBitmap, and draw copies it to the
        // screen.
        baseBitmap = tempBitmap;
        if (!(MainActivity1.btn_redo == null || MainActivity1.btn_undo == null)) {
            // Undo is enabled at full opacity only when a stroke exists, and redo only when
            // something was undone; otherwise each is dimmed to half alpha and disabled.
            if (path_list.size() > 0) {
                MainActivity1.flag = true;
                MainActivity1.btn_undo.setAlpha(1.0f);
                MainActivity1.btn_undo.setEnabled(true);
            } else {
                MainActivity1.flag = false;
                MainActivity1.btn_undo.setAlpha(0.5f);
                MainActivity1.btn_undo.setEnabled(false);
            }
            if (undonepath_list.size() > 0) {
                MainActivity1.btn_redo.setAlpha(1.0f);
                MainActivity1.btn_redo.setEnabled(true);
            } else {
                MainActivity1.btn_redo.setAlpha(0.5f);
                MainActivity1.btn_redo.setEnabled(false);
            }
        }
        if (!(CustomDrawActivity.btn_redo == null || CustomDrawActivity.btn_undo == null)) {
            if (path_list.size() > 0) {
                CustomDrawActivity.flag = true;
                CustomDrawActivity.btn_undo.setAlpha(1.0f);
                CustomDrawActivity.btn_undo.setEnabled(true);
            } else {
                CustomDrawActivity.flag = false;
                CustomDrawActivity.btn_undo.setAlpha(0.5f);
                CustomDrawActivity.btn_undo.setEnabled(false);
            }
            if (undonepath_list.size() > 0) {
                CustomDrawActivity.btn_redo.setAlpha(1.0f);
                CustomDrawActivity.btn_redo.setEnabled(true);
            } else {
                CustomDrawActivity.btn_redo.setAlpha(0.5f);
                CustomDrawActivity.btn_redo.setEnabled(false);
            }
        }
        invalidate();
    }

    public void setBackground(Bitmap bitmap) {
    }

    public final void undo() {
        // An empty history shows a toast but still refreshes, which re-syncs the buttons.
        if (path_list.size() > 0) {
            undonepath_list.add(path_list.remove(path_list.size() - 1));
        } else {
            Toast.makeText(ctx, "No stroke to make undo", Toast.LENGTH_SHORT).show();
        }
        refresh();
        // Asks for finalization and garbage collection after each undo; the runtime may treat this
        // only as a hint.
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

    /**
     * Also sets share.currentStep back to 0 and clears the redo history, so nothing can be redone
     * afterwards.
     */
    public final void clearAll() {
        ispath_available = false;
        path_list.clear();
        undonepath_list.clear();
        share.currentStep = 0;
        refresh();
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        // drawColor with TRANSPARENT in the default source-over mode leaves the canvas unchanged.
        if (is_bg_color) {
            canvas.drawColor(Color.TRANSPARENT);
        } else if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        }
        // Set to true on every draw, while clearAll sets it back to false.
        ispath_available = true;
        // Until the first refresh, baseBitmap is still the blank bitmap made in init.
        canvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);
    }
}
