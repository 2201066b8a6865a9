/*
 * Runs a finger-drawing screen: touches on the inner GraphicsView go both to an MDraw, which
 * paints the canvas, and to a Mult, which records each event, and the view repaints by handing its
 * Canvas to MDraw. Brush, colour and mirror buttons all route through the activity's onClick,
 * which sets the same tag on MDraw's parts or the palette and on Mult so the two stay in step.
 * Saving is a small state machine on the modeWait field: buttons and dialogs set it to 1, and a
 * Timer task polling every 100 ms advances it on the UI thread through a wait dialog, a file write
 * via Share and a jump to the saved-photo screen. Setup is split in two: onCreate sets the content
 * view and posts initData 200 ms later, so most fields stay null until then. The static undo and
 * redo buttons and the isChange flag are shared with the nested view and timer classes.
 */
package com.zalsabex.glowcoloringapp;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.StrictMode.VmPolicy;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.view.MDraw;
import com.zalsabex.glowcoloringapp.view.MHand;
import com.zalsabex.glowcoloringapp.view.Mult;
import com.zalsabex.glowcoloringapp.view.Palette1;
import com.zalsabex.glowcoloringapp.view.Share;

import hari.bounceview.BounceView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so the buttons are reachable from the nested classes as MainActivity.btnUndo and are
     * shared by any instances of this activity; initData assigns them, and the touch handler
     * enables undo after each finished stroke.
     */
    public static ImageButton btnRedo;
    public static ImageButton btnUndo;
    /**
     * Set to 1 by every touch the canvas sees and back to 0 when the save step writes files or the
     * reset dialog clears the canvas.
     */
    public static int isChange;
    /**
     * The same object as this, assigned in onCreate before initData runs; the anonymous listeners
     * use it for resources, dialogs and starting activities.
     */
    MainActivity act;
    ImageButton brush1;
    ImageButton brush2;
    ImageButton brush3;
    ImageButton brush4;
    ImageButton brush5;
    ImageButton brush6;
    ImageButton brush7;
    ImageButton brush8;
    ImageButton brush9;
    ImageView btnBrush;
    public ImageButton btnClear;
    ImageView btnColor;
    ImageView btnMode;
    ImageView btnPlay;
    ImageButton btnSave;
    ImageButton c0;
    ImageButton c1;
    ImageButton c2;
    ImageButton c3;
    ImageButton c4;
    ImageButton c5;
    ImageButton c6;
    /**
     * Background colour handed to MDraw.clear and Mult.setColorBg by GraphicsView.clear; both
     * initData and the reset dialog set it to the same dark value, so a reset restores the
     * starting background.
     */
    int colorBg;
    Dialog dialogWait;
    /**
     * Window height in pixels read in onCreate; initData later subtracts 55 dp from it before
     * sizing the MDraw surface.
     */
    int displayHeight;
    int displayWidth;
    /**
     * Built once in initData by myExitDialog; the back path in this class uses showExit instead.
     */
    AlertDialog exitDialog;
    /**
     * Created in initData and inserted as the first child of LinearLayout4; it is the only view
     * that forwards touches to the drawing objects.
     */
    GraphicsView gview;
    int hideBtns;
    LinearLayout ll_view_brush;
    LinearLayout ll_view_colormenu;
    LinearLayout ll_view_mode;
    MHand mHand;
    MDraw magicDraw;
    ImageButton mirror1;
    ImageButton mirror14;
    ImageButton mirror15;
    ImageButton mirror16;
    ImageButton mirror17;
    ImageButton mirror18;
    ImageButton mirror19;
    ImageButton mirror2;
    ImageButton mirror23;
    ImageButton mirror24;
    ImageButton mirror25;
    ImageButton mirror26;
    ImageButton mirror27;
    ImageButton mirror28;
    ImageButton mirror29;
    ImageButton mirror3;
    Mult mult;
    Palette1 palette;
    AlertDialog saveDialog;
    /**
     * Performs the actual file write in step 2 of the timer-driven save, given the recorder,
     * MDraw's bitmap and this activity.
     */
    Share shareHelper;
    /**
     * Started in initData and cancelled on exit, on destroy and after a save completes; its task
     * is what moves modeWait forward.
     */
    Timer timer;
    public int pos = 0;
    /**
     * Set to 1 only by the Save button of the exit AlertDialog; the timer's last save step checks
     * it after finishing the activity.
     */
    int isExit = 0;
    /**
     * Save progress: 0 idle, 1 requested, 2 wait dialog shown, 3 files written; the save button
     * refuses to start another save unless it is 0.
     */
    int modeWait = 0;
    /**
     * Shorter screen side divided by 1080, set in onCreate; a 720 x 1280 screen gives wDlg 720 and
     * scaleW about 0.667, so the sizing helpers shrink their margins by that factor.
     */
    float scaleW = 1.0F;
    /**
     * Shorter of the screen width and height in pixels, set in onCreate; the 1080 default only
     * holds until onCreate has measured the display.
     */
    float wDlg = 1080.0F;

    /**
     * Shows exactly one of the three option rows: 1 selects the colour row, 2 the brush row, and
     * any other value, such as the 3 passed by the mode button, the mode row.
     */
    private void DisplayLayout(int i) {
        if (i == 1) {
            this.ll_view_colormenu.setVisibility(View.VISIBLE);
            this.ll_view_brush.setVisibility(View.GONE);
            this.ll_view_mode.setVisibility(View.GONE);
        } else if (i == 2) {
            this.ll_view_colormenu.setVisibility(View.GONE);
            this.ll_view_brush.setVisibility(View.VISIBLE);
            this.ll_view_mode.setVisibility(View.GONE);
        } else {
            this.ll_view_colormenu.setVisibility(View.GONE);
            this.ll_view_brush.setVisibility(View.GONE);
            this.ll_view_mode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the colour as a hex string in share.BG_COLOR; Integer.toHexString of an opaque ARGB
     * int gives eight digits, so 0xFF0E1012 becomes "#ff0e1012", while leading zero digits of the
     * alpha byte are dropped.
     */
    private void changeBackgroundColor(int i) {
        share.BG_COLOR = "#" + Integer.toHexString(i);
    }

    /**
     * Runs once, posted 200 ms after onCreate: builds the recorder, saver, drawing surface and
     * palette, looks up and wires every button, creates the dialogs, starts the polling timer and
     * clears the canvas. The final gview.clear must stay after magicDraw and mult are created
     * because it calls both.
     */
    private void initData() {
        this.mult = new Mult(this);
        this.shareHelper = new Share(this);
        this.colorBg = Color.parseColor("#0e1012");
        // The view's constructor only calls super, so it can be built before magicDraw exists; it
        // is added at index 0 of LinearLayout4, filling its parent.
        this.gview = new GraphicsView(this);
        this.btnClear = findViewById(R.id.btn_clear);
        btnUndo = findViewById(R.id.btn_undo);
        btnRedo = findViewById(R.id.btn_redo);
        ((LinearLayout) findViewById(R.id.LinearLayout4)).addView(this.gview, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Converts 55 dp to pixels for the current density and removes it from the height; at
        // density 3.0 that is 165 px, so 1920 becomes 1755.
        this.displayHeight -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55.0f, getResources().getDisplayMetrics());
        this.palette = new Palette1();
        // MDraw gets the palette and a surface of full width by two thirds of the reduced height;
        // continuing the example, 1755 / 1.5 = 1170 px high.
        this.magicDraw = new MDraw(getApplicationContext(), this.palette, this.displayWidth, (int) (this.displayHeight / 1.5));
        // MHand wraps the same MDraw; in this class it is reached only through
        // GraphicsView.onTouchEvent_.
        this.mHand = new MHand(this.magicDraw);
        this.hideBtns = 1;
        this.ll_view_mode = findViewById(R.id.ll_view_mode);
        this.ll_view_brush = findViewById(R.id.ll_view_brush);
        this.ll_view_colormenu = findViewById(R.id.ll_view_colormenu);
        // Sends the toolbar back arrow through onBackPressed so it gets the same unsaved-drawing
        // check as the system back key.
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.onBackPressed();
            }
        });
        // Colour buttons c0 to c6; onClick maps c0 to colour tag 25 and c1 to c6 to tags 0 to 5.
        this.c0 = findViewById(R.id.c0);
        this.c1 = findViewById(R.id.c1);
        this.c2 = findViewById(R.id.c2);
        this.c3 = findViewById(R.id.c3);
        this.c4 = findViewById(R.id.c4);
        this.c5 = findViewById(R.id.c5);
        this.c6 = findViewById(R.id.c6);
        this.brush7 = findViewById(R.id.brush7);
        this.brush8 = findViewById(R.id.brush8);
        this.brush9 = findViewById(R.id.brush9);
        this.brush1 = findViewById(R.id.brush1);
        this.brush2 = findViewById(R.id.brush2);
        this.brush3 = findViewById(R.id.brush3);
        this.brush4 = findViewById(R.id.brush4);
        this.brush5 = findViewById(R.id.brush5);
        this.brush6 = findViewById(R.id.brush6);
        // Mirror buttons; the number in each name is the tag onClick sends to MDraw's mirror part
        // and to Mult.
        this.mirror1 = findViewById(R.id.mirror1);
        this.mirror2 = findViewById(R.id.mirror2);
        this.mirror3 = findViewById(R.id.mirror3);
        this.mirror14 = findViewById(R.id.mirror14);
        this.mirror15 = findViewById(R.id.mirror15);
        this.mirror16 = findViewById(R.id.mirror16);
        this.mirror17 = findViewById(R.id.mirror17);
        this.mirror18 = findViewById(R.id.mirror18);
        this.mirror19 = findViewById(R.id.mirror19);
        this.mirror23 = findViewById(R.id.mirror23);
        this.mirror24 = findViewById(R.id.mirror24);
        this.mirror25 = findViewById(R.id.mirror25);
        this.mirror26 = findViewById(R.id.mirror26);
        this.mirror27 = findViewById(R.id.mirror27);
        this.mirror28 = findViewById(R.id.mirror28);
        this.mirror29 = findViewById(R.id.mirror29);
        // Every colour, brush and mirror button shares the activity's onClick, which tells them
        // apart by view id.
        this.c0.setOnClickListener(this);
        this.c1.setOnClickListener(this);
        this.c2.setOnClickListener(this);
        this.c3.setOnClickListener(this);
        this.c4.setOnClickListener(this);
        this.c5.setOnClickListener(this);
        this.c6.setOnClickListener(this);
        this.brush1.setOnClickListener(this);
        this.brush2.setOnClickListener(this);
        this.brush3.setOnClickListener(this);
        this.brush4.setOnClickListener(this);
        this.brush5.setOnClickListener(this);
        this.brush6.setOnClickListener(this);
        this.brush7.setOnClickListener(this);
        this.brush8.setOnClickListener(this);
        this.brush9.setOnClickListener(this);
        this.mirror1.setOnClickListener(this);
        this.mirror2.setOnClickListener(this);
        this.mirror3.setOnClickListener(this);
        this.mirror14.setOnClickListener(this);
        this.mirror15.setOnClickListener(this);
        this.mirror16.setOnClickListener(this);
        this.mirror17.setOnClickListener(this);
        this.mirror18.setOnClickListener(this);
        this.mirror19.setOnClickListener(this);
        this.mirror23.setOnClickListener(this);
        this.mirror24.setOnClickListener(this);
        this.mirror25.setOnClickListener(this);
        this.mirror26.setOnClickListener(this);
        this.mirror27.setOnClickListener(this);
        this.mirror28.setOnClickListener(this);
        this.mirror29.setOnClickListener(this);
        // Clear starts dimmed and disabled; a finished stroke (ACTION_UP) turns it on and the
        // reset confirmation turns it off again.
        this.btnClear.setAlpha(0.5f);
        this.btnClear.setEnabled(false);
        // Asks for confirmation before wiping the canvas: plays the popup sound when share.sound
        // is on, loads the dialog font and shows a non-cancelable reset dialog whose close button
        // just dismisses it.
        this.btnClear.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (share.sound) {
                    GlobalData.setMusic(MainActivity.this.act.getResources().getString(R.string.popup), MainActivity.this.act);
                }
                // GlobalData.getMusic turns the font's resource string into the file that
                // Typeface.createFromFile loads; the same lookup is used by showExit.
                Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(MainActivity.this.act.getResources().getString(R.string.FontdinerdotcomHuggable), MainActivity.this.act));
                final Dialog dialog = new Dialog(MainActivity.this);
                BounceView.addAnimTo(dialog);
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.reset_dialog);
                dialog.show();
                ((TextView) dialog.findViewById(R.id.txt)).setTypeface(typeface);
                ((TextView) dialog.findViewById(R.id.txt1)).setTypeface(typeface);
                dialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Yes resets count to 0 so save, play and back treat the canvas as empty, restores
                // the background colour, clears MDraw and the recorder, and disables clear, undo
                // and redo.
                dialog.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        MainActivity.this.magicDraw.count = 0;
                        MainActivity.this.colorBg = Color.parseColor("#0e1012");
                        MainActivity.this.gview.clear();
                        MainActivity.this.btnClear.setAlpha(0.5f);
                        MainActivity.this.btnClear.setEnabled(false);
                        MainActivity.isChange = 0;
                        MainActivity.btnUndo.setAlpha(0.5f);
                        MainActivity.btnUndo.setEnabled(false);
                        MainActivity.btnRedo.setAlpha(0.5f);
                        MainActivity.btnRedo.setEnabled(false);
                    }
                });
            }
        });
        this.btnSave = findViewById(R.id.btn_save);
        // Starts a save only when something has been drawn (count above 0) and no save is already
        // running (modeWait 0); setting modeWait to 1 hands the work to the timer task. Otherwise
        // the toast appears, including when a save is already in progress.
        this.btnSave.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                boolean canSave = true;
                if (MainActivity.this.magicDraw.count <= 0 || MainActivity.this.modeWait > 0) {
                    canSave = false;
                }
                if (canSave) {
                    MainActivity.this.modeWait = 1;
                    return;
                }
                Toast.makeText(MainActivity.this.getApplicationContext(), "Oppss....No Drawing find out..", Toast.LENGTH_LONG).show();
            }
        });
        this.btnPlay = findViewById(R.id.btn_play);
        this.btnPlay.setClickable(true);
        // Opens PlayActivity on the temporary image written by mult.saveTmp, passing "fileName" =
        // "tmp.png" and "flag" = true, but only when something has been drawn and the recorder
        // exists.
        this.btnPlay.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                try {
                    if (MainActivity.this.magicDraw.count <= 0 || MainActivity.this.mult == null) {
                        Toast.makeText(MainActivity.this.getApplicationContext(), "Plz...Draw Something..", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Disabled before starting the next screen so repeated taps cannot launch it
                    // twice; onResume makes it clickable again.
                    MainActivity.this.btnPlay.setClickable(false);
                    MainActivity.this.mult.saveTmp(MainActivity.this);
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();
                    Intent intent = new Intent(MainActivity.this.getApplicationContext(), PlayActivity.class);
                    intent.putExtra("fileName", "tmp.png");
                    intent.putExtra("flag", true);
                    MainActivity.this.act.startActivity(intent);
                } catch (Exception unused) {
                }
            }
        });
        // Undo and redo start dimmed and disabled; each click changes MDraw's history and then
        // invalidates the view so onDraw repaints from the updated state.
        isChange = 0;
        btnUndo.setAlpha(0.5f);
        btnUndo.setEnabled(false);
        btnUndo.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.magicDraw.undo();
                MainActivity.this.gview.invalidate();
            }
        });
        btnRedo.setAlpha(0.5f);
        btnRedo.setEnabled(false);
        btnRedo.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.magicDraw.redo();
                MainActivity.this.gview.invalidate();
            }
        });
        // Each of the three tab buttons gives itself 15 px of padding and the others 0 through
        // setBtnPadding, then shows its own option row via DisplayLayout.
        this.btnBrush = findViewById(R.id.btn_brush);
        this.btnBrush.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.setBtnPadding(0, 15, 0, 0);
                MainActivity.this.DisplayLayout(2);
            }
        });
        this.btnMode = findViewById(R.id.btn_mode);
        this.btnMode.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.setBtnPadding(0, 0, 15, 0);
                MainActivity.this.DisplayLayout(3);
            }
        });
        this.btnColor = findViewById(R.id.btn_color);
        this.btnColor.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.setBtnPadding(15, 0, 0, 0);
                MainActivity.this.DisplayLayout(1);
            }
        });
        // The progress dialog shown during a save; it uses act, which onCreate has already set,
        // and cannot be cancelled, so the user waits until the timer's last step dismisses it.
        this.dialogWait = new Dialog(this.act);
        this.dialogWait.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialogWait.setContentView(R.layout.custom_dialog_progress);
        this.dialogWait.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialogWait.setCancelable(false);
        this.exitDialog = myExitDialog();
        this.saveDialog = mySaveDialog();
        // The task runs first immediately and then every 100 ms on the Timer's own thread; it does
        // nothing while modeWait is 0.
        this.timer = new Timer();
        this.timer.schedule(new UpdateTimeTask(), 0, 100);
        this.gview.clear();
        // Marks the mode tab as the selected one at start-up; which option row is visible at this
        // point comes from the layout, as DisplayLayout is not called here.
        setBtnPadding(0, 0, 15, 0);
    }

    // The colour button whose flag is 10 gets the raised layout, the others the lowered one.
    private void setBtnMargin(int sel0, int sel1, int sel2, int sel3, int sel4, int sel5, int sel6) {
        // Two square LayoutParams of size width2 are built per call and shared: the raised one has
        // a 10 px bottom margin, the lowered one a top margin of _10sp and no bottom margin.
        RelativeLayout.LayoutParams raised = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.width2), (int) getResources().getDimension(R.dimen.width2));
        RelativeLayout.LayoutParams lowered = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.width2), (int) getResources().getDimension(R.dimen.width2));
        lowered.bottomMargin = 0;
        raised.bottomMargin = 10;
        lowered.topMargin = (int) getResources().getDimension(R.dimen._10sp);
        // The first argument equal to 10, checked from c0 to c6, wins; for a c3 click,
        // (0,0,0,10,0,0,0) fails the first three tests, raises c3, lowers c0 to c5 otherwise, and
        // falls through to lower c6 below.
        if (sel0 == 10) {
            raised.leftMargin = 0;
            this.c0.setLayoutParams(raised);
            this.c1.setLayoutParams(lowered);
            this.c2.setLayoutParams(lowered);
            this.c3.setLayoutParams(lowered);
            this.c4.setLayoutParams(lowered);
            this.c5.setLayoutParams(lowered);
        } else if (sel1 == 10) {
            this.c0.setLayoutParams(lowered);
            this.c1.setLayoutParams(raised);
            this.c2.setLayoutParams(lowered);
            this.c3.setLayoutParams(lowered);
            this.c4.setLayoutParams(lowered);
            this.c5.setLayoutParams(lowered);
        } else if (sel2 == 10) {
            this.c0.setLayoutParams(lowered);
            this.c1.setLayoutParams(lowered);
            this.c2.setLayoutParams(raised);
            this.c3.setLayoutParams(lowered);
            this.c4.setLayoutParams(lowered);
            this.c5.setLayoutParams(lowered);
        } else if (sel3 == 10) {
            this.c0.setLayoutParams(lowered);
            this.c1.setLayoutParams(lowered);
            this.c2.setLayoutParams(lowered);
            this.c3.setLayoutParams(raised);
            this.c4.setLayoutParams(lowered);
            this.c5.setLayoutParams(lowered);
        } else if (sel4 == 10) {
            this.c0.setLayoutParams(lowered);
            this.c1.setLayoutParams(lowered);
            this.c2.setLayoutParams(lowered);
            this.c3.setLayoutParams(lowered);
            this.c4.setLayoutParams(raised);
            this.c5.setLayoutParams(lowered);
        } else if (sel5 == 10) {
            this.c0.setLayoutParams(lowered);
            this.c1.setLayoutParams(lowered);
            this.c2.setLayoutParams(lowered);
            this.c3.setLayoutParams(lowered);
            this.c4.setLayoutParams(lowered);
            this.c5.setLayoutParams(raised);
        } else {
            // When the seventh flag is 10, c6 is raised here and the method returns before the
            // shared c6 reset; if no flag is 10 nothing is changed.
            if (sel6 == 10) {
                this.c0.setLayoutParams(lowered);
                this.c1.setLayoutParams(lowered);
                this.c2.setLayoutParams(lowered);
                this.c3.setLayoutParams(lowered);
                this.c4.setLayoutParams(lowered);
                this.c5.setLayoutParams(lowered);
                this.c6.setLayoutParams(raised);
            }
            return;
        }
        // Reached only from the branches for c0 to c5, so c6 drops back to the lowered position
        // whenever another colour is chosen.
        this.c6.setLayoutParams(lowered);
    }

    // Tints the chosen mirror or brush button white and the rest of its group with the selection colour.
    private void setSelected(View view) {
        // The branches tint every button of the clicked group except the last one, then hand that
        // last button (mirror29 or brush9) and its tint to the single setColorFilter call at the
        // end.
        int color;
        ImageButton imageButton;
        // Any mirror click re-tints all sixteen mirror buttons and leaves the brushes alone; a
        // brush click re-tints only the nine brushes, so each group keeps its own current choice.
        if (this.mirror29 == view) {
            this.mirror1.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror2.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror3.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror14.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror15.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror16.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror17.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror18.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror19.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror23.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror24.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror25.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror26.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror27.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror28.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            imageButton = this.mirror29;
            color = ContextCompat.getColor(this, R.color.white);
        } else if (this.mirror28 == view) {
            this.mirror1.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror2.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror3.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror14.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror15.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror16.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror17.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror18.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror19.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror23.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror24.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror25.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror26.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror27.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror28.setColorFilter(ContextCompat.getColor(this, R.color.white));
            imageButton = this.mirror29;
            color = ContextCompat.getColor(this, R.color.selcted);
        } else if (this.mirror27 == view) {
            this.mirror1.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror2.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror3.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror14.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror15.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror16.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror17.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror18.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror19.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror23.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror24.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror25.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror26.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror27.setColorFilter(ContextCompat.getColor(this, R.color.white));
            this.mirror28.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            imageButton = this.mirror29;
            color = ContextCompat.getColor(this, R.color.selcted);
        } else if (this.mirror26 == view) {
            this.mirror1.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror2.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror3.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror14.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror15.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror16.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror17.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror18.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror19.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror23.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror24.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror25.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror26.setColorFilter(ContextCompat.getColor(this, R.color.white));
            this.mirror27.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror28.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            imageButton = this.mirror29;
            color = ContextCompat.getColor(this, R.color.selcted);
        } else if (this.mirror25 == view) {
            this.mirror1.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror2.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror3.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror14.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror15.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror16.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror17.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror18.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror19.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror23.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror24.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror25.setColorFilter(ContextCompat.getColor(this, R.color.white));
            this.mirror26.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror27.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror28.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            imageButton = this.mirror29;
            color = ContextCompat.getColor(this, R.color.selcted);
        } else if (this.mirror24 == view) {
            this.mirror1.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror2.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror3.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror14.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror15.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror16.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror17.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror18.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror19.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror23.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror24.setColorFilter(ContextCompat.getColor(this, R.color.white));
            this.mirror25.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror26.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror27.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror28.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            imageButton = this.mirror29;
            color = ContextCompat.getColor(this, R.color.selcted);
        } else if (this.mirror23 == view) {
            this.mirror1.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror2.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror3.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror14.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror15.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror16.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror17.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror18.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror19.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror23.setColorFilter(ContextCompat.getColor(this, R.color.white));
            this.mirror24.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror25.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror26.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror27.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror28.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            imageButton = this.mirror29;
            color = ContextCompat.getColor(this, R.color.selcted);
        } else if (this.mirror14 == view) {
            this.mirror1.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror2.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror3.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror14.setColorFilter(ContextCompat.getColor(this, R.color.white));
            this.mirror15.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror16.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror17.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror18.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror19.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror23.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror24.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror25.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror26.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror27.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror28.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            imageButton = this.mirror29;
            color = ContextCompat.getColor(this, R.color.selcted);
        } else if (this.mirror15 == view) {
            this.mirror1.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror2.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror3.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror14.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror15.setColorFilter(ContextCompat.getColor(this, R.color.white));
            this.mirror16.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror17.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror18.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror19.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror23.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror24.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror25.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror26.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror27.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror28.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            imageButton = this.mirror29;
            color = ContextCompat.getColor(this, R.color.selcted);
        } else if (this.mirror16 == view) {
            this.mirror1.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror2.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror3.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror14.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror15.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror16.setColorFilter(ContextCompat.getColor(this, R.color.white));
            this.mirror17.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror18.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror19.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror23.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror24.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror25.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror26.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror27.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror28.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            imageButton = this.mirror29;
            color = ContextCompat.getColor(this, R.color.selcted);
        } else if (this.mirror17 == view) {
            this.mirror1.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror2.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror3.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror14.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror15.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror16.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror17.setColorFilter(ContextCompat.getColor(this, R.color.white));
            this.mirror18.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror19.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror23.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror24.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror25.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror26.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror27.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror28.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            imageButton = this.mirror29;
            color = ContextCompat.getColor(this, R.color.selcted);
        } else if (this.mirror18 == view) {
            this.mirror1.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror2.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror3.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror14.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror15.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror16.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror17.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror18.setColorFilter(ContextCompat.getColor(this, R.color.white));
            this.mirror19.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror23.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror24.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror25.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror26.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror27.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror28.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            imageButton = this.mirror29;
            color = ContextCompat.getColor(this, R.color.selcted);
        } else if (this.mirror19 == view) {
            this.mirror1.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror2.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror3.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror14.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror15.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror16.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror17.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror18.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror19.setColorFilter(ContextCompat.getColor(this, R.color.white));
            this.mirror23.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror24.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror25.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror26.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror27.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror28.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            imageButton = this.mirror29;
            color = ContextCompat.getColor(this, R.color.selcted);
        } else if (this.mirror1 == view || this.mirror2 == view || this.mirror3 == view) {
            this.mirror1.setColorFilter(ContextCompat.getColor(this, this.mirror1 == view ? R.color.white : R.color.selcted));
            this.mirror2.setColorFilter(ContextCompat.getColor(this, this.mirror2 == view ? R.color.white : R.color.selcted));
            this.mirror3.setColorFilter(ContextCompat.getColor(this, this.mirror3 == view ? R.color.white : R.color.selcted));
            this.mirror14.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror15.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror16.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror17.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror18.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror19.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror23.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror24.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror25.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror26.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror27.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            this.mirror28.setColorFilter(ContextCompat.getColor(this, R.color.selcted));
            imageButton = this.mirror29;
            color = ContextCompat.getColor(this, R.color.selcted);
        } else if (this.brush1 == view || this.brush2 == view || this.brush3 == view || this.brush4 == view
                || this.brush5 == view || this.brush6 == view || this.brush7 == view || this.brush8 == view
                || this.brush9 == view) {
            this.brush1.setColorFilter(ContextCompat.getColor(this, this.brush1 == view ? R.color.white : R.color.selcted));
            this.brush2.setColorFilter(ContextCompat.getColor(this, this.brush2 == view ? R.color.white : R.color.selcted));
            this.brush3.setColorFilter(ContextCompat.getColor(this, this.brush3 == view ? R.color.white : R.color.selcted));
            this.brush4.setColorFilter(ContextCompat.getColor(this, this.brush4 == view ? R.color.white : R.color.selcted));
            this.brush5.setColorFilter(ContextCompat.getColor(this, this.brush5 == view ? R.color.white : R.color.selcted));
            this.brush6.setColorFilter(ContextCompat.getColor(this, this.brush6 == view ? R.color.white : R.color.selcted));
            this.brush7.setColorFilter(ContextCompat.getColor(this, this.brush7 == view ? R.color.white : R.color.selcted));
            this.brush8.setColorFilter(ContextCompat.getColor(this, this.brush8 == view ? R.color.white : R.color.selcted));
            imageButton = this.brush9;
            color = ContextCompat.getColor(this, this.brush9 == view ? R.color.white : R.color.selcted);
        } else {
            // Views in neither group, such as the colour buttons, are left as they are.
            return;
        }
        imageButton.setColorFilter(color);
    }

    /**
     * Applies equal padding in pixels to all four sides of each tab button; the calls in this
     * class pass 15 for the chosen tab, 0 for the other two, and 0 for play.
     */
    private void setBtnPadding(int colorPadding, int brushPadding, int modePadding, int playPadding) {
        this.btnColor.setPadding(colorPadding, colorPadding, colorPadding, colorPadding);
        this.btnBrush.setPadding(brushPadding, brushPadding, brushPadding, brushPadding);
        this.btnMode.setPadding(modePadding, modePadding, modePadding, modePadding);
        this.btnPlay.setPadding(playPadding, playPadding, playPadding, playPadding);
    }

    /**
     * Shown by onBackPressed when the canvas has content: same sound and font loading as the reset
     * dialog, with close keeping the user on the screen.
     */
    private void showExit() {
        if (share.sound) {
            GlobalData.setMusic(this.act.getResources().getString(R.string.popup), this.act);
        }
        final Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(this.act.getResources().getString(R.string.FontdinerdotcomHuggable), this.act));
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.exit_dialog);
        BounceView.addAnimTo(dialog);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.txt)).setTypeface(typeface);
        ((TextView) dialog.findViewById(R.id.txt1)).setTypeface(typeface);
        dialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Yes leaves without saving: finish only schedules teardown, so the timer is still
        // cancelled and the music service stopped by the following lines.
        dialog.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();
                MainActivity.this.finish();
                MainActivity.this.timer.cancel();
                MainActivity.this.stopService(new Intent(MainActivity.this.getApplicationContext(), SoundService.class));
            }
        });
    }

    /**
     * Builds a three-way exit AlertDialog: Save marks isExit and starts the timer-driven save, Not
     * Save finishes the activity at once, and Cancel or a back-press cancel only dismiss it.
     */
    public AlertDialog myExitDialog() {
        Builder builder = new Builder(this.act);
        builder.setTitle("Exit");
        builder.setMessage("Do you want to save painting before quit?");
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                MainActivity.this.isExit = 1;
                MainActivity.this.modeWait = 1;
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).setNeutralButton("Not Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                MainActivity.this.act.finish();
            }
        });
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        return builder.create();
    }

    /**
     * Builds a yes/no AlertDialog whose Yes starts the same timer-driven save as the save button,
     * without its count and modeWait checks.
     */
    public AlertDialog mySaveDialog() {
        Builder builder = new Builder(this.act);
        builder.setTitle("Save");
        builder.setMessage("Do you want to save painting?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                MainActivity.this.modeWait = 1;
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        return builder.create();
    }

    /**
     * The null checks matter because back can be pressed within the 200 ms before initData has
     * created magicDraw and the timer; with drawing on the canvas the exit confirmation is shown
     * instead of leaving.
     */
    public void onBackPressed() {
        if (this.magicDraw != null && this.magicDraw.count > 0) {
            showExit();
            return;
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        if (this.timer != null) this.timer.cancel();
        super.onBackPressed();
    }

    /**
     * Dispatches by view id through three nested switches, brushes first, then colours, then
     * mirrors; an id matching none of them falls through to the innermost default and does
     * nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.brush1:
                setSelected(this.brush1);
                // The brush number goes both to MDraw's brush part and to the recorder, so what is
                // painted and what is recorded use the same brush.
                this.magicDraw.brush.setTag(Integer.valueOf(1));
                this.mult.setBrushTag((short) 1);
                return;
            case R.id.brush2:
                setSelected(this.brush2);
                this.magicDraw.brush.setTag(Integer.valueOf(2));
                this.mult.setBrushTag((short) 2);
                return;
            case R.id.brush3:
                setSelected(this.brush3);
                this.magicDraw.brush.setTag(Integer.valueOf(3));
                this.mult.setBrushTag((short) 3);
                return;
            case R.id.brush4:
                setSelected(this.brush4);
                this.magicDraw.brush.setTag(Integer.valueOf(4));
                this.mult.setBrushTag((short) 4);
                return;
            case R.id.brush5:
                setSelected(this.brush5);
                this.magicDraw.brush.setTag(Integer.valueOf(5));
                this.mult.setBrushTag((short) 5);
                return;
            case R.id.brush6:
                setSelected(this.brush6);
                this.magicDraw.brush.setTag(Integer.valueOf(6));
                this.mult.setBrushTag((short) 6);
                return;
            case R.id.brush7:
                setSelected(this.brush7);
                this.magicDraw.brush.setTag(Integer.valueOf(7));
                this.mult.setBrushTag((short) 7);
                return;
            case R.id.brush8:
                setSelected(this.brush8);
                this.magicDraw.brush.setTag(Integer.valueOf(8));
                this.mult.setBrushTag((short) 8);
                return;
            case R.id.brush9:
                setSelected(this.brush9);
                this.magicDraw.brush.setTag(Integer.valueOf(9));
                this.mult.setBrushTag((short) 9);
                return;
            default:
                switch (view.getId()) {
                    // c0 raises its own button via setBtnMargin and sets colour tag 25 on the
                    // palette and the recorder; c1 to c6 below map to tags 0 to 5 in order.
                    case R.id.c0:
                        setBtnMargin(10, 0, 0, 0, 0, 0, 0);
                        this.palette.setTag(Integer.valueOf(25));
                        this.mult.setColorTag((short) 25);
                        return;
                    case R.id.c1:
                        setBtnMargin(0, 10, 0, 0, 0, 0, 0);
                        this.palette.setTag(Integer.valueOf(0));
                        this.mult.setColorTag((short) 0);
                        return;
                    case R.id.c2:
                        setBtnMargin(0, 0, 10, 0, 0, 0, 0);
                        this.palette.setTag(Integer.valueOf(1));
                        this.mult.setColorTag((short) 1);
                        return;
                    case R.id.c3:
                        setBtnMargin(0, 0, 0, 10, 0, 0, 0);
                        this.palette.setTag(Integer.valueOf(2));
                        this.mult.setColorTag((short) 2);
                        return;
                    case R.id.c4:
                        setBtnMargin(0, 0, 0, 0, 10, 0, 0);
                        this.palette.setTag(Integer.valueOf(3));
                        this.mult.setColorTag((short) 3);
                        return;
                    case R.id.c5:
                        setBtnMargin(0, 0, 0, 0, 0, 10, 0);
                        this.palette.setTag(Integer.valueOf(4));
                        this.mult.setColorTag((short) 4);
                        return;
                    case R.id.c6:
                        setBtnMargin(0, 0, 0, 0, 0, 0, 10);
                        this.palette.setTag(Integer.valueOf(5));
                        this.mult.setColorTag((short) 5);
                        return;
                    default:
                        switch (view.getId()) {
                            // Cases are ordered by id name rather than number, but each sends the
                            // tag matching its button name, for example mirror14 sends 14 to
                            // MDraw's mirror part and to the recorder.
                            case R.id.mirror1:
                                setSelected(this.mirror1);
                                this.magicDraw.mrr.setTag(Integer.valueOf(1));
                                this.mult.setMirrorTag((short) 1);
                                return;
                            case R.id.mirror14:
                                setSelected(this.mirror14);
                                this.magicDraw.mrr.setTag(Integer.valueOf(14));
                                this.mult.setMirrorTag((short) 14);
                                return;
                            case R.id.mirror15:
                                setSelected(this.mirror15);
                                this.magicDraw.mrr.setTag(Integer.valueOf(15));
                                this.mult.setMirrorTag((short) 15);
                                return;
                            case R.id.mirror16:
                                setSelected(this.mirror16);
                                this.magicDraw.mrr.setTag(Integer.valueOf(16));
                                this.mult.setMirrorTag((short) 16);
                                return;
                            case R.id.mirror17:
                                setSelected(this.mirror17);
                                this.magicDraw.mrr.setTag(Integer.valueOf(17));
                                this.mult.setMirrorTag((short) 17);
                                return;
                            case R.id.mirror18:
                                setSelected(this.mirror18);
                                this.magicDraw.mrr.setTag(Integer.valueOf(18));
                                this.mult.setMirrorTag((short) 18);
                                return;
                            case R.id.mirror19:
                                setSelected(this.mirror19);
                                this.magicDraw.mrr.setTag(Integer.valueOf(19));
                                this.mult.setMirrorTag((short) 19);
                                return;
                            case R.id.mirror2:
                                setSelected(this.mirror2);
                                this.magicDraw.mrr.setTag(Integer.valueOf(2));
                                this.mult.setMirrorTag((short) 2);
                                return;
                            case R.id.mirror23:
                                setSelected(this.mirror23);
                                this.magicDraw.mrr.setTag(Integer.valueOf(23));
                                this.mult.setMirrorTag((short) 23);
                                return;
                            case R.id.mirror24:
                                setSelected(this.mirror24);
                                this.magicDraw.mrr.setTag(Integer.valueOf(24));
                                this.mult.setMirrorTag((short) 24);
                                return;
                            case R.id.mirror25:
                                setSelected(this.mirror25);
                                this.magicDraw.mrr.setTag(Integer.valueOf(25));
                                this.mult.setMirrorTag((short) 25);
                                return;
                            case R.id.mirror26:
                                setSelected(this.mirror26);
                                this.magicDraw.mrr.setTag(Integer.valueOf(26));
                                this.mult.setMirrorTag((short) 26);
                                return;
                            case R.id.mirror27:
                                setSelected(this.mirror27);
                                this.magicDraw.mrr.setTag(Integer.valueOf(27));
                                this.mult.setMirrorTag((short) 27);
                                return;
                            case R.id.mirror28:
                                setSelected(this.mirror28);
                                this.magicDraw.mrr.setTag(Integer.valueOf(28));
                                this.mult.setMirrorTag((short) 28);
                                return;
                            case R.id.mirror29:
                                setSelected(this.mirror29);
                                this.magicDraw.mrr.setTag(Integer.valueOf(29));
                                this.mult.setMirrorTag((short) 29);
                                return;
                            case R.id.mirror3:
                                setSelected(this.mirror3);
                                this.magicDraw.mrr.setTag(Integer.valueOf(3));
                                this.mult.setMirrorTag((short) 3);
                                return;
                            default:
                                return;
                        }
                }
        }
    }

    /**
     * Only the window and layout are set up here; the heavier wiring is posted to initData. The
     * music service is started only when share.music is on, and StrictMode logs leaked activities
     * and other VM policy violations.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
            if (share.music) {
                startService(new Intent(getApplicationContext(), SoundService.class));
            }
            StrictMode.setVmPolicy(new VmPolicy.Builder().detectActivityLeaks().detectAll().penaltyLog().build());
            this.act = this;
            // Reads the full display size in pixels; wDlg keeps the shorter side, so 1080 x 2340
            // gives wDlg 1080 and scaleW 1.0, and 720 x 1280 gives 720 and about 0.667.
            this.displayHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
            this.displayWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            this.wDlg = (float) this.displayWidth;
            if (this.wDlg > ((float) this.displayHeight)) {
                this.wDlg = (float) this.displayHeight;
            }
            this.scaleW = this.wDlg / 1080.0f;
            // The title feature is requested before setContentView, since window features must be
            // requested before content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.activity_main1);
            // The 200 ms delay means every button listener, the drawing objects and the timer
            // exist only after this runnable runs; code that can run earlier, such as
            // onBackPressed, checks for null.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MainActivity.this.initData();
                }
            }, 200);
        } catch (OutOfMemoryError unused) {
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
            Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, StartActivity.class));
        }
    }

    /**
     * Cancels the polling timer if initData got far enough to create it, so no further save steps
     * run, and stops the music service.
     */
    public void onDestroy() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        if (this.timer != null) this.timer.cancel();
        stopService(new Intent(getApplicationContext(), SoundService.class));
        super.onDestroy();
    }

    /**
     * Music stops whenever the screen leaves the foreground; onResume restarts it when share.music
     * is on.
     */
    public void onPause() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        stopService(new Intent(getApplicationContext(), SoundService.class));
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (share.music) {
            startService(new Intent(getApplicationContext(), SoundService.class));
        }
        // Uses findViewById rather than the btnPlay field because onResume also runs right after
        // onCreate, before initData has assigned the field; this undoes the disabling done by the
        // play click.
        findViewById(R.id.btn_play).setClickable(true);
    }

    /**
     * Sizes a square brush cell so three fit across the shorter screen side: margin 20 * scaleW,
     * side wDlg / 3 minus both margins. With wDlg 1080 that is 20 and 320, and 3 * (320 + 40) =
     * 1080. The view's layout params must be MarginLayoutParams for the cast.
     */
    public void sizeViewBrush(View view) {
        int i = (int) (20.0f * this.scaleW);
        int i2 = (int) ((this.wDlg / 3.0f) - ((float) (i * 2)));
        view.getLayoutParams().width = i2;
        view.getLayoutParams().height = i2;
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(i, i, i, i);
        view.requestLayout();
    }

    /**
     * Same scheme for five colour cells per row: with wDlg 1080 the margin is 7 and the side 216 -
     * 14 = 202, and 5 * (202 + 14) = 1080; with wDlg 720 the margin truncates to 4.
     */
    public void sizeViewColor(View view) {
        int i = (int) (7.0f * this.scaleW);
        int i2 = (int) ((this.wDlg / 5.0f) - ((float) (i * 2)));
        view.getLayoutParams().width = i2;
        view.getLayoutParams().height = i2;
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(i, i, i, i);
        view.requestLayout();
    }

    /**
     * Same scheme for four mode cells: with wDlg 1080 the margin is 20 and the side 270 - 40 =
     * 230, and 4 * (230 + 40) = 1080.
     */
    public void sizeViewMode(View view) {
        int i = (int) (20.0f * this.scaleW);
        int i2 = (int) ((this.wDlg / 4.0f) - ((float) (i * 2)));
        view.getLayoutParams().width = i2;
        view.getLayoutParams().height = i2;
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(i, i, i, i);
        view.requestLayout();
    }

    /**
     * Installed as the default handler only on the OutOfMemoryError path of onCreate; it reports
     * the failure to a given activity and then ends the process.
     */
    public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
        private final Context myContext;
        private final Class<?> myActivityClass;

        public MyExceptionHandler(Context context, Class<?> cls) {
            this.myContext = context;
            this.myActivityClass = cls;
        }

        /**
         * Prints the stack trace to standard error, starts the target activity with the trace in
         * two extras ("uncaughtException" with a prefix, "stacktrace" without), then kills the
         * current process.
         */
        public void uncaughtException(Thread thread, Throwable th) {
            StringWriter stringWriter = new StringWriter();
            th.printStackTrace(new PrintWriter(stringWriter));
            System.err.println(stringWriter);
            Intent intent = new Intent(this.myContext, this.myActivityClass);
            String stackTrace = stringWriter.toString();
            intent.putExtra("uncaughtException", "Exception is: " + stringWriter.toString());
            intent.putExtra("stacktrace", stackTrace);
            this.myContext.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * The drawing surface; all painting and drawing state live in MDraw and the recorder, and this
     * view only forwards touches and repaint requests to them.
     */
    public  class GraphicsView extends View {
        int colorBrash;

        public GraphicsView(Context context) {
            super(context);
        }

        /**
         * Wipes MDraw to colorBg, empties the recorder and gives it the same background, then
         * re-sends the current palette, mirror and brush tags so a fresh recording starts with the
         * settings already chosen.
         */
        public void clear() {
            MainActivity.this.magicDraw.clear(MainActivity.this.colorBg);
            MainActivity.this.mult.clear();
            MainActivity.this.mult.setColorBg(MainActivity.this.colorBg);
            MainActivity.this.magicDraw.palette.setTag(MainActivity.this.magicDraw.palette.tag);
            MainActivity.this.mult.setColorTag((short) MainActivity.this.magicDraw.palette.tag);
            MainActivity.this.mult.setMirrorTag((short) MainActivity.this.magicDraw.mrr.tag);
            MainActivity.this.mult.setBrushTag((short) MainActivity.this.magicDraw.brush.tag);
            invalidate();
        }

        /**
         * All painting is delegated, so invalidate anywhere in the activity repaints whatever
         * MDraw currently holds.
         */
        public void onDraw(Canvas canvas) {
            MainActivity.this.magicDraw.draw(canvas);
        }

        public void onSizeChanged(int i, int i2, int i3, int i4) {
        }

        /**
         * The point is set and isChange raised before the action is checked, so they happen for
         * every event, even ones that are then rejected. Returning true for ACTION_DOWN is what
         * makes the framework deliver the following MOVE and UP events.
         */
        public boolean onTouchEvent(MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            MainActivity.this.magicDraw.setPoint(x, y);
            MainActivity.isChange = 1;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Each handled event is recorded with the same action and coordinates that
                    // MDraw receives, keeping the recorder's copy in step with the canvas.
                    MainActivity.this.mult.addEvent(action, x, y);
                    MainActivity.this.magicDraw.actionDown();
                    break;
                case MotionEvent.ACTION_UP:
                    MainActivity.this.mult.addEvent(action, x, y);
                    MainActivity.this.magicDraw.actionUp();
                    // A finished stroke is the point where undo and clear become available.
                    MainActivity.btnUndo.setEnabled(true);
                    MainActivity.btnUndo.setAlpha(1.0f);
                    MainActivity.this.btnClear.setAlpha(1.0f);
                    MainActivity.this.btnClear.setEnabled(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    MainActivity.this.mult.addEvent(action, x, y);
                    MainActivity.this.magicDraw.actionMove();
                    break;
                // Other actions, such as ACTION_CANCEL or the pointer actions of a second finger,
                // are neither recorded nor drawn and do not trigger a repaint.
                default:
                    return false;
            }
            invalidate();
            return true;
        }

        /**
         * Its name does not override View.onTouchEvent, so it runs only if called directly; on
         * ACTION_DOWN it calls mHand.test(), and UP and MOVE only repaint.
         */
        public boolean onTouchEvent_(MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                MainActivity.this.mHand.test();
            } else if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_MOVE) {
                return false;
            }
            invalidate();
            return true;
        }
    }

    class UpdateTimeTask extends TimerTask {
        UpdateTimeTask() {
        }

        /**
         * Runs on the Timer thread every 100 ms and posts work to the UI thread only while a save
         * is pending. The posted runnable reads modeWait when it runs, so runnables queued while
         * saveFiles blocks the UI thread see the later state and do not repeat a step.
         */
        public void run() {
            if (MainActivity.this.modeWait != 0) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (MainActivity.this.modeWait) {
                            // One step per tick: the dialog is shown and gets at least one tick to
                            // appear before the blocking file write; a save thus takes at least
                            // three ticks, about 300 ms, from the click.
                            case 1:
                                MainActivity.this.dialogWait.show();
                                MainActivity.this.modeWait = 2;
                                return;
                            case 2:
                                // Writes the recording and MDraw's bitmap through Share on the UI
                                // thread, then clears isChange.
                                MainActivity.this.shareHelper.saveFiles(MainActivity.this.mult, MainActivity.this.magicDraw.gBitmap, MainActivity.this);
                                MainActivity.this.modeWait = 3;
                                MainActivity.isChange = 0;
                                return;
                            case 3:
                                // Final step: hides the wait dialog, plays the completion sound
                                // when share.sound is on, opens MySavePhotoActivity with a slide
                                // transition, cancels the timer so no further ticks arrive, and
                                // finishes this screen.
                                MainActivity.this.dialogWait.dismiss();
                                MainActivity.this.modeWait = 0;
                                if (share.sound) {
                                    GlobalData.setMusic(MainActivity.this.act.getResources().getString(R.string.complate), MainActivity.this.act);
                                }
                                MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), MySavePhotoActivity.class));
                                MainActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                MainActivity.this.timer.cancel();
                                MainActivity.this.finish();
                                if (MainActivity.this.isExit == 1) {
                                    MainActivity.this.act.finish();
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    }
                });
            }
        }
    }
}
