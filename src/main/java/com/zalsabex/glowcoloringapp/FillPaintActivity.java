/*
 * Runs the coloring screen: a custom drawing view, a solid-color palette, a row of picture
 * thumbnails loaded from the Gthumbs assets folder, six eraser sizes, brush-size and brush-type
 * dialogs, and a save flow. Choices are written into static fields of share, which other code
 * reads, rather than being passed to the drawing view. The view lookups in InitViews must run
 * before InitViewAction and InitViewAction1, because both use the views and click listeners set up
 * there. Saving snapshots the zoom container into GlobalData.bitmapPhoto, writes it in the
 * SaveImage task, then opens the saved-images screen and finishes this activity and the earlier
 * one.
 */
package com.zalsabex.glowcoloringapp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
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
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.SharedPrefs;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.view.Linedraw1;

import hari.bounceview.BounceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FillPaintActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so the drawing view stays reachable from other classes and keeps its last state,
     * such as is_Eraser, after this activity finishes.
     */
    public static Linedraw1 paintView;
    /**
     * Static like paintView, so the undo and redo buttons can be reached without a reference to
     * this activity.
     */
    public static ImageButton btn_undo, btn_redo;
    /**
     * isInForeGround is set to true in onResume and to false in onDestroy.
     */
    public static boolean flag = false, isInForeGround;
    /**
     * c0 opens the color picker, and c1 to c6 take entries 0 to 5 of color_array; the selected
     * button gets larger layout params through setBtnMargin.
     */
    ImageButton c0, c1, c2, c3, c4, c5, c6;
    private ImageView iv_back, iv_menu_eraser, iv_menu_pen, iv_menu_pen1;
    public ImageView iv_opacity;
    private ImageButton iv_menu_setting, iv_save;
    private ImageView iv_eraser_one, iv_eraser_two, iv_eraser_three, iv_eraser_four, iv_eraser_five, iv_eraser_six;
    private LinearLayout ll_eraser_size, ll_bottom_container_child;
    private RelativeLayout ll_bottom_container, ll_zoom_container;
    private TextView tv_title;
    /**
     * Set by SaveImage after a successful write and tested in onPostExecute; it stays null until
     * the first successful save.
     */
    private String savedfilepath;
    private int STORAGE_PERMISSION_CODE = 23;
    /**
     * Display size in pixels, filled by setDimen.
     */
    private Point size;
    /**
     * Read in onPostExecute, where a true value skips the success path; the shown code only ever
     * sets it to false.
     */
    private boolean is_saved = false;
    private List<String> listPermissionsNeeded = new ArrayList<>();
    public LinearLayout ll_view_colormenu, ll_view_colormenu1;

    /**
     * Color strings from R.array.colors1, indexed 0 to 5 by buttons c1 to c6.
     */
    public String[] color_array;
    /**
     * File names under the Gthumbs asset folder; index i matches both child i of
     * ll_view_colormenu1 and share.COLOR_POS1.
     */
    String thumbNames[];
    /**
     * brush and stroke hold the widths as they were when the size dialog opened, so its close
     * button can restore them.
     */
    int brush;
    double stroke;

    public LinearLayout ll_middle_container;
    public ImageView iv_prev_img;

    /**
     * Restores the saved eraser size by clicking the matching button, which runs onClick to set
     * the alphas and rewrite the same width. Widths go from 7 to 27 in steps of 4.
     */
    private void InitViewAction() {

        // Any other width matches no case, so no button is clicked and the eraser alphas keep
        // their layout values.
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

        }

    }

    /**
     * Fills ll_view_colormenu1 with one round thumbnail per Gthumbs asset, shows the entry at
     * share.COLOR_POS1 as selected, and wires each row to record its asset path and redraw the
     * whole row.
     */
    private void InitViewAction1() {
        // Params for the selected thumbnail: width1 square, side and top margins of
        // card_view_padding_start, and a 10-pixel bottom margin.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.width1), (int) getResources().getDimension(R.dimen.width1));
        // Params for unselected thumbnails: the same size, but with margins from
        // card_view_padding_start and then a top margin that is overwritten with _7ssp.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.width1), (int) getResources().getDimension(R.dimen.width1));

        lp1.setMargins((int) getResources().getDimension(R.dimen.card_view_padding_start), (int) getResources().getDimension(R.dimen.card_view_padding_start), (int) getResources().getDimension(R.dimen.card_view_padding_start), (int) getResources().getDimension(R.dimen.card_view_padding_start));
        lp.bottomMargin = 10;
        lp.leftMargin = (int) getResources().getDimension(R.dimen.card_view_padding_start);
        lp.rightMargin = (int) getResources().getDimension(R.dimen.card_view_padding_start);
        lp.topMargin = (int) getResources().getDimension(R.dimen.card_view_padding_start);
        lp1.topMargin = (int) getResources().getDimension(R.dimen._7ssp);

        try {
            // Asset names come back in the order the asset manager lists them, and that order sets
            // the row positions and the indexes stored in COLOR_POS1.
            thumbNames = getAssets().list("Gthumbs");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Loads the same array onCreate loads, so color_array is set even when this method runs on
        // its own.
        color_array = getApplicationContext().getResources().getStringArray(R.array.colors1);

        // Inflates one row per asset and decodes each bitmap into a circular drawable; a failed
        // decode is printed and the row is still added, with a click listener.
        for (int i = 0; i < thumbNames.length; i++) {

            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View v = vi.inflate(R.layout.background_color_row1, null);

            try {
                v.findViewById(R.id.iv_color_select);
                ImageView iv_color_circle = v.findViewById(R.id.iv_color_circle);
                InputStream ims = getAssets().open("Gthumbs/" + thumbNames[i]);
                Bitmap bitmap = BitmapFactory.decodeStream(ims);

                Drawable.createFromStream(ims, null);

                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                circularBitmapDrawable.setCircular(true);
                iv_color_circle.setImageDrawable(circularBitmapDrawable);
                iv_color_circle.setLayoutParams(lp1);

                // Gives the saved selection the selected params so the choice still shows after
                // the screen is rebuilt.
                if (share.COLOR_POS1 == i) {
                    iv_color_circle.setImageDrawable(circularBitmapDrawable);
                    iv_color_circle.setLayoutParams(lp);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Copies the loop index into a final local so the anonymous listener can capture it.
            final int finalI = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets share.flag, which the pen button clears, and stores the asset path and
                    // index that other code reads for the picture fill.
                    share.flag = true;
                    share.BG_COLOR1 = "Gthumbs/" + thumbNames[finalI];
                    share.COLOR_POS1 = finalI;

                    // Reopens and decodes every thumbnail on each click, then gives the clicked
                    // one lp and the rest lp1. Child j is matched to thumbNames[j], which holds
                    // while the container has only the rows added by this method.
                    for (int j = 0; j < ll_view_colormenu1.getChildCount(); j++) {
                        View mLlThumbnail = ll_view_colormenu1.getChildAt(j);

                        ImageView iv_color_circle = mLlThumbnail.findViewById(R.id.iv_color_circle);
                        InputStream ims = null;
                        try {
                            ims = getAssets().open("Gthumbs/" + thumbNames[j]);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Bitmap bitmap = BitmapFactory.decodeStream(ims);

                        RoundedBitmapDrawable circularBitmapDrawable = null;
                        RelativeLayout.LayoutParams params;
                        if (j == finalI) {
                            params = lp;
                            circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                            circularBitmapDrawable.setCircular(true);
                            iv_color_circle.setImageDrawable(circularBitmapDrawable);
                        } else {
                            params = lp1;

                            circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                            circularBitmapDrawable.setCircular(true);
                            iv_color_circle.setImageDrawable(circularBitmapDrawable);
                        }
                        iv_color_circle.setLayoutParams(params);
                    }

                }
            });
            // Rows are added in loop order, which keeps child positions equal to the thumbNames
            // indexes.
            ll_view_colormenu1.addView(v);
        }
    }

    /**
     * Looks up every view, sends clicks to this activity's onClick, and sets the start state: pen
     * tool, no eraser, preview image and opacity overlay.
     */
    private void InitViews() {

        ll_bottom_container = findViewById(R.id.ll_bottom_container);
        ll_zoom_container = findViewById(R.id.ll_zoom_contain);
        iv_menu_eraser = findViewById(R.id.iv_menu_eraser);
        ll_view_colormenu = findViewById(R.id.ll_view_colormenu);
        ll_view_colormenu1 = findViewById(R.id.ll_view_colormenu1);
        iv_menu_pen = findViewById(R.id.iv_menu_pen);

        iv_menu_pen1 = findViewById(R.id.iv_menu_pen1);
        btn_redo = findViewById(R.id.btn_redo);
        btn_undo = findViewById(R.id.btn_undo);
        iv_menu_setting = findViewById(R.id.iv_menu_setting);
        iv_back = findViewById(R.id.iv_back);
        iv_opacity = findViewById(R.id.iv_opacity);
        paintView = findViewById(R.id.paintView);
        iv_save = findViewById(R.id.iv_save);
        iv_save.setClickable(true);
        ll_eraser_size = findViewById(R.id.ll_eraser_size);
        iv_eraser_one = findViewById(R.id.iv_eraser_one);
        iv_eraser_two = findViewById(R.id.iv_eraser_two);
        iv_eraser_three = findViewById(R.id.iv_eraser_three);
        iv_eraser_four = findViewById(R.id.iv_eraser_foure);
        iv_eraser_five = findViewById(R.id.iv_eraser_five);
        iv_eraser_six = findViewById(R.id.iv_eraser_six);
        iv_prev_img = findViewById(R.id.iv_prev_img);
        ll_middle_container = findViewById(R.id.ll_middle_container);
        tv_title = findViewById(R.id.tv_title);

        c0 = findViewById(R.id.c0);
        c1 = findViewById(R.id.c1);
        c2 = findViewById(R.id.c2);
        c3 = findViewById(R.id.c3);
        c4 = findViewById(R.id.c4);
        c5 = findViewById(R.id.c5);
        c6 = findViewById(R.id.c6);

        c0.setOnClickListener(this);
        c1.setOnClickListener(this);
        c2.setOnClickListener(this);
        c3.setOnClickListener(this);
        c4.setOnClickListener(this);
        c5.setOnClickListener(this);
        c6.setOnClickListener(this);

        iv_save.setOnClickListener(this);
        iv_menu_eraser.setOnClickListener(this);
        iv_menu_pen.setOnClickListener(this);
        // A long press on the pen opens the brush-type dialog instead of the size dialog.
        iv_menu_pen.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPaintTypeDialog(FillPaintActivity.this);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        iv_menu_pen1.setOnClickListener(this);
        btn_redo.setOnClickListener(this);
        btn_undo.setOnClickListener(this);

        iv_back.setOnClickListener(this);
        iv_menu_setting.setOnClickListener(this);

        iv_eraser_one.setOnClickListener(this);
        iv_eraser_two.setOnClickListener(this);
        iv_eraser_three.setOnClickListener(this);
        iv_eraser_four.setOnClickListener(this);
        iv_eraser_five.setOnClickListener(this);
        iv_eraser_six.setOnClickListener(this);

        // paintView is static and may carry eraser mode over from an earlier session, so it is
        // reset here.
        paintView.is_Eraser = false;

        // A higher share.opacity makes the overlay more transparent: an opacity of 30 gives alpha
        // 1 − 0.3 = 0.7, and 0 leaves the overlay fully opaque.
        iv_opacity.setAlpha(1 - (float) share.opacity / 100);
        // Shows the bitmap decoded in onCreate, or left in share.resultant_bitmap by earlier code.
        iv_prev_img.setImageDrawable(new BitmapDrawable(getResources(), share.resultant_bitmap));
        // Scale the preview to the container height, keeping the bitmap's aspect ratio
        ll_middle_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass because the listener is never removed. Example: an
                // 600×800 bitmap in a container 400 high gets a preview width of 600 × 400 / 800 =
                // 300. Zero or missing bitmap sizes leave the width unchanged, which avoids
                // dividing by zero.
                iv_prev_img.getLayoutParams().height = ll_middle_container.getHeight();
                if (share.resultant_bitmap != null)
                    if (share.resultant_bitmap.getWidth() > 0 && share.resultant_bitmap.getHeight() > 0)
                        iv_prev_img.getLayoutParams().width = share.resultant_bitmap.getWidth() * ll_middle_container.getHeight() / share.resultant_bitmap.getHeight();
            }
        });

        getIntent();
        // Highlights the pen button and sets pos to 1, so the size dialog starts by adjusting
        // strokeWidth.
        setBtnPadding(0, 40, 0, 0);
    }

    /**
     * Shows the flower color wheel; only the OK button applies a color, so cancelling or closing
     * the dialog leaves share.BG_COLOR unchanged.
     */
    private void openColorDialog() {
        ColorPickerDialogBuilder
                .with(this)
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
                        // The picker gives a packed ARGB int, which changeBackgroundColor turns
                        // into a hex string.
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
     * Clears eraser mode on the static view before closing, so the next screen that uses it starts
     * with the pen.
     */
    private void backMethod() {
        paintView.is_Eraser = false;
        finish();
    }

    /**
     * Stores the color as "#" plus the lowercase hex of the ARGB int; opaque red 0xFFFF0000
     * becomes "#ffff0000".
     */
    private void changeBackgroundColor(int selectedColor) {
        String color = Integer.toHexString(selectedColor);
        color = "#" + color;
        share.BG_COLOR = color;
    }

    /**
     * Returns true when saving may go ahead. Otherwise it asks for both storage permissions and
     * returns false, and onRequestPermissionsResult later retries the save.
     */
    private boolean checkAndRequestPermissions() {

        // The request is made only when both permissions are missing; if either one is granted,
        // the method returns true.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            return false;
        }
        return true;
    }

    /**
     * Captures what is on screen and hands it to SaveImage. When permission is still pending,
     * nothing is saved now and iv_save stays unclickable until the permission result arrives.
     */
    private void saveImageInGallery() {
        try {
            if (checkAndRequestPermissions()) {

                paintView.invalidate();
                ll_zoom_container.invalidate();
                // Builds the container's drawing cache so getDrawingCache returns a bitmap of the
                // view together with its children.
                ll_zoom_container.setDrawingCacheEnabled(true);
                ll_zoom_container.buildDrawingCache();
                Bitmap bitmap = ll_zoom_container.getDrawingCache();
                ll_zoom_container.invalidate();

                // A mutable ARGB_8888 copy is made so the background task has its own pixels,
                // separate from the view's cache bitmap.
                GlobalData.bitmapPhoto = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                // Each call starts a new task; setting iv_save unclickable beforehand is what
                // stops repeated taps from starting more than one.
                new SaveImage().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Turns the save button back on so the user can try again after a capture failure.
            iv_save.setClickable(true);
        }
    }

    /**
     * Makes one palette button large with a 10-pixel bottom margin and shrinks the others. The
     * first argument equal to 10 picks the button; only c0 to c5 appear in the cases checked
     * before m7.
     */
    private void setBtnMargin(int m1, int m2, int m3, int m4, int m5, int m6, int m7) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.width), (int) getResources().getDimension(R.dimen.width));
        RelativeLayout.LayoutParams lp_deselect = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.width), (int) getResources().getDimension(R.dimen.width));

        lp_deselect.bottomMargin = 0;
        lp.bottomMargin = 10;
        lp_deselect.topMargin = (int) getResources().getDimension(R.dimen._7ssp);

        // One lp_deselect instance is shared by every unselected button, and lp by the selected
        // one.
        if (m1 == 10) {
            lp.leftMargin = 0;
            c0.setLayoutParams(lp);
            c1.setLayoutParams(lp_deselect);
            c2.setLayoutParams(lp_deselect);
            c3.setLayoutParams(lp_deselect);
            c4.setLayoutParams(lp_deselect);
            c5.setLayoutParams(lp_deselect);

        } else if (m2 == 10) {
            c0.setLayoutParams(lp_deselect);
            c1.setLayoutParams(lp);
            c2.setLayoutParams(lp_deselect);
            c3.setLayoutParams(lp_deselect);
            c4.setLayoutParams(lp_deselect);
            c5.setLayoutParams(lp_deselect);

        } else if (m3 == 10) {
            c0.setLayoutParams(lp_deselect);
            c1.setLayoutParams(lp_deselect);
            c2.setLayoutParams(lp);
            c3.setLayoutParams(lp_deselect);
            c4.setLayoutParams(lp_deselect);
            c5.setLayoutParams(lp_deselect);

        } else if (m4 == 10) {
            c0.setLayoutParams(lp_deselect);
            c1.setLayoutParams(lp_deselect);
            c2.setLayoutParams(lp_deselect);
            c3.setLayoutParams(lp);
            c4.setLayoutParams(lp_deselect);
            c5.setLayoutParams(lp_deselect);

        } else if (m5 == 10) {
            c0.setLayoutParams(lp_deselect);
            c1.setLayoutParams(lp_deselect);
            c2.setLayoutParams(lp_deselect);
            c3.setLayoutParams(lp_deselect);
            c4.setLayoutParams(lp);
            c5.setLayoutParams(lp_deselect);

        } else if (m6 == 10) {
            c0.setLayoutParams(lp_deselect);
            c1.setLayoutParams(lp_deselect);
            c2.setLayoutParams(lp_deselect);
            c3.setLayoutParams(lp_deselect);
            c4.setLayoutParams(lp_deselect);
            c5.setLayoutParams(lp);

        } else {
            // Only c6 is selected when m7 alone is 10; if no argument is 10, no params change.
            if (m7 == 10) {
                c0.setLayoutParams(lp_deselect);
                c1.setLayoutParams(lp_deselect);
                c2.setLayoutParams(lp_deselect);
                c3.setLayoutParams(lp_deselect);
                c4.setLayoutParams(lp_deselect);
                c5.setLayoutParams(lp_deselect);
                c6.setLayoutParams(lp);
            }
            // Returns early so c6 is not reset to deselected below.
            return;
        }

        // Reached only after one of c0 to c5 was chosen, so c6 is always shown as unselected in
        // those cases.
        c6.setLayoutParams(lp_deselect);
    }

    /**
     * Stores the display size in pixels in size for later use.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void setDimen() {
        Display display = getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(size);
    }

    /**
     * Shows the chosen eraser size at full alpha and the others at 0.5.
     */
    private void setEraserAlpha(double d1, double d2, double d3, double d4, double d5, double d6) {
        iv_eraser_one.setAlpha((float) d1);
        iv_eraser_two.setAlpha((float) d2);
        iv_eraser_three.setAlpha((float) d3);
        iv_eraser_four.setAlpha((float) d4);
        iv_eraser_five.setAlpha((float) d5);
        iv_eraser_six.setAlpha((float) d6);
    }

    /**
     * Tool index set by setBtnPadding: 1 pen, 2 eraser, 3 picture pen, and 0 only when the first
     * argument is 40. The size dialog adjusts brushWidth when it is 0 and strokeWidth otherwise.
     */
    public int pos = 1;

    /**
     * The argument equal to 40 becomes the padding of the active tool button and sets pos; if none
     * is 40, pos keeps its old value.
     */
    private void setBtnPadding(int d1, int d2, int d3, int d4) {

        if (d1 == 40) {
            pos = 0;
        } else if (d2 == 40) {
            pos = 1;
        } else if (d3 == 40) {
            pos = 2;
        } else if (d4 == 40) {
            pos = 3;
        }
        // d1 only affects pos; it pads no view.
        iv_menu_pen.setPadding(d2, d2, d2, d2);
        iv_menu_eraser.setPadding(d3, d3, d3, d3);
        iv_menu_pen1.setPadding(d4, d4, d4, d4);
    }

    /**
     * Opens the size dialog. The slider changes the width in share while it moves; close puts back
     * the width saved on opening, and done keeps the new one.
     */
    private void showPenSizeDialog() {

        if (share.sound) {
            GlobalData.setMusic(getResources().getString(R.string.popup), this);
        }

        // Snapshot taken before the slider is set up, because setting the initial progress can
        // already change the shared width.
        brush = share.brushWidth;
        stroke = share.strokeWidth;
        final Dialog popup = new Dialog(FillPaintActivity.this);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setContentView(R.layout.custom_set);

        BounceView.addAnimTo(popup);

        popup.show();
        Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(getResources().getString(R.string.FontdinerdotcomHuggable), FillPaintActivity.this));
        TextView txt = popup.findViewById(R.id.stroketxt);
        txt.setTypeface(typeface);

        ImageButton close = popup.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores only the width that pos selects, which is the same one the slider
                // changed.
                if (pos == 0)
                    share.brushWidth = brush;
                else
                    share.strokeWidth = stroke;
                popup.dismiss();
            }
        });
        ImageButton done = popup.findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the width as the slider last set it.
                popup.dismiss();
            }
        });
        SeekBar penseeker = popup.findViewById(R.id.sb_img_seekbar);
        // Progress 0 to 20 gives widths 2 to 22, because the formula below simplifies to width =
        // progress + 2.
        penseeker.setMax(20);
        penseeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 5 gives p = 70, then 70 / 5 = 14, 14 × 50 = 700, and 700 / 100
                // = 7, so the width is 7 (7.0 for strokeWidth).
                int p = ((progress * 10) + 20);
                if (pos == 0)
                    share.brushWidth = ((p / 5) * 50) / 100;
                else
                    share.strokeWidth = (double) ((p / 5) * 50) / 100;
            }
        });

        // Inverse of the formula above, progress = width − 2; a width of 7 gives progress 5. The
        // listener is already attached, so a change from 0 writes the width again: a strokeWidth
        // of 7.5 gives progress 5 and is rewritten to 7.0.
        if (pos == 0)
            penseeker.setProgress((((share.brushWidth * 100 / 50) * 5) - 20) / 10);
        else
            penseeker.setProgress((int) ((((share.strokeWidth * 100 / 50) * 5) - 20) / 10));

    }

    /**
     * Replaces the default back action with a confirmation dialog; the activity closes only
     * through the yes button.
     */
    @Override
    public void onBackPressed() {

        if (share.sound) {
            GlobalData.setMusic(getResources().getString(R.string.popup), FillPaintActivity.this);
        }
        Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(getResources().getString(R.string.FontdinerdotcomHuggable), FillPaintActivity.this));
        final Dialog popup = new Dialog(FillPaintActivity.this);
        BounceView.addAnimTo(popup);
        // Not cancelable, so back or an outside tap cannot dismiss it; only close or yes do.
        popup.setCancelable(false);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setContentView(R.layout.exit_dialog);
        popup.show();

        TextView txt = popup.findViewById(R.id.txt);
        txt.setTypeface(typeface);

        TextView txt1 = popup.findViewById(R.id.txt1);
        txt1.setTypeface(typeface);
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
                // backMethod finishes the activity, and the dialog is dismissed afterwards.
                backMethod();
                popup.dismiss();
            }
        });
    }

    /**
     * Dispatches every button click by identity; the tool buttons change pos, eraser mode and
     * which of the three bottom rows is visible.
     */
    @Override
    public void onClick(View view) {
        if (view == btn_undo) {
            paintView.undo();
        } else if (view == iv_menu_eraser) {
            // Eraser: pos 2, eraser mode on, and the eraser size row shown in place of both
            // palettes.
            setBtnPadding(0, 0, 40, 0);
            paintView.is_Eraser = true;
            paintView.setEraseMode();

            ll_view_colormenu.setVisibility(View.GONE);
            ll_eraser_size.setVisibility(View.VISIBLE);
            ll_view_colormenu1.setVisibility(View.GONE);
        } else if (view == btn_redo) {
            paintView.redo();
        } else if (view == iv_menu_pen) {
            // Pen: clears share.flag, which a thumbnail click sets, and shows the solid color row.
            share.flag = false;
            setBtnPadding(0, 40, 0, 0);
            paintView.is_Eraser = false;
            ll_view_colormenu1.setVisibility(View.GONE);
            ll_view_colormenu.setVisibility(View.VISIBLE);
            ll_eraser_size.setVisibility(View.GONE);
        } else if (view == iv_menu_pen1) {
            // Picture pen: sets share.flag and shows the thumbnail row.
            share.flag = true;
            setBtnPadding(0, 0, 0, 40);
            paintView.is_Eraser = false;
            ll_view_colormenu1.setVisibility(View.VISIBLE);
            ll_view_colormenu.setVisibility(View.GONE);
            ll_eraser_size.setVisibility(View.GONE);
        } else if (view == iv_back) {

            onBackPressed();

        } else if (view == iv_menu_setting) {
            showPenSizeDialog();
        } else if (view == iv_save) {

            // Picks which full-screen ad entry to use for this save; if reading the stored index
            // fails, it stays 0.
            int adIndex = 0;
            try {
                adIndex = SharedPrefs.getInt(getApplicationContext(), "ad_index");
            } catch (Exception e) {

            }

            // Wraps the stored index. Example: with 3 entries and 3 stored, it resets to 0,
            // AD_index becomes 0 and 1 is stored. If full_ad is empty, the index is 0 on every
            // save.
            if (adIndex >= GlobalData.full_ad.size()) {
                adIndex = 0;
                SharedPrefs.save(getApplicationContext(), "ad_index", adIndex);
            }
            GlobalData.AD_index = adIndex;
            // Stores the next index in advance, so consecutive saves step through the entries.
            SharedPrefs.save(getApplicationContext(), "ad_index", ++adIndex);
            // Blocks more saves until SaveImage reports a failure or a permission retry ends.
            iv_save.setClickable(false);
            saveImageInGallery();


        } else if (view == iv_eraser_one) {
            // Each eraser button sets a width from 7 to 27 in steps of 4, matching the cases in
            // InitViewAction.
            share.eraseWidth = 7;
            setEraserAlpha(1, 0.5, 0.5, 0.5, 0.5, 0.5);
        } else if (view == iv_eraser_two) {
            setEraserAlpha(0.5, 1, 0.5, 0.5, 0.5, 0.5);
            share.eraseWidth = 11;
        } else if (view == iv_eraser_three) {
            setEraserAlpha(0.5, 0.5, 1, 0.5, 0.5, 0.5);
            share.eraseWidth = 15;
        } else if (view == iv_eraser_four) {
            setEraserAlpha(0.5, 0.5, 0.5, 1, 0.5, 0.5);
            share.eraseWidth = 19;
        } else if (view == iv_eraser_five) {
            setEraserAlpha(0.5, 0.5, 0.5, 0.5, 1, 0.5);
            share.eraseWidth = 23;
        } else if (view == iv_eraser_six) {
            setEraserAlpha(0.5, 0.5, 0.5, 0.5, 0.5, 1);
            share.eraseWidth = 27;
        } else if (view == c0) {

            // Custom color: c0 is highlighted at once, but BG_COLOR changes only if the picker is
            // confirmed.
            setBtnMargin(10, 0, 0, 0, 0, 0, 0);
            openColorDialog();

        } else if (view == c1) {

            setBtnMargin(0, 10, 0, 0, 0, 0, 0);
            // c1 to c6 map to color_array[0] to color_array[5]; for example, c3 sets
            // color_array[2].
            share.BG_COLOR = color_array[0];

        } else if (view == c2) {

            setBtnMargin(0, 0, 10, 0, 0, 0, 0);
            share.BG_COLOR = color_array[1];

        } else if (view == c3) {

            setBtnMargin(0, 0, 0, 10, 0, 0, 0);
            share.BG_COLOR = color_array[2];

        } else if (view == c4) {

            setBtnMargin(0, 0, 0, 0, 10, 0, 0);
            share.BG_COLOR = color_array[3];

        } else if (view == c5) {

            setBtnMargin(0, 0, 0, 0, 0, 10, 0);
            share.BG_COLOR = color_array[4];

        } else if (view == c6) {

            setBtnMargin(0, 0, 0, 0, 0, 0, 10);
            share.BG_COLOR = color_array[5];

        }

    }

    /**
     * Starts music if enabled, loads the image to color, then builds the UI in an order where the
     * views exist before the restore steps click them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (share.music) {
            startService(new Intent(this, SoundService.class));
        }

        setContentView(R.layout.activity_fillpaint);
        // Decoded before InitViews, which shows share.resultant_bitmap in the preview. Without the
        // extra, the bitmap already in share is kept.
        if (getIntent().getStringExtra("image") != null)
            share.resultant_bitmap = BitmapFactory.decodeFile(Uri.parse(GlobalData.getPathColor(getIntent().getStringExtra("image"), this)).getPath());
        color_array = getApplicationContext().getResources().getStringArray(R.array.colors1);

        // InitViews must come first: InitViewAction calls performClick on views and listeners it
        // sets up, and InitViewAction1 fills ll_view_colormenu1.
        InitViews();
        setDimen();
        InitViewAction();
        InitViewAction1();

    }

    /**
     * Releases the drawing view's cache and background callback. Any exception, such as a view
     * without a background, is ignored, so destruction always completes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isInForeGround = false;

        try {
            paintView.destroyDrawingCache();
            paintView.clearAnimation();
            paintView.getBackground().setCallback(null);
            paintView.invalidate();
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();


        } catch (Exception e) {
        }
    }

    /**
     * Music stops whenever the screen leaves the foreground and onResume starts it again, so it
     * plays only while this activity is visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopService(new Intent(this, SoundService.class));
    }

    /**
     * Permission callback for the request made in checkAndRequestPermissions; the request code is
     * not checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both of the first two results must be granted before the save is retried; anything else
        // shows a toast and turns the save button back on.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

            iv_save.setClickable(false);
            saveImageInGallery();

        } else {
            Toast.makeText(this, "Accept all permission for used by app.", Toast.LENGTH_SHORT).show();
            iv_save.setClickable(true);
        }
    }

    /**
     * Starts music again if share.music is set, and records that the screen is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();


        if (share.music) {
            startService(new Intent(this, SoundService.class));
        }

        isInForeGround = true;

    }


    /**
     * Runs after a successful save: plays the completion sound, opens the saved-images screen,
     * then finishes the screen given by share.act and this one.
     */
    public void saveImage() {
        try {

            if (share.sound) {
                GlobalData.setMusic(getResources().getString(R.string.complate), FillPaintActivity.this);
            }

            // Tells the gallery screen which entry to show, and passes an empty "avairy" extra.
            GlobalData.selectGalleryImgPos = 1;
            Intent intent = new Intent(this, ViewSaveImagesActivity.class);
            intent.putExtra("avairy", "");
            startActivity(intent);

            // share.act 1 finishes MainActivity1.act and 2 finishes CustomDrawActivity.act; other
            // values finish neither.
            if (share.act == 1) {
                MainActivity1.act.finish();
            } else if (share.act == 2) {
                CustomDrawActivity.act.finish();
            }

            // An exception in the lines above skips this call, so the activity stays open and the
            // error is ignored.
            finish();

        } catch (Exception e) {
        }
    }

    /**
     * Brush-type picker. The activity argument is used only to load the font; the dialog is always
     * built on this activity.
     */
    public void showPaintTypeDialog(final Activity activity) {

        if (share.sound) {
            GlobalData.setMusic(getResources().getString(R.string.popup), FillPaintActivity.this);
        }

        Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(activity.getResources().getString(R.string.FontdinerdotcomHuggable), activity));
        final Dialog popup = new Dialog(FillPaintActivity.this);
        BounceView.addAnimTo(popup);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setContentView(R.layout.dialog1);
        popup.show();
        TextView txt = popup.findViewById(R.id.titletxt);
        txt.setTypeface(typeface);

        // The six buttons set brushType 0 to 5 (simple, star, triangle, heart, blur, radienD),
        // turn off the eraser and show the solid color row. They leave pos and the button
        // highlight unchanged.
        ImageButton simpleBrush = popup.findViewById(R.id.simplePaint);
        simpleBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.brushType = 0;
                paintView.is_Eraser = false;
                ll_view_colormenu.setVisibility(View.VISIBLE);
                ll_view_colormenu1.setVisibility(View.GONE);
                ll_eraser_size.setVisibility(View.GONE);
                popup.dismiss();
            }
        });
        ImageButton starBrush = popup.findViewById(R.id.start);
        starBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.brushType = 1;
                paintView.is_Eraser = false;
                ll_view_colormenu.setVisibility(View.VISIBLE);
                ll_view_colormenu1.setVisibility(View.GONE);
                ll_eraser_size.setVisibility(View.GONE);
                popup.dismiss();
            }
        });
        ImageButton triangleBrush = popup.findViewById(R.id.triangle);
        triangleBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.brushType = 2;
                paintView.is_Eraser = false;
                ll_view_colormenu.setVisibility(View.VISIBLE);
                ll_eraser_size.setVisibility(View.GONE);
                ll_view_colormenu1.setVisibility(View.GONE);
                popup.dismiss();
            }
        });
        ImageButton heartBrush = popup.findViewById(R.id.heart);
        heartBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.brushType = 3;
                paintView.is_Eraser = false;
                ll_view_colormenu.setVisibility(View.VISIBLE);
                ll_eraser_size.setVisibility(View.GONE);
                ll_view_colormenu1.setVisibility(View.GONE);
                popup.dismiss();
            }
        });
        ImageButton blurBrush = popup.findViewById(R.id.blur);
        blurBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.brushType = 4;
                paintView.is_Eraser = false;
                ll_view_colormenu.setVisibility(View.VISIBLE);
                ll_view_colormenu1.setVisibility(View.GONE);
                ll_eraser_size.setVisibility(View.GONE);
                popup.dismiss();
            }
        });

        ImageButton gradientBrush = popup.findViewById(R.id.radienD);
        gradientBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                paintView.brushType = 5;
                paintView.is_Eraser = false;
                ll_view_colormenu.setVisibility(View.VISIBLE);
                ll_view_colormenu1.setVisibility(View.GONE);
                ll_eraser_size.setVisibility(View.GONE);
                popup.dismiss();
            }
        });

    }

    /**
     * Writes GlobalData.bitmapPhoto to storage in the background while a non-cancelable progress
     * dialog blocks the screen, then reports on the UI thread.
     */
    class SaveImage extends AsyncTask<Void, Void, Void> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        Dialog pd;

        private SaveImage() {
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                // Creates the folder if needed; the file name is the current time as
                // yyyyMMdd_HHmmss, so each save gets a new file unless two saves happen in the
                // same second.
                File storagePathFile = new File(GlobalData.IMAGE_PATH);
                storagePathFile.mkdirs();
                // create a File object for the output file
                File outputFile = new File(storagePathFile, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg");
                FileOutputStream outStream = new FileOutputStream(outputFile);
                try {
                    // Quality 100 gives the largest output for formats that use it; the stream is
                    // closed only on this success path.
                    GlobalData.bitmapPhoto.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                    outStream.close();

                    // Registers the new file with the media scanner so galleries can list it; the
                    // callback only logs the result.
                    MediaScannerConnection.scanFile(FillPaintActivity.this, new String[]{outputFile.getAbsolutePath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.i("ExternalStorage", "Scanned " + path + ":");
                                    Log.i("ExternalStorage", "-> uri=" + uri);
                                }
                            });

                    // Publishes the path for other screens through GlobalData.
                    GlobalData.editedImageUri = Uri.parse(outputFile.getPath());

                } catch (Exception e) {
                    // Any write failure becomes an IOException caught below, which leaves
                    // savedfilepath unchanged.
                    throw new IOException();
                }

                // Set only on success; onPostExecute reports failure when it is still null.
                savedfilepath = GlobalData.editedImageUri.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {

                // Dismissed first so the toast and the next screen appear without the progress
                // dialog.
                if (pd.isShowing())
                    pd.dismiss();
                // A null path means no save succeeded; the save button is turned back on for
                // another try.
                if (savedfilepath == null) {
                    Toast.makeText(FillPaintActivity.this, "Fail to save image!", Toast.LENGTH_SHORT).show();
                    iv_save.setClickable(true);
                } else if (!is_saved) {

                    // The success path plays the sound, opens the gallery and finishes this
                    // activity through saveImage.
                    if (savedfilepath.length() != 0) {
                        Toast.makeText(FillPaintActivity.this, "" + getResources().getString(R.string.saved_successfully), Toast.LENGTH_SHORT).show();
                        saveImage();
                    }
                }
                // Reset after every result, so the next save is checked with a cleared value.
                is_saved = false;
            } catch (Exception e) {

            }
        }

        /**
         * Runs on the UI thread before doInBackground, showing a progress dialog the user cannot
         * cancel.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            pd = new Dialog(FillPaintActivity.this);
            pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pd.setContentView(R.layout.custom_dialog_progress);
            pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pd.setCancelable(false);
            pd.show();
        }
    }

}
