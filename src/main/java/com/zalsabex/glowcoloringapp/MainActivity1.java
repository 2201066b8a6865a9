/*
 * Runs the step-by-step drawing screen: it inflates a layered drawing area into a zoomable
 * container, wires a bottom menu of colour swatches, eraser sizes, pen styles and a settings
 * dialog, and keeps the chosen values in static fields of share and Linedraw. onCreate runs
 * findView, dimenCalc, InitViewAction and InitSVG in that order, because each step uses views or
 * state set by the one before. The next-step button drives clickEvent, which zooms the container
 * and hands each step to the top PathView until the steps run out. savecount writes the drawn
 * paths as JSON to SharedPrefs and a PNG snapshot to the DBAdapter. The save and exit dialogs call
 * savecount before leaving, and saving to the gallery reuses the snapshot that savecount leaves in
 * share.resultant_bitmap.
 */
package com.zalsabex.glowcoloringapp;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.zalsabex.glowcoloringapp.Database.DBAdapter;
import com.zalsabex.glowcoloringapp.Model.listObj;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.SharedPrefs;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.view.DrawPath;
import com.zalsabex.glowcoloringapp.view.Linedraw;
import com.zalsabex.glowcoloringapp.view.Linedraw1;
import com.zalsabex.glowcoloringapp.view.PathView;
import com.zalsabex.glowcoloringapp.view.PathView_bottom;
import com.zalsabex.glowcoloringapp.view.PenView;
import com.zalsabex.glowcoloringapp.view.ScaleChildFrameLayout;
import com.teltevo.utils.Global;
import com.teltevo.utils.Prefmanager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hari.bounceview.BounceView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainActivity1 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Public static view and state fields can be reached without an instance, so each new instance
     * started by onCreate overwrites the values from any earlier one.
     */
    public static Linedraw paintView;
    /**
     * Read by the back and save handlers to decide whether to show the exit or save dialog; within
     * this class it is only ever set to false.
     */
    public static boolean flag;
    public static ImageView iv_background;
    public static ImageButton btn_next_step, btn_redo, btn_undo, iv_save, iv_back;
    public static ImageButton iv_menu_reset;
    public static ImageView iv_full_img;
    public static View view_container;
    public static ScaleChildFrameLayout ll_zoom_container;
    public static PathView_bottom bottom_layer_pathview;
    public static MainActivity1 act;
    public static PenView penView;
    /**
     * True between onResume and onDestroy of the latest instance; this class never sets it back to
     * false in onPause.
     */
    public static boolean isInForeGround = false;
    public static LinearLayout ll_list_container;
    public static PathView top_layer_pathview;
    public static ImageView iv_previous_paint;
    public static LinearLayout ll_view_colormenu, ll_middle_container;
    /**
     * Set just before the activity restarts itself after a reset, so that savecount does nothing
     * on the instance being closed; the next-step button clears it again.
     */
    public Boolean is_from_reset = false;
    /**
     * Checked before the success toast in the save dialog and set back to false after each save
     * attempt.
     */
    public boolean is_saved = false;
    ImageButton c0, c1, c2, c3, c4, c5, c6;
    public Context activityContext;
    public ImageView iv_opacity;
    /**
     * Screen size in pixels, filled by dimenCalc and read later by the layout listener to compute
     * the screen centre.
     */
    public Point size;
    /**
     * Left edge of the zoom container, refreshed on every global layout pass.
     */
    public int point_x;
    /**
     * Together with opacity and speed below, a snapshot taken when the settings dialog opens, so
     * its close button can restore the earlier values.
     */
    double duration;
    double stroke;
    public String savedfilepath;

    public DBAdapter dba;
    Prefmanager prefmanager;
    double opacity, speed;
    public String image_id;
    /**
     * Loaded from R.array.colors1 in onCreate; swatches c1 to c6 read indices 0 to 5, so the array
     * needs at least six entries.
     */
    public String[] color_array;
    private RelativeLayout ll_bottom_container;
    private ImageView iv_menu_color, iv_menu_pen, iv_menu_eraser;
    private ImageButton iv_menu_setting;
    private LinearLayout ll_eraser_size;
    private ImageView iv_eraser_one, iv_eraser_two,
            iv_eraser_three, iv_eraser_four, iv_eraser_five, iv_eraser_six;
    public ImageView iv_stroke_circle;
    private String img_url;
    /**
     * Only its length is used: InitSVG clears the path data only while share.currentStep is below
     * 14, and -1 also passes this check.
     */
    private String[] names = {"flower_11", "flower_12", "flower_13", "flower_14", "flower_15", "flower_16", "flower_17", "flower_18", "flower_19", "flower_20", "flower_21", "flower_22", "flower_23", "flower_24"};
    private ImageView iv_ads;
    /**
     * Value read from Prefmanager that picks which of three promo images the settings dialog
     * shows; see showPenSizeDialog for the rotation.
     */
    public int MY_AD_POINT = 0;

    /**
     * Clears the shared path data when the current step index is below the length of names;
     * failures are printed and ignored.
     */
    private void InitSVG() {
        int cnt = share.currentStep;
        if (cnt < names.length) {

            try {

                share.pathdata.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Decides whether every step is already finished by comparing the step count stored in share
     * with the "sizeOfsteps" intent extra, which defaults to 0 when missing.
     */
    private void InitViewAction() {
        Intent i = getIntent();
        int count = 0;
        if (null != i) {
            count = i.getIntExtra("sizeOfsteps", 0);
        }
        // Previous paths from any earlier session are dropped before the step state is worked out.
        share.prevPath.clear();
        // All steps are done: -1 marks the free-painting phase, which the next-step handler and
        // clickEvent check, and reset becomes available.
        if (share.count == count) {
            share.currentStep = -1;
            PathView.is_last = true;
            iv_menu_reset.setEnabled(true);
            iv_menu_reset.setAlpha(1);
        } else {
            // Otherwise painting resumes at the stored step count, for example step 4 when
            // share.count is 4.
            share.currentStep = share.count;
            PathView.is_last = false;
        }
        // Restores the eraser highlight by simulating a click on the matching size button, which
        // also writes the same width back. A width outside 7, 11, 15, 19, 23 and 27 leaves every
        // eraser button at its current alpha.
        switch (share.eraseWidth) {
            case 7:
                iv_eraser_one.performClick();
                break;
            case 11:
                iv_eraser_two.performClick();
                break;
            case 15:
                iv_eraser_three.performClick();
                break;
            case 19:
                iv_eraser_four.performClick();
                break;
            case 23:
                iv_eraser_five.performClick();
                break;
            case 27:
                iv_eraser_six.performClick();
                break;
            default:
                break;

        }
    }


    /**
     * Shows a colour-wheel picker with density 12; only the OK button applies a colour, and
     * picking on the wheel or pressing cancel changes nothing.
     */
    private void openColorDialog() {
        ColorPickerDialogBuilder
                .with(MainActivity1.this)
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        changeBackgroundColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Plays the popup sound when sound is on, then shows a non-cancelable confirm dialog using the
     * font loaded from the path that GlobalData.getMusic returns for the font resource name.
     */
    private void showResetDialog() {
        if (share.sound) {
            GlobalData.setMusic(
                    activityContext.getResources().getString(
                            R.string.popup),
                    activityContext);
        }
        String fontPath = GlobalData.getMusic(
                act.getResources().getString(
                        R.string.FontdinerdotcomHuggable),
                act).getPath();

        Typeface typeface = Typeface.createFromFile(fontPath);

        final Dialog popup = new Dialog(this);
        BounceView.addAnimTo(popup);
        popup.setCancelable(false);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setContentView(R.layout.reset_dialog);
        popup.show();
        ((TextView) popup.findViewById(R.id.txt)).setTypeface(typeface);
        ((TextView) popup.findViewById(R.id.txt1)).setTypeface(typeface);
        ImageButton close = popup.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        ImageButton yes = popup.findViewById(R.id.yes);
        // Confirming wipes the canvas, the step counter, the base bitmap and the stored rows for
        // this image, then restarts this activity with the same intent, with no transition
        // animation on either side.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                flag = false;
                iv_full_img.setVisibility(View.VISIBLE);
                paintView.clearAll();

                share.currentStep = 0;
                share.bitmap = null;
                iv_background.setImageBitmap(null);

                dba.resetdata(String.valueOf(share.app_id), image_id);
                // Set before finish so that any savecount triggered while this instance closes
                // skips writing over the freshly reset data.
                is_from_reset = true;
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Offers two exits once drawing has happened: save to the gallery, or go on to the
     * fill-painting screen; both first persist the current state with savecount.
     */
    private void showSaveDialog() {

        if (share.sound) {
            GlobalData.setMusic(
                    activityContext.getResources().getString(
                            R.string.popup),
                    activityContext);
        }
        String fontPath = GlobalData.getMusic(
                act.getResources().getString(
                        R.string.FontdinerdotcomHuggable),
                act).getPath();

        Typeface typeface = Typeface.createFromFile(fontPath);

        final Dialog popup = new Dialog(this);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setContentView(R.layout.save_dailog);
        popup.show();

        ((TextView) popup.findViewById(R.id.txt)).setTypeface(typeface);

        ImageButton savebtn = popup.findViewById(R.id.savebtn);
        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Must run before the bitmap is read below, because savecount is what captures the
                // canvas into share.resultant_bitmap.
                savecount();
                try {
                    // When permission is missing, a request is made and nothing is saved on this
                    // tap; the user has to press save again once permission is granted.
                    if (checkAndRequestPermissions()) {
                        GlobalData.bitmapPhoto = share.resultant_bitmap;
                        GlobalData.editedImageUri = Uri.parse(GlobalData.saveToPhoto(MainActivity1.this, GlobalData.bitmapPhoto));
                        savedfilepath = GlobalData.editedImageUri.getPath();
                        // An empty saved path skips the toast and the move to the gallery screen;
                        // saveImage finishes this activity.
                        if (!is_saved && savedfilepath.length() != 0) {
                            Toast.makeText(MainActivity1.this, "" + getResources().getString(R.string.saved_successfully), Toast.LENGTH_SHORT).show();
                            saveImage();
                        }
                        is_saved = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ImageButton paintbtn = popup.findViewById(R.id.paintbtn);
        paintbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Sets share.act to 1 before the fill screen opens; this activity is not finished,
                // so it stays on the back stack.
                share.act = 1;
                savecount();
                go2FillActivity();
            }
        });
    }

    /**
     * Stores the picked ARGB colour as a hex string, for example 0xFFFF0000 becomes "#ffff0000".
     */
    private void changeBackgroundColor(int selectedColor) {
        String hexColor = Integer.toHexString(selectedColor);
        share.BG_COLOR = "#" + hexColor;
    }

    /**
     * Sizes the screen regions and the fixed-size drawing layers, records geometry that other code
     * reads from share, and starts the canvas at double zoom.
     */
    @TargetApi(13)
    private void dimenCalc() {


        Display display = getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(size);
        // The bottom menu always takes 30 percent of the screen height.
        ll_bottom_container.getLayoutParams().height = (int) ((size.y) * 0.3);
        TypedArray attrs = this.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int actionbarheight = (int) attrs.getDimension(0, 0);
        attrs.recycle();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // middle area takes what is left after action bar, bottom menu and status bar
        ll_middle_container.getLayoutParams().height = (int) ((size.y) - actionbarheight - ((size.y) * 0.3) - rect.top);

        bottom_layer_pathview.setBackgroundColor(getResources().getColor(R.color.back_Color));
        top_layer_pathview.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The container and its layers use fixed pixel sizes, 340 by 425 and 320 by 400, so they
        // do not scale with screen density.
        view_container.getLayoutParams().height = 425;
        view_container.getLayoutParams().width = 340;
        // The reference image takes half the screen width less a 20 pixel margin, for example
        // (1080 - 20) / 2 = 530.
        int img_width = (GlobalData.screenWidth - 20) / 2;
        iv_full_img.getLayoutParams().width = img_width;
        iv_full_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // One centred LayoutParams object is shared by all four layers, which keeps them the same
        // size and stacked on one spot.
        RelativeLayout.LayoutParams parmas = new RelativeLayout.LayoutParams(320, 400);
        parmas.addRule(RelativeLayout.CENTER_IN_PARENT);
        top_layer_pathview.setLayoutParams(parmas);
        bottom_layer_pathview.setLayoutParams(parmas);
        iv_background.setLayoutParams(parmas);
        penView.setLayoutParams(parmas);
        // The listener is never removed, so every layout pass refreshes the centres, view size and
        // top-left offset of the top layer inside the zoom container. For example, a 1000 by 800
        // container and a 320 by 400 layer give zoom_left 340 and zoom_top 200.
        ll_zoom_container.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        share.zoomable_view_centerx = ll_zoom_container.getWidth() / 2;
                        share.zoomable_view_centery = ll_zoom_container.getHeight() / 2;

                        share.centerx = size.x / 2;
                        share.centery = size.y / 2;
                        point_x = (int) ll_zoom_container.getX();

                        share.view_width = view_container.getWidth();

                        share.view_height = view_container.getHeight();

                        share.zoom_left = (ll_zoom_container.getWidth() / 2)
                                - (top_layer_pathview.getWidth() / 2);
                        share.zoom_top = (ll_zoom_container.getHeight() / 2)
                                - (top_layer_pathview.getHeight() / 2);

                    }
                }

        );
        // The canvas starts at 2x scale; clickEvent animates between 2x for free painting and 3x
        // for guided steps.
        ll_zoom_container.setScaleX(2);
        ll_zoom_container.setScaleY(2);
    }

    /**
     * Binds all views and click listeners, inflates the drawing layers, reads the intent extras
     * and restores saved progress from the database. Any exception during the restore closes the
     * activity.
     */
    private void findView() {
        btn_next_step = findViewById(R.id.btn_next_step);
        ll_zoom_container = findViewById(R.id.ll_zoom_container);
        iv_menu_eraser = findViewById(R.id.iv_menu_eraser);
        iv_menu_color = findViewById(R.id.iv_menu_color);
        ll_view_colormenu = findViewById(R.id.ll_view_colormenu);
        ll_bottom_container = findViewById(R.id.ll_bottom_container);
        iv_menu_pen = findViewById(R.id.iv_menu_pen);
        iv_menu_setting = findViewById(R.id.iv_menu_setting);
        iv_menu_reset = findViewById(R.id.iv_menu_reset);
        ll_list_container = findViewById(R.id.ll_list_container);
        iv_stroke_circle = findViewById(R.id.iv_stroke_circle);
        ll_eraser_size = findViewById(R.id.ll_eraser_size);
        iv_eraser_one = findViewById(R.id.iv_eraser_one);
        iv_eraser_two = findViewById(R.id.iv_eraser_two);
        iv_eraser_three = findViewById(R.id.iv_eraser_three);
        iv_eraser_four = findViewById(R.id.iv_eraser_foure);
        iv_eraser_five = findViewById(R.id.iv_eraser_five);
        iv_eraser_six = findViewById(R.id.iv_eraser_six);
        c0 = findViewById(R.id.c0);
        c1 = findViewById(R.id.c1);
        c2 = findViewById(R.id.c2);
        c3 = findViewById(R.id.c3);
        c4 = findViewById(R.id.c4);
        c5 = findViewById(R.id.c5);
        c6 = findViewById(R.id.c6);
        ll_middle_container = findViewById(R.id.ll_middle_container);
        iv_save = findViewById(R.id.iv_save);
        iv_back = findViewById(R.id.iv_back);
        btn_redo = findViewById(R.id.btn_redo);
        btn_undo = findViewById(R.id.btn_undo);

        iv_save.setEnabled(true);
        // The drawing layers come from a separate layout added into the zoom container, so they
        // are looked up on view_container rather than on the activity.
        view_container = getLayoutInflater().inflate(
                R.layout.draw_view_xml, null);
        ll_zoom_container.addView(view_container);

        FrameLayout.LayoutParams parmas = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        parmas.gravity = Gravity.CENTER;
        view_container.setLayoutParams(parmas);

        top_layer_pathview = view_container
                .findViewById(R.id.top_layer_pathview);
        bottom_layer_pathview = view_container
                .findViewById(R.id.bottom_layer_pathview);
        paintView = view_container
                .findViewById(R.id.paintView);
        penView = view_container
                .findViewById(R.id.penView);
        iv_background = view_container
                .findViewById(R.id.iv_background);
        iv_opacity = view_container
                .findViewById(R.id.iv_opacity);
        iv_previous_paint = view_container
                .findViewById(R.id.iv_previous_paint);
        rll_paint = view_container
                .findViewById(R.id.rll_paint);
        iv_full_img = view_container
                .findViewById(R.id.iv_full_img);

        btn_next_step.setOnClickListener(this);
        iv_menu_setting.setOnClickListener(this);
        iv_menu_reset.setOnClickListener(this);
        iv_menu_pen.setOnClickListener(this);
        iv_menu_color.setOnClickListener(this);
        iv_menu_eraser.setOnClickListener(this);
        btn_undo.setOnClickListener(this);
        btn_redo.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_eraser_one.setOnClickListener(this);
        iv_eraser_two.setOnClickListener(this);
        iv_eraser_three.setOnClickListener(this);
        iv_eraser_four.setOnClickListener(this);
        iv_eraser_five.setOnClickListener(this);
        iv_eraser_six.setOnClickListener(this);
        c0.setOnClickListener(this);
        c1.setOnClickListener(this);
        c2.setOnClickListener(this);
        c3.setOnClickListener(this);
        c4.setOnClickListener(this);
        c5.setOnClickListener(this);
        c6.setOnClickListener(this);
        // Starts in colour mode: the colour tool gets the highlight padding and the eraser flag is
        // off.
        setBtnPadding(20, 0);
        Linedraw.is_Eraser = false;
        // The overlay alpha is the inverse of the opacity percentage, for example opacity 30 gives
        // alpha 0.7.
        iv_opacity.setAlpha(1.0f - (float) share.opacity / 100.0f);
        image_id = getIntent().getStringExtra("image_id");
        img_url = getIntent().getStringExtra("image");
        getIntent().getStringExtra("title");
        top_layer_pathview.init();


        try {

            dba = new DBAdapter(getApplicationContext());
            share.step_counts.clear();
            share.step_counts = dba.getStepCountData(String.valueOf(share.app_id), image_id);
            share.prevBitmap = null;
            // A saved bitmap means the image was painted before, so the live canvas is cleared;
            // with no saved bitmap and no steps done, the reference image is shown and painting,
            // undo, redo and reset are disabled.
            share.prevBitmap = dba.getPaintBitmap(String.valueOf(share.app_id), image_id);
            Linedraw.path_list.clear();
            if (share.prevBitmap != null) {
                flag = false;
                paintView.clearAll();
            } else {
                if (share.count == 0) {
                    Glide.with(getApplicationContext()).load(img_url).into(iv_full_img);
                    iv_full_img.setVisibility(View.VISIBLE);
                    paintView.setVisibility(View.GONE);
                    paintView.setEnabled(false);
                    btn_undo.setEnabled(false);
                    btn_redo.setEnabled(false);
                    btn_redo.setAlpha(0.5f);
                    btn_undo.setAlpha(0.5f);
                    iv_menu_reset.setEnabled(false);
                    iv_menu_reset.setAlpha(0.5f);
                }
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Copies the view's drawing cache into a new bitmap, so the cache can be turned off again
     * right after the copy.
     */
    public static Bitmap getScreenShot(View view) {
        view.getRootView();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Lays the view out at its LayoutParams width and height before drawing into a new ARGB_8888
     * bitmap of the given size, so those params must hold real pixel sizes.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
        v.draw(c);
        return b;
    }

    /**
     * The first argument equal to 10, checked in order from sel0 to sel6, marks the chosen swatch.
     * That swatch gets params with a 10 pixel bottom margin and no top margin, so it sits higher
     * than the others, which get the _7ssp top margin. If no argument is 10, no layout changes.
     */
    private void setBtnMargin(int sel0, int sel1, int sel2, int sel3, int sel4, int sel5, int sel6) {
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.width), (int) getResources().getDimension(R.dimen.width));
        RelativeLayout.LayoutParams param =
                new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.width), (int) getResources().getDimension(R.dimen.width));
        param.bottomMargin = (0);
        layoutParams.bottomMargin = (10);
        param.topMargin = (int) getResources().getDimension(R.dimen._7ssp);

        if (sel0 == 10) {
            layoutParams.leftMargin = (0);
            c0.setLayoutParams(layoutParams);
            c1.setLayoutParams(param);
            c2.setLayoutParams(param);
            c3.setLayoutParams(param);
            c4.setLayoutParams(param);
            c5.setLayoutParams(param);
            c6.setLayoutParams(param);
        } else if (sel1 == 10) {
            c0.setLayoutParams(param);
            c1.setLayoutParams(layoutParams);
            c2.setLayoutParams(param);
            c3.setLayoutParams(param);
            c4.setLayoutParams(param);
            c5.setLayoutParams(param);
            c6.setLayoutParams(param);
        } else if (sel2 == 10) {
            c0.setLayoutParams(param);
            c1.setLayoutParams(param);
            c2.setLayoutParams(layoutParams);
            c3.setLayoutParams(param);
            c4.setLayoutParams(param);
            c5.setLayoutParams(param);
            c6.setLayoutParams(param);
        } else if (sel3 == 10) {
            c0.setLayoutParams(param);
            c1.setLayoutParams(param);
            c2.setLayoutParams(param);
            c3.setLayoutParams(layoutParams);
            c4.setLayoutParams(param);
            c5.setLayoutParams(param);
            c6.setLayoutParams(param);
        } else if (sel4 == 10) {
            c0.setLayoutParams(param);
            c1.setLayoutParams(param);
            c2.setLayoutParams(param);
            c3.setLayoutParams(param);
            c4.setLayoutParams(layoutParams);
            c5.setLayoutParams(param);
            c6.setLayoutParams(param);
        } else if (sel5 == 10) {
            c0.setLayoutParams(param);
            c1.setLayoutParams(param);
            c2.setLayoutParams(param);
            c3.setLayoutParams(param);
            c4.setLayoutParams(param);
            c5.setLayoutParams(layoutParams);
            c6.setLayoutParams(param);
        } else if (sel6 == 10) {
            c0.setLayoutParams(param);
            c1.setLayoutParams(param);
            c2.setLayoutParams(param);
            c3.setLayoutParams(param);
            c4.setLayoutParams(param);
            c5.setLayoutParams(param);
            c6.setLayoutParams(layoutParams);
        }
    }

    /**
     * The selected eraser size is shown at full alpha and the other five at 0.5.
     */
    private void setEraserAlpha(double alpha1, double alpha2, double alpha3, double alpha4, double alpha5, double alpha6) {
        iv_eraser_one.setAlpha((float) alpha1);
        iv_eraser_two.setAlpha((float) alpha2);
        iv_eraser_three.setAlpha((float) alpha3);
        iv_eraser_four.setAlpha((float) alpha4);
        iv_eraser_five.setAlpha((float) alpha5);
        iv_eraser_six.setAlpha((float) alpha6);
    }

    /**
     * Padding of 20 marks the active tool; passing 0 to the other tool removes its highlight.
     */
    private void setBtnPadding(int colorPadding, int eraserPadding) {

        iv_menu_color.setPadding(colorPadding, colorPadding, colorPadding, colorPadding);

        iv_menu_eraser.setPadding(eraserPadding, eraserPadding, eraserPadding, eraserPadding);

    }

    /**
     * Opens the settings dialog for overlay opacity, animation speed and stroke width. Seekbar
     * changes apply at once, close puts back the values saved at opening, and done keeps the
     * changes.
     */
    private void showPenSizeDialog() {
        if (share.sound) {
            GlobalData.setMusic(
                    activityContext.getResources().getString(
                            R.string.popup),
                    activityContext);
        }
        opacity = share.opacity;
        speed = share.animationSpeed;
        duration = share.duration;
        stroke = share.strokeWidth;
        iv_stroke_circle.setVisibility(View.VISIBLE);
        final Dialog popup = new Dialog(activityContext);
        popup.setCancelable(false);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setContentView(R.layout.setting_layout);
        BounceView.addAnimTo(popup);
        popup.show();
        iv_ads = popup.findViewById(R.id.iv_ads);
        // rotate which promo image is shown on the next opening
        MY_AD_POINT = prefmanager.getIntZero(Prefmanager.KEY_SETTING_AD);
        // The value saved for next time follows 3 to 1, 2 to 3 and anything else to 2, so starting
        // from 0 the images shown run ad_2, ad_3, ad_2, ad_1, ad_3, ad_2 and so on.
        if (MY_AD_POINT == 3) {
            prefmanager.setInt(Prefmanager.KEY_SETTING_AD, 1);
        } else if (MY_AD_POINT == 2) {
            prefmanager.setInt(Prefmanager.KEY_SETTING_AD, 3);
        } else {
            prefmanager.setInt(Prefmanager.KEY_SETTING_AD, 2);
        }
        // Stored values 0 and 3 both give ad_2 here, 2 gives ad_3 and 1 gives ad_1; each image
        // sends a fixed package name to Global.goToPage.
        if (MY_AD_POINT % 3 == 0) {
            Glide.with(this)
                    .load(R.drawable.dialog_ad_2)
                    .placeholder(R.drawable.dialog_ad_2)
                    .error(R.drawable.dialog_ad_2)
                    .into(iv_ads);
            iv_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.goToPage(MainActivity1.this, "com.mindpuzzle.braintest.quiz");
                }
            });
        } else if (MY_AD_POINT % 2 == 0) {
            Glide.with(this)
                    .load(R.drawable.dialog_ad_3)
                    .placeholder(R.drawable.dialog_ad_3)
                    .error(R.drawable.dialog_ad_3)
                    .into(iv_ads);
            iv_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.goToPage(MainActivity1.this, "com.musical.mpthree.musicplayer");
                }
            });
        } else {
            Glide.with(this)
                    .load(R.drawable.dialog_ad_1)
                    .placeholder(R.drawable.dialog_ad_1)
                    .error(R.drawable.dialog_ad_1)
                    .into(iv_ads);
            iv_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.goToPage(MainActivity1.this, "com.filmize.threedvideoeditor");
                }
            });
        }
        popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                iv_stroke_circle.setVisibility(View.GONE);
            }
        });
        String fontPath = GlobalData.getMusic(
                act.getResources().getString(
                        R.string.FontdinerdotcomHuggable),
                act).getPath();

        Typeface typeface = Typeface.createFromFile(fontPath);

        ((TextView) popup.findViewById(R.id.Opacitytxt)).setTypeface(typeface);
        ((TextView) popup.findViewById(R.id.speedtxt)).setTypeface(typeface);
        ((TextView) popup.findViewById(R.id.stroketxt)).setTypeface(typeface);

        ImageButton ibtn_close = popup.findViewById(R.id.close);
        ibtn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Restores all four values from the snapshot, including the overlay alpha the
                // opacity seekbar changed while the dialog was open.
                share.opacity = opacity;
                share.animationSpeed = speed;
                share.duration = duration;
                share.strokeWidth = stroke;
                iv_opacity.setAlpha(1.0f - (float) share.opacity / 100.0f);
                popup.dismiss();
            }
        });
        ImageButton done = popup.findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        SeekBar seekBar = popup.findViewById(R.id.sb_size);
        // A maximum of 70 caps the overlay alpha at no less than 0.3.
        seekBar.setMax(70);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress,
                                          boolean arg2) {
                iv_opacity.setAlpha(1.0f - progress / 100.0f);
                share.opacity = progress;

            }
        });
        // The listener is attached first, so setting the saved value also runs it and syncs the
        // overlay when the value differs from the default 0.
        seekBar.setProgress((int) share.opacity);
        SeekBar speed_seekbar = popup.findViewById(R.id.dur_img_seekbar);
        // setMin is only available from Android O; on older versions the seekbar can reach 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            speed_seekbar.setMin(1);
        }
        speed_seekbar.setMax(50);
        speed_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress,
                                          boolean arg2) {
                share.duration = progress;
                // a higher duration value gives a shorter animation time
                share.animationSpeed = 950 + ((50 - progress) * 15);

            }
        });
        speed_seekbar.setProgress((int) share.duration);

        SeekBar seekbar2 = popup.findViewById(R.id.sb_img_seekbar);
        seekbar2.setMax(20);
        seekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress,
                                          boolean arg2) {
                // The integer steps reduce exactly to progress + 2, because (10p + 20) / 5 is 2p +
                // 4, so widths run from 2 to 22; for example progress 6 gives 8.0.
                share.strokeWidth = ((progress * 10) + 20) / 5 * 50 / 100.0;
            }
        });
        // Reverses the mapping above, so the progress equals strokeWidth - 2, for example width 8
        // sets progress 6.
        seekbar2.setProgress((int) ((((share.strokeWidth * 100) / (50.0)) * 5 - 20) / 10));
    }

    /**
     * Returns true when storage access can go ahead. Both permissions are requested, with request
     * code 0, only when neither one is granted; if either is granted the method returns true
     * without asking.
     */
    public boolean checkAndRequestPermissions() {
        int writePermission = ContextCompat.checkSelfPermission(MainActivity1.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(MainActivity1.this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writePermission != PackageManager.PERMISSION_GRANTED && readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(MainActivity1.this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), 0);
            return false;
        }
        return true;
    }

    /**
     * Moves to the next guided step. The step count comes from the database table for this image,
     * or 0 if the query throws. After the last step it zooms back to 2x for free painting;
     * otherwise it zooms to 3x and starts the top layer's animation for the current step.
     */
    public void clickEvent() {
        int size = 0;
        try {
            size = dba.gettablesize(String.valueOf(share.app_id), String.valueOf(image_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In the last-step state it only zooms back to 2x, re-enables painting and sets the step
        // to -1 when the animation ends, then returns without touching step data.
        if (PathView.is_last) {
            ll_zoom_container.clearAnimation();
            paintView.setTranslationX(0);
            view_container.setTranslationX(0);
            view_container.setTranslationY(0);
            view_container.invalidate();
            ObjectAnimator zoomOutX = ObjectAnimator.ofFloat(ll_zoom_container, "scaleX", 2f);
            ObjectAnimator zoomOutY = ObjectAnimator.ofFloat(ll_zoom_container, "scaleY", 2f);
            AnimatorSet zoomInAnim = new AnimatorSet();
            zoomInAnim.playTogether(zoomOutX, zoomOutY);
            zoomInAnim.setDuration(1000);
            zoomInAnim.start();
            zoomInAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    paintView.setEnabled(true);
                    share.currentStep = -1;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            return;

        } else if ((size - 1) == share.currentStep) {
            PathView.is_last = true;

        } else {
            PathView.is_last = false;

        }
        // When the step index equals the row count, every step is used up and the save flow runs
        // instead.
        if (size == share.currentStep) {
            paintView.setEnabled(true);
            iv_save.performClick();
        } else {
            share.pathdata.clear();
            // share.currentStep must be a valid index into step_counts here; a stored count of 0
            // leaves the previous share.cnt in place.
            int cnt = share.step_counts.get(share.currentStep);
            if (cnt != 0)
                share.cnt = cnt;

            btn_next_step.setImageDrawable(ContextCompat.
                    getDrawable(MainActivity1.this, R.drawable.next_btn));

            // The next button and painting stay disabled while the step animation runs; the top
            // layer is hidden during the zoom and shown again when it ends.
            btn_next_step.setAlpha(0.5f);
            btn_next_step.setEnabled(false);
            paintView.setEnabled(false);
            top_layer_pathview.setVisibility(View.GONE);
            ObjectAnimator zoomOutX = ObjectAnimator.ofFloat(ll_zoom_container, "scaleX", 3f);
            ObjectAnimator zoomOutY = ObjectAnimator.ofFloat(ll_zoom_container, "scaleY", 3f);
            AnimatorSet zoomInAnim = new AnimatorSet();
            zoomInAnim.playTogether(zoomOutX, zoomOutY);
            zoomInAnim.setDuration(1000);
            // When the container is already at 3x, the duration becomes 1 ms so the end callback
            // fires almost at once without a visible zoom.
            if (ll_zoom_container.getScaleX() == 3.0) {
                zoomInAnim.setDuration(1);
            }
            zoomInAnim.start();
            zoomInAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    top_layer_pathview.setVisibility(View.VISIBLE);
                    // Posting defers the control lock and the step start until after the current
                    // frame, when the top layer is visible again.
                    ll_zoom_container.post(new Runnable() {
                        @Override
                        public void run() {
                            iv_menu_reset.setEnabled(false);
                            iv_save.setEnabled(false);
                            iv_back.setEnabled(false);
                            btn_undo.setEnabled(false);
                            btn_redo.setEnabled(false);

                            top_layer_pathview.initAction(image_id);
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }
    }

    /**
     * Starts the fill-painting screen without finishing this one.
     */
    public void go2FillActivity() {
        Intent intent = new Intent(MainActivity1.this, FillPaintActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Without a drawing the activity closes at once; otherwise an exit confirmation is shown
        // first.
        if (flag) {
            if (share.sound) {
                GlobalData.setMusic(
                        activityContext.getResources().getString(
                                R.string.popup),
                        activityContext);
            }
            String fontPath = GlobalData.getMusic(
                    act.getResources().getString(
                            R.string.FontdinerdotcomHuggable),
                    act).getPath();

            Typeface typeface = Typeface.createFromFile(fontPath);
            final Dialog popup = new Dialog(this);
            BounceView.addAnimTo(popup);
            popup.setCancelable(false);
            popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setContentView(R.layout.exit_dialog);
            popup.show();
            ((TextView) popup.findViewById(R.id.txt)).setTypeface(typeface);
            ((TextView) popup.findViewById(R.id.txt1)).setTypeface(typeface);

            ImageButton close = popup.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
            ImageButton yes = popup.findViewById(R.id.yes);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving saves the paths and snapshot only when the canvas holds at least one
                    // path, and resets the eraser flag on Linedraw1.
                    if (Linedraw.path_list.size() > 0) {
                        savecount();
                        Linedraw1.is_Eraser = false;
                    } else
                        popup.dismiss();

                    finish();
                }
            });
        } else {
            finish();
        }
    }

    private RelativeLayout rll_paint;

    @Override
    public void onClick(View v) {
        // Routes every menu, tool, eraser and swatch tap; the layout params and padding of the
        // menu show which tool and colour are selected.
        switch (v.getId()) {

            case R.id.iv_menu_color:
                setBtnPadding(20, 0);
                Linedraw.is_Eraser = false;
                ll_view_colormenu.setVisibility(View.VISIBLE);
                ll_eraser_size.setVisibility(View.GONE);
                break;
            case R.id.iv_menu_eraser:
                setBtnPadding(0, 20);
                // Eraser mode sets the flag first and then calls setEraseMode, and swaps the
                // colour row for the eraser-size row.
                Linedraw.is_Eraser = true;
                Linedraw.setEraseMode();
                ll_view_colormenu.setVisibility(View.GONE);
                ll_eraser_size.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_menu_pen:
                showPaintTypeDialog(MainActivity1.this);
                break;
            case R.id.iv_menu_reset:
                iv_menu_reset.setAlpha(1f);
                showResetDialog();
                break;
            case R.id.iv_menu_setting:
                showPenSizeDialog();
                break;
            case R.id.btn_undo:
                paintView.undo();
                break;
            case R.id.btn_redo:
                paintView.redo();
                break;
            case R.id.btn_next_step:
                iv_menu_reset.setAlpha(1f);
                iv_menu_reset.setEnabled(true);
                is_from_reset = false;
                // A step of -1 means all guided steps are done, so the next button goes straight
                // to saving instead of running another step.
                if (share.currentStep == -1) {
                    paintView.setEnabled(true);
                    iv_save.performClick();
                } else
                    clickEvent();
                break;
            case R.id.iv_save:
                // Saving is offered only when flag is set; otherwise a toast reports that there is
                // nothing to save.
                if (flag) {
                    showSaveDialog();
                } else
                    Toast.makeText(this, "Oppss....No Drawing find out..", Toast.LENGTH_LONG).show();

                break;
            case R.id.iv_eraser_one:
                setEraserAlpha(1.0, 0.5, 0.5, 0.5, 0.5, 0.5);
                // Eraser widths rise by 4 per button from 7 to 27; InitViewAction maps the same
                // values back to buttons.
                share.eraseWidth = (7);
                break;
            case R.id.iv_eraser_two:
                setEraserAlpha(0.5, 1.0, 0.5, 0.5, 0.5, 0.5);
                share.eraseWidth = (11);
                break;
            case R.id.iv_eraser_three:
                setEraserAlpha(0.5, 0.5, 1.0, 0.5, 0.5, 0.5);
                share.eraseWidth = (15);
                break;
            case R.id.iv_eraser_foure:
                setEraserAlpha(0.5, 0.5, 0.5, 1.0, 0.5, 0.5);
                share.eraseWidth = (19);
                break;
            case R.id.iv_eraser_five:
                setEraserAlpha(0.5, 0.5, 0.5, 0.5, 1.0, 0.5);
                share.eraseWidth = (23);
                break;
            case R.id.iv_eraser_six:
                setEraserAlpha(0.5, 0.5, 0.5, 0.5, 0.5, 1.0);
                share.eraseWidth = (27);
                break;
            // The first swatch opens the custom colour picker; the other six map to color_array
            // indices 0 to 5.
            case R.id.c0:
                setBtnMargin(10, 0, 0, 0, 0, 0, 0);
                openColorDialog();
                break;
            case R.id.c1:
                setBtnMargin(0, 10, 0, 0, 0, 0, 0);
                share.BG_COLOR = color_array[0];
                break;
            case R.id.c2:
                setBtnMargin(0, 0, 10, 0, 0, 0, 0);
                share.BG_COLOR = color_array[1];

                break;
            case R.id.c3:
                setBtnMargin(0, 0, 0, 10, 0, 0, 0);
                share.BG_COLOR = color_array[2];
                break;
            case R.id.c4:
                setBtnMargin(0, 0, 0, 0, 10, 0, 0);
                share.BG_COLOR = color_array[3];
                break;
            case R.id.c5:
                setBtnMargin(0, 0, 0, 0, 0, 10, 0);
                share.BG_COLOR = color_array[4];
                break;
            case R.id.c6:
                setBtnMargin(0, 0, 0, 0, 0, 0, 10);
                share.BG_COLOR = color_array[5];
                break;

            case R.id.iv_back:

                onBackPressed();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (share.music)
                startService(new Intent(MainActivity1.this, SoundService.class));
            setContentView(R.layout.activity_main);
            activityContext = MainActivity1.this;
            // Set early because the dialogs load their font through act.
            act = MainActivity1.this;
            flag = false;
            prefmanager = new Prefmanager(this);
            color_array = getApplicationContext().getResources().getStringArray(R.array.colors1);
            findView();
            dimenCalc();
            InitViewAction();
            InitSVG();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isInForeGround = false;
        stopService(new Intent(MainActivity1.this, SoundService.class));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music stops whenever the screen is paused and starts again in onResume if music is on.
        stopService(new Intent(this, SoundService.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            isInForeGround = true;
            if (share.music)
                startService(new Intent(MainActivity1.this, SoundService.class));
        } catch (Exception e) {

        }

    }

    /**
     * Plays the completion sound when sound is on, sets the gallery position to 1 and opens the
     * saved-images screen, then closes this activity.
     */
    public void saveImage() {
        if (share.sound) {
            GlobalData.setMusic(
                    activityContext.getResources().getString(
                            R.string.complate),
                    activityContext);
        }
        GlobalData.selectGalleryImgPos = 1;
        Intent intent = new Intent(MainActivity1.this, ViewSaveImagesActivity.class);
        intent.putExtra("avairy", "");
        startActivity(intent);
        finish();
    }

    // Stores the drawn paths and a snapshot of the painting for this image
    public void savecount() {
        // Skipped entirely after a reset. The path list is stored as JSON under a key built from
        // the app and image ids, for example "prev3_12" for app 3 and image "12".
        if (!is_from_reset) {
            Gson gson = new Gson();
            Type type;

            ArrayList<DrawPath> pathList = new ArrayList<>();
            pathList.addAll(Linedraw.path_list);
            type = new TypeToken<List<DrawPath>>() {
            }.getType();
            listObj pathListObj = new listObj();
            pathListObj.setPrevPathList(Linedraw.path_list);

            String json = gson.toJson(pathListObj);
            SharedPrefs.save(getApplicationContext(), "prev" + share.app_id + "_" + image_id, json);


            Bitmap bitmap = Bitmap.createBitmap(share.view_width,
                    share.view_height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The visible painting layer is captured into share.resultant_bitmap, which the
            // gallery save in showSaveDialog reads afterwards.
            share.resultant_bitmap = getScreenShot(rll_paint);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            share.resultant_bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] photo = baos.toByteArray();
            // The base bitmap is stored as PNG bytes only when one exists; otherwise null is
            // passed for that column along with the step index, snapshot and JSON.
            if (share.bitmap != null) {
                ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                share.bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos1);
                byte[] bitmapbyte = baos1.toByteArray();
                if (dba != null)
                    dba.updateCountAndImg(String.valueOf(share.app_id), image_id, share.currentStep, photo, bitmapbyte, json);
            } else {
                if (dba != null)
                    dba.updateCountAndImg(String.valueOf(share.app_id), image_id, share.currentStep, photo, null, json);
            }
        }
    }
//Painting type Dialog//

    public void showPaintTypeDialog(Activity activity){
        // Lets the user pick one of three line styles, "Simple", "Dash" or "DashDot", for
        // Linedraw. Each choice turns off the eraser and brings back the colour row.
        if (share.sound) {
            GlobalData.setMusic(
                    activityContext.getResources().getString(
                            R.string.popup),
                    activityContext);
        }
        String fontPath = GlobalData.getMusic(
                act.getResources().getString(
                        R.string.FontdinerdotcomHuggable),
                act).getPath();

        Typeface typeface = Typeface.createFromFile(fontPath);

        final Dialog popup = new Dialog(this);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setContentView(R.layout.dialog);
        popup.show();
        ((TextView)popup.findViewById(R.id.titletxt)).setTypeface(typeface);
        ImageButton simplePaint=popup.findViewById(R.id.simplePaint);
        simplePaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Linedraw.Type = "Simple";
                Linedraw.is_Eraser = false;
                ll_view_colormenu.setVisibility(View.VISIBLE);
                ll_eraser_size.setVisibility(View.GONE);
                popup.dismiss();
            }
        });
        ImageButton dashPaint=popup.findViewById(R.id.DashPainr);
        dashPaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Linedraw.Type = "Dash";
                Linedraw.is_Eraser = false;
                ll_view_colormenu.setVisibility(View.VISIBLE);
                ll_eraser_size.setVisibility(View.GONE);
                popup.dismiss();
            }
        });
        ImageButton dashDotPaint=popup.findViewById(R.id.DashDotPaint);
        dashDotPaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Linedraw.Type = "DashDot";
                Linedraw.is_Eraser = false;
                ll_view_colormenu.setVisibility(View.VISIBLE);
                ll_eraser_size.setVisibility(View.GONE);
                popup.dismiss();
            }
        });

    }
}
