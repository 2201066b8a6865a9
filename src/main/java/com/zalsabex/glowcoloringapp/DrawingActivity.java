/*
 * Runs a drawing screen: a Linedraw2 panel is added inside a zoomable container that sits over a
 * background ImageView, with a strip of brush thumbnails read from assets, six eraser widths,
 * undo, redo, reset and a background chooser. Tool choices are written to static fields of share
 * (brushWidth, strokeWidth, eraseWidth) and then applied through the panel's setType, where 0 is
 * the eraser and each thumbnail at index i selects type i+1. Saving first snapshots the container
 * on the UI thread, then SaveImage writes the file in the background, and afterwards the screen
 * opens ViewSaveImagesActivity and finishes. Actions that need permissions record pendingAction,
 * so onRequestPermissionsResult can resume either the save or the background dialog. onCreate
 * empties the DBSplash tables, zeroes Linedraw2.cnt and must run InitViews, initClick and
 * setColorListView1 in that order.
 */
package com.zalsabex.glowcoloringapp;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.zalsabex.glowcoloringapp.Database.DBSplash;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.custombackground.CustomBackground;
import com.zalsabex.glowcoloringapp.view.Linedraw2;
import com.zalsabex.glowcoloringapp.view.ZoomLayout;
import com.teltevo.utils.Prefmanager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yalantis.ucrop.UCrop;

import hari.bounceview.BounceView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DrawingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Asset file names under "thumbs"; the index of each name is the brush type minus one and also
     * the child index of its thumbnail in ll_view_colormenu.
     */
    private String[] color_array;
    Prefmanager prefmanager;
    /**
     * The same Linedraw2 instance as drawingPanel; both are assigned in one expression in
     * InitViews.
     */
    public Linedraw2 mDrawingPanel;
    /**
     * 1 when the last permission-gated action was a save, 0 when it was opening the background
     * dialog; onRequestPermissionsResult reads it to know what to resume.
     */
    int pendingAction;
    Context context;
    /**
     * Static, so every instance shares it; InitViews reassigns undo, redo and reset to the current
     * activity's views each time it runs.
     */
    public static ImageButton btn_undo;
    public static ImageButton btn_redo;
    public ImageButton btn_save;
    private Linedraw2 drawingPanel;
    /**
     * Cleared in InitViews and on reset; nothing in this class sets it to true.
     */
    public static boolean save;
    public LinearLayout ll_view_colormenu;
    RelativeLayout mDrawingPanelLayout;
    private ImageView iv_menu_pen;
    private ImageView iv_menu_eraser;
    private ImageView iv_eraser_one;
    private ImageView iv_eraser_two;
    private ImageView iv_eraser_three;
    private ImageView iv_eraser_four;
    private ImageView iv_eraser_five;
    private ImageView iv_eraser_six;
    ImageButton iv_back;
    private ImageButton iv_menu_setting;
    /**
     * Index of the highlighted brush thumbnail; it is only stored here, while the highlight itself
     * is applied through layout params.
     */
    private int selected;
    private Point size;
    private ImageView iv_ads;
    /**
     * Created during field initialisation with this activity as its context, so it exists before
     * onCreate runs its cleanup loops.
     */
    DBSplash dbSplash = new DBSplash(DrawingActivity.this);
    /**
     * Reset to false after every save result; a true value would suppress the success toast and
     * the navigation in onPostExecute.
     */
    private boolean is_saved = false;
    private String savedfilepath;
    public LinearLayout ll_eraser_size;
    ZoomLayout sketchViewContainer;
    public static ImageButton iv_menu_reset;
    /**
     * Held as a field rather than a local so onActivityResult can dismiss the background chooser
     * once a camera, gallery or crop result arrives.
     */
    Dialog popup;
    /**
     * Snapshots taken when the size dialog opens, so its close button can restore the width it had
     * before the seek bar was moved.
     */
    double savedStrokeWidth;
    int savedBrushWidth;
    private ImageView aSketch_btnGallery;
    /**
     * 0 makes the size dialog edit share.brushWidth, any other value makes it edit
     * share.strokeWidth; setBtnPadding updates it.
     */
    public int selectedTool = 1;
    /**
     * Rotation counter for the promotional image in the size dialog, reloaded from preferences
     * each time the dialog opens.
     */
    public int MY_AD_POINT = 0;

    /**
     * Must run after setContentView, because every lookup here goes into the inflated layout, and
     * before initClick, which attaches listeners to the fields assigned here.
     */
    private void InitViews() {
        Display display = getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(size);

        mDrawingPanelLayout = findViewById(R.id.drawingPanelLayout);
        // The panel is created in code and added to the layout, and the same reference is kept in
        // both fields.
        mDrawingPanelLayout.addView(mDrawingPanel = drawingPanel = new Linedraw2(this));
        btn_redo = findViewById(R.id.btn_redo);
        btn_undo = findViewById(R.id.btn_undo);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setClickable(true);
        save = false;
        // Undo, redo and reset start disabled and dimmed to half alpha, because there is nothing
        // to undo on a fresh canvas.
        btn_redo.setEnabled(false);
        btn_redo.setAlpha(0.5f);
        btn_undo.setEnabled(false);
        btn_undo.setAlpha(0.5f);
        iv_menu_eraser = findViewById(R.id.iv_menu_eraser);
        iv_menu_pen = findViewById(R.id.iv_menu_pen);
        ll_view_colormenu = findViewById(R.id.ll_view_colormenu);
        ll_eraser_size = findViewById(R.id.ll_eraser_size);
        sketchViewContainer = findViewById(R.id.sketchContainer);
        iv_eraser_one = findViewById(R.id.iv_eraser_one);
        iv_eraser_two = findViewById(R.id.iv_eraser_two);
        iv_eraser_three = findViewById(R.id.iv_eraser_three);
        iv_eraser_four = findViewById(R.id.iv_eraser_foure);
        iv_eraser_five = findViewById(R.id.iv_eraser_five);
        iv_eraser_six = findViewById(R.id.iv_eraser_six);
        iv_back = findViewById(R.id.iv_back);
        iv_menu_setting = findViewById(R.id.iv_menu_setting);
        iv_menu_reset = findViewById(R.id.iv_menu_reset);
        iv_menu_reset.setAlpha(0.5f);
        iv_menu_reset.setEnabled(false);
        aSketch_btnGallery = findViewById(R.id.aSketch_btnGallery);
        // Starts in pen mode: the brush strip is visible and the eraser size row is hidden,
        // matching setType(1) at the end of onCreate.
        ll_view_colormenu.setVisibility(View.VISIBLE);
        ll_eraser_size.setVisibility(View.GONE);
    }


    /**
     * Shows a flower-style color wheel; OK applies the color and also dismisses the background
     * chooser that was passed in, while cancel leaves that chooser open.
     */
    private void openColorDialog(Dialog popup) {
        ColorPickerDialogBuilder
                .with(DrawingActivity.this)
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    // Colors are only applied on OK, so live selection changes are ignored.
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The popup is dismissed after the color is applied, so one OK closes both
                        // the wheel and the chooser.
                        changeBackgroundColor(selectedColor);
                        popup.dismiss();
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
     * Clears any photo from galleryImage and paints it a solid color built from the picked ARGB
     * int rendered as hex.
     */
    private void changeBackgroundColor(int selectedColor) {
        try {
            ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
            findViewById(R.id.galleryImage).setBackgroundResource(0);
            // Integer.toHexString drops leading zeros, so 0xFF336699 becomes "#ff336699" and
            // parses as ARGB, while 0x00000012 becomes "#12", which parseColor rejects, sending
            // control to the catch.
            findViewById(R.id.galleryImage).setBackgroundColor(Color.parseColor("#" + Integer.toHexString(selectedColor)));
        } catch (Exception ex) {
            ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
            findViewById(R.id.galleryImage).setBackgroundResource(0);
            // Any parse failure falls back to opaque white with the image already cleared.
            findViewById(R.id.galleryImage).setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Returns true only if write storage, read storage and camera are all granted; otherwise it
     * asks for all three with request code 0 and returns false, and the caller must wait for
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        boolean storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean readStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (storagePermission && readStoragePermission && cameraPermission) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);
        return false;
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size; the view must already be
     * laid out, because Bitmap.createBitmap throws for a zero width or height.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(returnedBitmap));
        return returnedBitmap;
    }

    /**
     * Decodes the cropped output through the content resolver, rotates it according to its EXIF
     * orientation and posts it as the background; read errors are only logged.
     */
    private void handleCropResult(@NonNull Intent data) {
        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            try {
                // rotateImageIfRequired opens EXIF using the URI path as a file path, so a failure
                // to read it surfaces as the IOException caught below.
                setBackgroundImage(rotateImageIfRequired(MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri), resultUri));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "cannot retrieve cropped image...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the crop error's message, or a generic toast when the result carries no Throwable.
     */
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(DrawingActivity.this, "Unexpectated error....", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes every button to this activity's onClick, which tells them apart by identity, so each
     * view has to be assigned in InitViews before this runs.
     */
    private void initClick() {
        this.btn_redo.setOnClickListener(this);
        this.btn_undo.setOnClickListener(this);
        this.btn_save.setOnClickListener(this);
        this.iv_menu_eraser.setOnClickListener(this);
        this.iv_menu_pen.setOnClickListener(this);
        this.iv_eraser_one.setOnClickListener(this);
        this.iv_eraser_two.setOnClickListener(this);
        this.iv_eraser_three.setOnClickListener(this);
        this.iv_eraser_four.setOnClickListener(this);
        this.iv_eraser_five.setOnClickListener(this);
        this.iv_eraser_six.setOnClickListener(this);
        this.iv_back.setOnClickListener(this);
        this.iv_menu_setting.setOnClickListener(this);
        this.iv_menu_reset.setOnClickListener(this);
        this.aSketch_btnGallery.setOnClickListener(this);
    }

    /**
     * Builds the background chooser: twelve preset color cards, nine drawable backgrounds, the
     * color wheel, and a camera/gallery panel that is swapped in place of the drawable grid.
     */
    private void openBackgroundDialog() {

        // Plays the popup sound only when share.sound is on, the same guard used by every dialog
        // in this class.
        if (share.sound) {
            GlobalData.setMusic(context.getResources().getString(R.string.popup), context);
        }
        // Assigned to the field, not a local, so later results from the camera, gallery or crop
        // can close it.
        popup = new Dialog(DrawingActivity.this);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setContentView(R.layout.colordailog);
        BounceView.addAnimTo(popup);
        popup.show();
        // The font file path is resolved through GlobalData.getMusic with a font resource string
        // and then loaded from disk for the dialog's two titles.
        Typeface tf1 = Typeface.createFromFile(GlobalData.getMusic(context.getResources().getString(R.string.FontdinerdotcomHuggable), context));
        TextView txt = popup.findViewById(R.id.txt);
        txt.setTypeface(tf1);
        txt = popup.findViewById(R.id.txt1);
        txt.setTypeface(tf1);
        ImageView colorpicker = popup.findViewById(R.id.colorpicker);
        colorpicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColorDialog(popup);
            }
        });

        // Each preset card clears the photo and the drawable background before setting a fixed
        // solid color, and then closes the chooser.
        final CardView color1 = popup.findViewById(R.id.color1);
        color1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                // Clearing the drawable first matters because a drawable set by a bg button would
                // otherwise stay behind the new color.
                findViewById(R.id.galleryImage).setBackgroundDrawable(null);
                findViewById(R.id.galleryImage).setBackgroundColor(Color.parseColor("#F4C735"));
                popup.dismiss();
            }
        });
        final CardView color2 = popup.findViewById(R.id.color2);

        color2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(null);
                findViewById(R.id.galleryImage).setBackgroundColor(Color.parseColor("#F99E28"));
                popup.dismiss();
            }
        });
        final CardView color3 = popup.findViewById(R.id.color3);

        color3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(null);
                findViewById(R.id.galleryImage).setBackgroundColor(Color.parseColor("#EC8020"));
                popup.dismiss();
            }
        });
        final CardView color5 = popup.findViewById(R.id.color5);

        color5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(null);
                findViewById(R.id.galleryImage).setBackgroundColor(Color.parseColor("#DA5612"));
                popup.dismiss();
            }
        });
        final CardView color6 = popup.findViewById(R.id.color6);

        color6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(null);
                findViewById(R.id.galleryImage).setBackgroundColor(Color.parseColor("#FF5C96"));
                popup.dismiss();
            }
        });
        final CardView color7 = popup.findViewById(R.id.color7);

        color7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(null);
                findViewById(R.id.galleryImage).setBackgroundColor(Color.parseColor("#FB4885"));
                popup.dismiss();
            }
        });
        final CardView color8 = popup.findViewById(R.id.color8);

        color8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(null);
                findViewById(R.id.galleryImage).setBackgroundColor(Color.parseColor("#A156B4"));
                popup.dismiss();
            }
        });
        final CardView color9 = popup.findViewById(R.id.color9);

        color9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(null);
                findViewById(R.id.galleryImage).setBackgroundColor(Color.parseColor("#498BF9"));
                popup.dismiss();
            }
        });
        final CardView color10 = popup.findViewById(R.id.color10);

        color10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(null);
                findViewById(R.id.galleryImage).setBackgroundColor(Color.parseColor("#356CC9"));
                popup.dismiss();
            }
        });
        final CardView color11 = popup.findViewById(R.id.color11);

        color11.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(null);
                findViewById(R.id.galleryImage).setBackgroundColor(Color.parseColor("#2196DA"));
                popup.dismiss();
            }
        });
        final CardView color12 = popup.findViewById(R.id.color12);

        color12.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(null);
                findViewById(R.id.galleryImage).setBackgroundColor(Color.parseColor("#00BC9E"));
                popup.dismiss();
            }
        });
        final CardView color13 = popup.findViewById(R.id.color13);

        color13.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(null);
                findViewById(R.id.galleryImage).setBackgroundColor(Color.parseColor("#009A87"));
                popup.dismiss();
            }
        });
        final CardView color14 = popup.findViewById(R.id.color14);

        color14.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(null);
                findViewById(R.id.galleryImage).setBackgroundColor(Color.parseColor("#00CC77"));
                popup.dismiss();
            }
        });
        final CardView color15 = popup.findViewById(R.id.color15);

        color15.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(null);
                findViewById(R.id.galleryImage).setBackgroundColor(Color.parseColor("#00AE65"));
                popup.dismiss();
            }
        });
        // Shows the camera/gallery panel and the close button over the drawable grid; closeL
        // reverses all three visibility changes.
        ImageView cameraL = popup.findViewById(R.id.cameraL);
        cameraL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.findViewById(R.id.cameraLL).setVisibility(View.VISIBLE);
                popup.findViewById(R.id.bgL).setVisibility(View.INVISIBLE);
                popup.findViewById(R.id.closeL).setVisibility(View.VISIBLE);
            }
        });
        // Each bg button clears any photo and sets one packaged drawable as the background, then
        // closes the chooser.
        ImageView bg11 = popup.findViewById(R.id.bg1);
        bg11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(getResources().getDrawable(R.drawable.grass_11));
                popup.dismiss();
            }
        });
        ImageView bg12 = popup.findViewById(R.id.bg2);
        bg12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(getResources().getDrawable(R.drawable.grass_12));
                popup.dismiss();
            }
        });
        ImageView bg13 = popup.findViewById(R.id.bg3);
        bg13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(getResources().getDrawable(R.drawable.grass_13));
                popup.dismiss();
            }
        });
        ImageView bg14 = popup.findViewById(R.id.bg4);
        bg14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(getResources().getDrawable(R.drawable.grass_14));
                popup.dismiss();
            }
        });
        ImageView bg15 = popup.findViewById(R.id.bg5);
        bg15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(getResources().getDrawable(R.drawable.grass_15));
                popup.dismiss();
            }
        });
        ImageView bg16 = popup.findViewById(R.id.bg6);
        bg16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(getResources().getDrawable(R.drawable.grass_16));
                popup.dismiss();
            }
        });
        ImageView bg17 = popup.findViewById(R.id.bg7);
        bg17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(getResources().getDrawable(R.drawable.grass_17));
                popup.dismiss();
            }
        });
        ImageView bg18 = popup.findViewById(R.id.bg8);
        bg18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(getResources().getDrawable(R.drawable.grass_18));
                popup.dismiss();
            }
        });
        ImageView bg19 = popup.findViewById(R.id.bg9);
        bg19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(getResources().getDrawable(R.drawable.grass_19));
                popup.dismiss();
            }
        });


        ImageButton closeL = popup.findViewById(R.id.closeL);

        closeL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.findViewById(R.id.cameraLL).setVisibility(View.INVISIBLE);
                popup.findViewById(R.id.closeL).setVisibility(View.INVISIBLE);
                popup.findViewById(R.id.bgL).setVisibility(View.VISIBLE);
            }
        });
        // The camera and gallery buttons leave the chooser open; onActivityResult dismisses it
        // only when a usable image comes back.
        ImageButton camera = popup.findViewById(R.id.camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhotoFromCamera();
            }

        });
        ImageButton gallery = popup.findViewById(R.id.gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosePhotoFromGallary();
            }
        });

    }

    /**
     * Maps an EXIF orientation code to a matrix that undoes it: flips become a -1 scale, and
     * transpose and transverse are a ±90° rotation followed by a horizontal flip.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                // NORMAL and unknown codes, including UNDEFINED, return the same bitmap untouched
                // and do not recycle it.
                return bitmap;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180.0f);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90.0f);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90.0f);
                break;
            default:
                return bitmap;
        }
        try {
            // The source is recycled only after the transformed copy is made; on OutOfMemoryError
            // the source stays alive and null is returned, so callers receive null in that case.
            Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rotates by the given degrees into a new filtered bitmap and recycles the input, so the
     * caller must not use img afterwards.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Handles only the three pure rotations, for example ROTATE_90 gives rotateImage(img, 90);
     * flips and every other code return the image unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        ExifInterface ei = new ExifInterface(selectedImage.getPath());
        switch (ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    /**
     * Runs the save as an AsyncTask: the snapshot happens in onPreExecute on the UI thread and the
     * file write happens in doInBackground.
     */
    private void saveImageInGallery() {
        new SaveImage().execute();
    }

    /**
     * Fills ll_view_colormenu with one thumbnail per asset in "thumbs", raising the selected one
     * by using different margins, and then restores the previously chosen eraser width.
     */
    private void setColorListView1() {

        // Both params use the same square size; the selected thumbnail gets a 10px bottom margin,
        // while the others get a top margin of _10sp and no bottom margin, which shifts them down
        // relative to the selected one.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.width3), (int) getResources().getDimension(R.dimen.width3));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.width3), (int) getResources().getDimension(R.dimen.width3));
        params2.bottomMargin = 0;
        params1.bottomMargin = 10;
        params2.topMargin = (int) getResources().getDimension(R.dimen._10sp);

        try {
            this.color_array = getAssets().list("thumbs");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Index 0 starts highlighted to match the thumbnail layout below.
        setSelected(0);
        ImageLoader.getInstance();
        // Builds a DisplayImageOptions object without storing it; the thumbnails are actually
        // loaded with Glide.
        new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();


        for (int type = 0; type < this.color_array.length; type++) {
            View childview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.color_item, null);

            try {
                ImageView thumb = childview.findViewById(R.id.imageBack);
                // Loads the thumbnail straight from the APK assets through the android_asset file
                // URI.
                Glide.with(this).load(Uri.parse("file:///android_asset/thumbs/" + this.color_array[type])).into(thumb);
                if (this.selected == type) {
                    thumb.setLayoutParams(params1);

                } else {
                    thumb.setLayoutParams(params2);
                }

            } catch (Exception e1) {
            }
            {
                // pos captures the loop index for the listener, and it matches the child index
                // because children are added in the same order.
                final int pos = type;
                childview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Thumbnail i selects panel type i+1, because type 0 is reserved for the
                        // eraser.
                        mDrawingPanel.setType(pos + 1);
                        setSelected(pos);

                        // Re-applies the params to every child so that only the tapped index keeps
                        // the raised layout.
                        for (int i = 0; i < ll_view_colormenu.getChildCount(); i++) {

                            ImageView itemThumb = ll_view_colormenu.getChildAt(i).findViewById(R.id.imageBack);
                            if (pos == i) {
                                itemThumb.setLayoutParams(params1);

                            } else {
                                itemThumb.setLayoutParams(params2);

                            }
                        }
                    }
                });
            }
            ll_view_colormenu.addView(childview);
        }
        // The six eraser widths 7, 11, 15, 19, 23 and 27 map to the six buttons; performClick
        // reuses onClick to set the highlight and the width, and any other value selects none.
        switch (share.eraseWidth) {
            case 7:
                // This click also switches the panel to type 0, which is why onCreate calls
                // setType(1) again after this method.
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
     * Dims the non-selected eraser buttons to 0.5 and shows the chosen one at full alpha.
     */
    private void setEraserAlpha(double one, double two, double three, double four, double five, double six) {
        this.iv_eraser_one.setAlpha((float) one);
        this.iv_eraser_two.setAlpha((float) two);
        this.iv_eraser_three.setAlpha((float) three);
        this.iv_eraser_four.setAlpha((float) four);
        this.iv_eraser_five.setAlpha((float) five);
        this.iv_eraser_six.setAlpha((float) six);
    }

    /**
     * The value 15 marks the chosen tool: the first argument maps to selectedTool 0, the second to
     * 1 and the third to 2; only the pen and eraser buttons receive padding, and the first
     * argument is checked but not applied as padding.
     */
    private void setBtnPadding(int one, int two, int three) {

        if (one == 15) {
            selectedTool = 0;
        } else if (two == 15) {
            selectedTool = 1;
        } else if (three == 15) {
            selectedTool = 2;
        }
        this.iv_menu_pen.setPadding(two, two, two, two);
        this.iv_menu_eraser.setPadding(three, three, three, three);
    }

    /**
     * A non-cancelable confirmation dialog; confirming clears the drawing, the zoom, the undo/redo
     * state and the background, and disables reset again.
     */
    private void showResetDialog() {
        if (share.sound) {
            GlobalData.setMusic(context.getResources().getString(R.string.popup), context);
        }
        final Typeface tf1 = Typeface.createFromFile(GlobalData.getMusic(context.getResources().getString(R.string.FontdinerdotcomHuggable), context));
        final Dialog popup = new Dialog(this);
        BounceView.addAnimTo(popup);
        popup.setCancelable(false);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setContentView(R.layout.reset_dialog);
        popup.show();
        TextView txt = popup.findViewById(R.id.txt);
        txt.setTypeface(tf1);
        txt = popup.findViewById(R.id.txt1);
        txt.setTypeface(tf1);
        popup.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        popup.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popup.dismiss();
                DrawingActivity.save = false;
                // The zoom is reset before the panel is cleared, so the emptied canvas is shown at
                // its base scale.
                sketchViewContainer.resetScale();
                mDrawingPanel.reset();
                DrawingActivity.btn_redo.setEnabled(false);
                DrawingActivity.btn_redo.setAlpha(0.5f);
                DrawingActivity.btn_undo.setEnabled(false);
                DrawingActivity.btn_undo.setAlpha(0.5f);
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(null);
                // The background is reset to black with no image or drawable, which differs from
                // the white fallback in changeBackgroundColor.
                findViewById(R.id.galleryImage).setBackgroundColor(Color.BLACK);
                DrawingActivity.iv_menu_reset.setAlpha(0.5f);
                DrawingActivity.iv_menu_reset.setEnabled(false);
            }

        });
    }

    /**
     * Opens a width dialog for the current tool with a rotating promotional image; close restores
     * the width captured on entry, done keeps the new value.
     */
    private void showPenSizeDialog() {
        if (share.sound) {
            GlobalData.setMusic(context.getResources().getString(R.string.popup), context);
        }
        savedBrushWidth = share.brushWidth;
        savedStrokeWidth = share.strokeWidth;
        final Dialog popup = new Dialog(DrawingActivity.this);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setContentView(R.layout.custom_set);
        BounceView.addAnimTo(popup);
        popup.show();
        iv_ads = popup.findViewById(R.id.iv_ads);
        // The stored counter cycles 1→2→3→1 (0 is also followed by 2), and the value read now
        // picks the image: 3 and 0 give dialog_ad_2, 2 gives dialog_ad_3, and 1 gives dialog_ad_1.
        MY_AD_POINT = prefmanager.getIntZero(Prefmanager.KEY_SETTING_AD);
        if (MY_AD_POINT == 3) {
            prefmanager.setInt(Prefmanager.KEY_SETTING_AD, 1);
        } else if (MY_AD_POINT == 2) {
            prefmanager.setInt(Prefmanager.KEY_SETTING_AD, 3);
        } else {
            prefmanager.setInt(Prefmanager.KEY_SETTING_AD, 2);
        }
        if (MY_AD_POINT % 3 == 0) {
            Glide.with(this).load(R.drawable.dialog_ad_2).placeholder(R.drawable.dialog_ad_2).error(R.drawable.dialog_ad_2).into(iv_ads);
            iv_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Tries a market: URI first and falls back to the web store page when no
                        // app can handle it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.promo.first")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.promo.first")));
                    }
                }
            });
        } else if (MY_AD_POINT % 2 == 0) {
            Glide.with(this).load(R.drawable.dialog_ad_3).placeholder(R.drawable.dialog_ad_3).error(R.drawable.dialog_ad_3).into(iv_ads);
            iv_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.promo.second")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.promo.second")));
                    }
                }
            });
        } else {
            Glide.with(this).load(R.drawable.dialog_ad_1).placeholder(R.drawable.dialog_ad_1).error(R.drawable.dialog_ad_1).into(iv_ads);
            iv_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.promo.third")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.promo.third")));
                    }
                }
            });
        }
        Typeface tf1 = Typeface.createFromFile(GlobalData.getMusic(context.getResources().getString(R.string.FontdinerdotcomHuggable), context));
        TextView stroketxt = popup.findViewById(R.id.stroketxt);
        stroketxt.setTypeface(tf1);
        popup.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only the width of the current tool was changed, so only that snapshot is
                // restored before the panel's type is set again.
                if (selectedTool == 0) {
                    share.brushWidth = savedBrushWidth;
                } else {
                    share.strokeWidth = savedStrokeWidth;
                }
                // The same setType call made after every seek-bar change.
                mDrawingPanel.setType(mDrawingPanel.type);
                popup.dismiss();
            }
        });
        popup.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        SeekBar seekbar = popup.findViewById(R.id.sb_img_seekbar);
        // Positions 0..20 map to widths 2..22.
        seekbar.setMax(20);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Worked example for progress p: the value becomes 10p+20, then divided by 5 gives
                // 2p+4, and times 50/100 gives p+2, so p=5 yields 7 for the brush (int) and 7.0
                // for the stroke (double).
                progress = (10 * progress) + 20;
                if (selectedTool == 0) {
                    share.brushWidth = (progress / 5) * 50 / 100;
                } else {
                    share.strokeWidth = (((double) progress) / 5) * 50 / 100;
                }

                mDrawingPanel.setType(mDrawingPanel.type);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Inverse of the mapping above, giving progress = width−2, e.g. a width of 7 gives 5; the
        // listener is already attached, so this call can fire it and snap a fractional stroke such
        // as 3.5 to progress 1 and therefore 3.0.
        if (selectedTool == 0) {
            seekbar.setProgress((int) (((share.brushWidth * 100 / 50) * 5 - 20) / 10));
        } else {
            seekbar.setProgress((int) (((share.strokeWidth * 100 / 50) * 5 - 20) / 10));
        }

    }

    /**
     * Saves the current container snapshot held in GlobalData.bitmapPhoto to a timestamped file
     * under GlobalData.IMAGE_PATH, then reports success and moves on to the saved-images screen.
     */
    class SaveImage extends AsyncTask<Void, Void, Void> {
        /**
         * Progress dialog created in onPreExecute and dismissed in onPostExecute.
         */
        Dialog dialog;

        private SaveImage() {
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            // Marks the save as the pending action before the permission check, so a grant
            // arriving in onRequestPermissionsResult restarts the save.
            pendingAction = 1;
            try {
                // Without all three permissions nothing is written and savedfilepath stays
                // unchanged.
                if (checkAndRequestPermissions()) {
                    File myDir = new File(GlobalData.IMAGE_PATH);
                    myDir.mkdirs();
                    // The file name follows the pattern yyyyMMdd_HHmmss with a .jpeg extension, so
                    // two saves within the same second would resolve to the same file.
                    File file = new File(myDir, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg");
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // Compressed as PNG; the quality argument of 100 is ignored by the PNG
                        // format.
                        GlobalData.bitmapPhoto.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        // A media scan lets the gallery index the new file; its completion
                        // callback does nothing.
                        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                        GlobalData.editedImageUri = Uri.parse(file.getPath());
                    } catch (Exception e) {
                        // Any write failure is rethrown as an IOException and logged by the outer
                        // catch, which leaves savedfilepath unset.
                        throw new IOException();
                    }
                    savedfilepath = GlobalData.editedImageUri.getPath();
                }
            } catch (Exception ex) {
                ex.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (dialog.isShowing())
                    dialog.dismiss();

                if (!is_saved) {
                    // A non-empty path triggers the success toast and then saveImage, which
                    // finishes this activity.
                    if (savedfilepath.length() != 0) {
                        Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.saved_successfully), Toast.LENGTH_SHORT).show();
                        saveImage();
                    }
                }
                is_saved = false;
            } catch (Exception e) {
            }

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(DrawingActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_progress);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();
            // The scale is reset before the snapshot so the saved image is captured at the base
            // zoom level.
            sketchViewContainer.resetScale();
            GlobalData.bitmapPhoto = DrawingActivity.getBitmapFromView(sketchViewContainer);
        }
    }

    /**
     * Asks a camera app to write to temp.jpg in the external storage root using request code 1;
     * onActivityResult looks for that file by name.
     */
    private void takePhotoFromCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        // getUri supplies a FileProvider content URI on API 24 and above.
        intent.putExtra("output", getUri(file, context));
        startActivityForResult(intent, 1);
    }

    /**
     * Picks an image from external media with request code 2; the selected URI comes back in the
     * result data.
     */
    public void choosePhotoFromGallary() {
        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
    }

    public Uri getUri(File outputMediaFile, Context context) {
        return Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", outputMediaFile) : Uri.fromFile(outputMediaFile);
    }

    /**
     * Dispatches by request code: 1 is the camera file, 2 is the gallery pick, and 69 is a crop
     * result; a result code of 96 goes to the crop error handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri selectImage;
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Starts or stops the sound service to match share.music on return from the
                // picker.
                if (share.music) {
                    startService(new Intent(getApplicationContext(), SoundService.class));
                } else {
                    stopService(new Intent(getApplicationContext(), SoundService.class));
                }
                // Finds temp.jpg by scanning the storage root; a null listing is treated as empty.
                File[] files = new File(Environment.getExternalStorageDirectory().toString()).listFiles();
                File file = null;
                for (File temp : files != null ? files : new File[0]) {
                    if (temp.getName().equals("temp.jpg")) {
                        file = temp;
                        break;
                    }
                }
                if (file != null) {
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    try {
                        selectImage = Uri.fromFile(file);
                        // A two-pass decode: the first pass reads only the bounds to compute
                        // inSampleSize, and the second decodes the downsampled pixels from a
                        // freshly opened stream, because the first stream has already been
                        // consumed.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectImage), null, options);
                        int inSampleSize = CustomBackground.calculateInSampleSize(options);
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = inSampleSize;
                        Bitmap bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectImage), null, options);
                        ExifInterface exif;
                        try {
                            exif = new ExifInterface(selectImage.getPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            exif = null;
                        }
                        // A missing or unreadable EXIF is treated as UNDEFINED, which rotateBitmap
                        // returns unchanged.
                        setBackgroundImage(DrawingActivity.rotateBitmap(bitmap, exif == null ? ExifInterface.ORIENTATION_UNDEFINED : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)));
                        return;
                    } catch (FileNotFoundException e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
            } else if (requestCode == 2) {
                if (share.music) {
                    startService(new Intent(getApplicationContext(), SoundService.class));
                } else {
                    stopService(new Intent(getApplicationContext(), SoundService.class));
                }
                // The gallery result is decoded with the same two-pass sampling but without any
                // EXIF rotation.
                selectImage = data.getData();
                if (selectImage != null) {
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectImage), null, options);
                        options.inSampleSize = CustomBackground.calculateInSampleSize(options);
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectImage), null, options);
                        setBackgroundImage(bitmap);
                        return;
                    } catch (FileNotFoundException e22) {
                        e22.printStackTrace();
                        return;
                    }
                }
            } else {
                // Other request codes return silently; only 69 closes the chooser and hands the
                // result to handleCropResult.
                if (requestCode == 69) {
                    if (popup.isShowing()) {
                        popup.dismiss();
                    }
                    handleCropResult(data);
                    return;
                }
                return;
            }
            // Reached only when the camera file or the gallery URI was missing, because every
            // other path returns earlier.
            Toast.makeText(this, "Cannot retrieve selected image....", Toast.LENGTH_SHORT).show();
        } else if (resultCode == 96) {
            handleCropError(data);
        }
    }

    /**
     * If Linedraw2.cnt is above 1, asks for confirmation before leaving; otherwise it releases the
     * panel and finishes at once.
     */
    public void onBackPressed() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        // cnt is the same counter that gates saving in onClick, and onCreate zeroes it.
        if (Linedraw2.cnt > 1) {
            if (share.sound) {
                GlobalData.setMusic(context.getResources().getString(R.string.popup), context);
            }
            final Typeface tf1 = Typeface.createFromFile(GlobalData.getMusic(context.getResources().getString(R.string.FontdinerdotcomHuggable), context));
            final Dialog popup = new Dialog(this);
            BounceView.addAnimTo(popup);
            popup.setCancelable(false);
            popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setContentView(R.layout.exit_dialog);
            popup.show();
            TextView txt = popup.findViewById(R.id.txt);
            txt.setTypeface(tf1);
            txt = popup.findViewById(R.id.txt1);
            txt.setTypeface(tf1);
            popup.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    popup.dismiss();
                }
            });
            popup.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    popup.dismiss();
                    // The panel's remove() runs before finish on both exit paths.
                    drawingPanel.remove();
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();
                    finish();
                }
            });
            return;
        }
        drawingPanel.remove();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        finish();
    }

    /**
     * Handles every button registered in initClick, matching each one by reference.
     */
    public void onClick(View v) {
        if (v == btn_undo) {
            this.mDrawingPanel.undo();
        } else if (v == btn_redo) {
            this.mDrawingPanel.redo();
        } else if (v == iv_menu_eraser) {
            // Eraser mode: type 0, the eraser size row is shown and the brush strip hidden; the
            // pen branch below reverses this with type 1.
            setBtnPadding(0, 0, 15);
            mDrawingPanel.setType(0);
            ll_view_colormenu.setVisibility(View.GONE);
            ll_eraser_size.setVisibility(View.VISIBLE);


        } else if (v == iv_menu_pen) {
            setBtnPadding(0, 15, 0);
            mDrawingPanel.setType(1);
            ll_view_colormenu.setVisibility(View.VISIBLE);
            ll_eraser_size.setVisibility(View.GONE);


        } else if (v == iv_eraser_one) {
            // Each eraser button stores its width in share.eraseWidth, which setColorListView1
            // reads to restore the selection; the widths step by 4 from 7 to 27.
            share.eraseWidth = 7;
            mDrawingPanel.setType(0);
            setEraserAlpha(1, 0.5, 0.5, 0.5, 0.5, 0.5);

        } else if (v == iv_eraser_two) {
            setEraserAlpha(0.5, 1, 0.5, 0.5, 0.5, 0.5);
            share.eraseWidth = 11;
            mDrawingPanel.setType(0);

        } else if (v == iv_eraser_three) {
            setEraserAlpha(0.5, 0.5, 1, 0.5, 0.5, 0.5);
            share.eraseWidth = 15;
            mDrawingPanel.setType(0);

        } else if (v == iv_eraser_four) {
            setEraserAlpha(0.5, 0.5, 0.5, 1, 0.5, 0.5);
            share.eraseWidth = 19;
            mDrawingPanel.setType(0);

        } else if (v == iv_eraser_five) {
            setEraserAlpha(0.5, 0.5, 0.5, 0.5, 1, 0.5);
            share.eraseWidth = 23;
            mDrawingPanel.setType(0);

        } else if (v == iv_eraser_six) {
            setEraserAlpha(0.5, 0.5, 0.5, 0.5, 0.5, 1);
            share.eraseWidth = 27;
            mDrawingPanel.setType(0);

        } else if (v == iv_back) {
            onBackPressed();
        } else if (v == this.btn_save) {
            // Saving requires Linedraw2.cnt above 1; the button stays unclickable until the
            // activity is recreated, since nothing in this class makes it clickable again after a
            // save.
            if (Linedraw2.cnt > 1) {
                btn_save.setClickable(false);
                saveImageInGallery();

            } else {

                Toast.makeText(DrawingActivity.this, "Oppss....No Drawing find out..", Toast.LENGTH_LONG).show();

            }
        } else if (v == iv_menu_setting) {
            showPenSizeDialog();
        } else if (v == iv_menu_reset) {
            showResetDialog();
        } else if (v == aSketch_btnGallery) {
            // Records the background dialog as the pending action before a permission prompt can
            // interrupt it.
            pendingAction = 0;
            if (checkAndRequestPermissions()) {
                openBackgroundDialog();
            }
        }
    }

    /**
     * Sets up a fresh session: empties both DBSplash tables, zeroes the panel's counter, builds
     * the views and ends in pen mode.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        setContentView(R.layout.activity_drawing);
        prefmanager = new Prefmanager(this);
        if (share.music) {
            startService(new Intent(this, SoundService.class));
        }
        context = this;
        // Removes rows one call at a time until the count reaches zero, whereas onPause and
        // onDestroy make a single call each.
        while (dbSplash.numberOfRowsOfRedo() > 0) {
            dbSplash.RemoveDataOfRedo();
        }
        while (dbSplash.numberOfRows() > 0) {
            dbSplash.RemoveData();
        }
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Linedraw2.cnt = 0;
        InitViews();
        initClick();
        // Must follow initClick, because its performClick on an eraser button relies on the
        // listeners already being attached.
        setColorListView1();
        // Run last so pen mode overrides the eraser type set by that performClick, and
        // selectedTool ends up as 1.
        setBtnPadding(0, 15, 0);
        mDrawingPanel.setType(1);
    }

    /**
     * Removes the thumbnail views, clears both DBSplash tables once and stops the sound service
     * before the superclass teardown.
     */
    public void onDestroy() {
        this.ll_view_colormenu.removeAllViews();
        this.dbSplash.RemoveDataOfRedo();
        this.dbSplash.RemoveData();
        new SaveImage().cancel(true);
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        stopService(new Intent(this, SoundService.class));
        super.onDestroy();
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Leaving the screen clears both DBSplash tables and stops the sound service; onResume
     * restarts the service only when share.music is on.
     */
    public void onPause() {
        this.dbSplash.RemoveDataOfRedo();
        this.dbSplash.RemoveData();
        new SaveImage().cancel(true);
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        stopService(new Intent(this, SoundService.class));
        super.onPause();
    }

    /**
     * Proceeds only if all three requested permissions were granted, then resumes whichever action
     * pendingAction recorded: 1 saves, anything else opens the background chooser.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED || grantResults[2] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Accept all permission for used by app.", Toast.LENGTH_SHORT).show();
        } else if (pendingAction == 1) {
            this.btn_save.setClickable(false);
            saveImageInGallery();
        } else {
            openBackgroundDialog();
        }
    }

    public void onResume() {
        super.onResume();
        if (share.music) {
            startService(new Intent(this, SoundService.class));
        }
    }

    /**
     * Plays the completion sound when sound is on, then opens the saved-images screen with gallery
     * position 1 and finishes, so Back does not return to this drawing.
     */
    public void saveImage() {
        if (share.sound) {
            GlobalData.setMusic(getResources().getString(R.string.complate), this);
        }
        GlobalData.selectGalleryImgPos = 1;
        Intent intent = new Intent(this, ViewSaveImagesActivity.class);
        intent.putExtra("avairy", "");
        startActivity(intent);
        finish();
    }

    /**
     * Posts to the container's message queue, so the change runs on the UI thread; it clears both
     * background setters so that only the bitmap shows.
     */
    public void setBackgroundImage(final Bitmap bitmap) {
        sketchViewContainer.post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.galleryImage).setBackground(null);
                findViewById(R.id.galleryImage).setBackgroundDrawable(null);
                ((ImageView) findViewById(R.id.galleryImage)).setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Only stores the index; the thumbnail highlight is updated separately through layout params.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }
}
