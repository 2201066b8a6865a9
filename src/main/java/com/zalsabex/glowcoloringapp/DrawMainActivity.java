/*
 * Runs the drawing screen: a MyDrawingView canvas sits over a background ImageView, with textured
 * flower and pencil brushes, an eraser with six sizes, palette or colourful painting, undo and
 * redo through the UndoManager singleton, a background picker (solid colour, pattern, or a photo
 * from the camera or gallery) and saving of the combined picture. Brush choice, per-brush stroke
 * width, opacity and background mode are kept in the "My_Flowers" SharedPreferences file. Control
 * moves in a cycle. onCreate builds the settings dialog and then calls init. onResume reloads the
 * brush through loadBrushFromPrefs, redraws the background and restores the saved canvas snapshot.
 * onPause, onStop and onDestroy persist the brush state, recycle the brush bitmaps, release the
 * undo history and write the canvas to a temp bitmap. The fields currentBrushMode,
 * currentTextureBrush and currentTextureBrushMode carry state between these paths: the first is
 * the active tool and the other two are the last textured brush.
 */
package com.zalsabex.glowcoloringapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.StrictMode;
import android.os.StrictMode.VmPolicy;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.custombackground.CustomBackground;
import com.teltevo.utils.Global;
import com.teltevo.utils.Prefmanager;
import com.jallavo.basedraw.asm.StyleFactory;
import com.jallavo.basedraw.asm.StyleFactory.StyleType;
import com.jallavo.basedraw.processdata.UndoManager;

import hari.bounceview.BounceView;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Handles the toolbar, eraser-size and save buttons through onClick, and the two seekbars in the
 * settings dialog through onProgressChanged. The helpers saveImageInGallery, loadTempBitmap and
 * saveBitmapToTemp are inherited rather than defined here.
 */
public class DrawMainActivity extends DrawFunctionsActivity implements OnClickListener, OnSeekBarChangeListener {
	public MyDrawingView drawingView;
	public ImageButton currPaint;
	public Context context;
	private SeekBar brushSize, opacitySize;
	private ImageButton currBrush;
	/**
	 * These fields are static, so they hold the views of whichever instance ran init most
	 * recently, and code outside the class can reach them through the class name.
	 */
	public static ImageButton undoButton, redoButton, clearButton;
	/**
	 * Mirrors the canvas's colourful flag so that brushClicked and the draw button can reapply it
	 * after creating a new style.
	 */
	private boolean colorfulMode = false;
	/**
	 * Holds the active tool. The value 1 means the eraser, 2 to 18 a flower brush number, and 24
	 * the pencil. It indexes ClassData.brushKeys for the per-brush stroke width and is persisted
	 * by saveBrushState.
	 */
	private int currentBrushMode = 1;
	private ImageView drawButton, newButton;
	private ImageView eraserButton;
	private ImageView backImage;
	/**
	 * Holds the bitmaps DrawShortData.loadBrushBitmaps returned for the active brush. They are
	 * handed to the canvas with setBrushData and released through DrawShortData.recycleBitmaps
	 * before a switch and on leaving the screen.
	 */
	private Bitmap[] currentBlush;
	float f;
	LinearLayout ll_view_colormenu, ll_eraser_size,ll_view_flower;
	ImageView iv_eraser_one, iv_eraser_two, iv_eraser_three, iv_eraser_foure, iv_eraser_five, iv_eraser_six;
	public ImageButton iv_back;
	public ImageButton iv_menu_setting;
	public ImageButton iv_save;
	/**
	 * Holds the number and style of the last textured brush. The draw button reapplies these after
	 * the eraser has been in use.
	 */
	private int currentTextureBrush;
	/**
	 * Set from UndoManager.canUndo in init. It decides whether save does anything and whether back
	 * asks for confirmation.
	 */
	public static boolean hasDrawing = false;
	private StyleType currentTextureBrushMode;
	SharedPreferences preferences;
	/**
	 * popup is kept as a field so onActivityResult can dismiss the background dialog once a photo
	 * arrives. settingsPopup is built once in onCreate and owns both seekbars.
	 */
	Dialog popup, settingsPopup;
	/**
	 * This array and palette_rgb list the same ids in the same order, so findColorButton resolves
	 * an id to the view with that same id.
	 */
	private final int[] paintColorsBtnId = {
			R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5, R.id.c6
	};
	private final int[] palette_rgb = {
			R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5, R.id.c6
	};
	private int defaultWidth = 31;
	/**
	 * The eraser width used when the eraser button is pressed. It stays 20 until one of the six
	 * size buttons replaces it.
	 */
	private int eraser_width = 20;
	Prefmanager prefmanager;
	/**
	 * The counter value read in onCreate. Its parity chooses which image and target the settings
	 * dialog's iv_ads view shows.
	 */
	public int MY_AD_POINT = 0;
	private ImageView iv_ads;

	@SuppressLint({"NewApi"})
	private void init() {
		drawButton = findViewById(R.id.draw_btn);
		undoButton = findViewById(R.id.undo_btn);
		iv_menu_setting = findViewById(R.id.iv_menu_setting);
		iv_menu_setting.setOnClickListener(this);
		redoButton = findViewById(R.id.redo_btn);
		newButton = findViewById(R.id.new_btn);
		eraserButton = findViewById(R.id.era_btn);
		clearButton = findViewById(R.id.clear_btn);
		// The clear button starts disabled and half transparent. The reset dialog puts it back
		// into this same state after clearing.
		clearButton.setAlpha(0.5f);
		clearButton.setEnabled(false);
		iv_back = findViewById(R.id.iv_back);
		iv_save = findViewById(R.id.iv_save);
		iv_save.setClickable(true);
		ll_view_colormenu = findViewById(R.id.ll_view_colormenu);
		ll_view_flower = findViewById(R.id.ll_view_flower);
		ll_eraser_size = findViewById(R.id.ll_eraser_size);
		iv_eraser_one = findViewById(R.id.iv_eraser_one);
		iv_eraser_two = findViewById(R.id.iv_eraser_two);
		iv_eraser_three = findViewById(R.id.iv_eraser_three);
		iv_eraser_foure = findViewById(R.id.iv_eraser_foure);
		iv_eraser_five = findViewById(R.id.iv_eraser_five);
		iv_eraser_six = findViewById(R.id.iv_eraser_six);

		drawingView = findViewById(R.id.drawingView);
		backImage = findViewById(R.id.imgBackground);
		// The undo and redo buttons reflect the UndoManager state at creation time. Alpha 1 marks
		// an action as available and alpha 0.5 marks it as unavailable.
		undoButton.setClickable(UndoManager.getInstance().canUndo());
		redoButton.setClickable(UndoManager.getInstance().canRedo());
		if (UndoManager.getInstance().canUndo()) {
			hasDrawing = true;
			undoButton.setAlpha(1);
		} else {
			hasDrawing = false;
			undoButton.setAlpha(0.5f);
		}
		if (UndoManager.getInstance().canRedo()) {
			redoButton.setAlpha(1);
		} else {
			redoButton.setAlpha(0.5f);
		}
		// This call needs brushSize and opacitySize to be set already. onCreate takes both from
		// settingsPopup before it calls init.
		setupSeekBars();
	}

	/**
	 * Reads the width saved for this brush under ClassData.brushKeys[flower], with 20 as the
	 * default. The seekbar gets width minus one because onProgressChanged adds one back: a stored
	 * 20 becomes progress 19, which maps to width 20. The argument must be a valid index into
	 * brushKeys, such as 1 for the eraser, 2 to 18, or 24.
	 */
	private void restoreStrokeWidth(int flower) {
		int strokeWidth = getSharedPreferences("My_Flowers", MODE_PRIVATE).getInt(ClassData.brushKeys[flower], 20);
		brushSize.setProgress(strokeWidth - 1);
		drawingView.setStrokeWidth(strokeWidth);
	}

	/**
	 * Stores progress plus one, which is the width actually applied. brushClicked calls this
	 * before currentBrushMode changes, so the outgoing brush keeps its own width.
	 */
	private void saveStrokeWidth(int mode) {
		Editor editor = getSharedPreferences("My_Flowers", MODE_PRIVATE).edit();
		editor.putInt(ClassData.brushKeys[mode], brushSize.getProgress() + 1);
		editor.apply();
	}

	/**
	 * Returns the view for the given id if it appears in palette_rgb, and null otherwise. On null,
	 * currPaint ends up null in loadBrushFromPrefs.
	 */
	private ImageButton findColorButton(int id) {
		for (int i = 0; i < this.palette_rgb.length; i++) {
			if (palette_rgb[i] == id) {
				return findViewById(paintColorsBtnId[i]);
			}
		}
		return null;
	}

	/**
	 * The brush seekbar runs from 0 to 59, which gives widths 1 to 60. The opacity seekbar runs
	 * from 0 to 255 and passes the raw alpha value to setOpacity.
	 */
	private void setupSeekBars() {
		brushSize.setMax(59);
		opacitySize.setMax(255);
		brushSize.setOnSeekBarChangeListener(this);
		opacitySize.setOnSeekBarChangeListener(this);
	}

	/**
	 * Rebuilds the brush from preferences on every onResume, because onPause recycled the brush
	 * bitmaps and released the undo history. It sets the canvas style, bitmaps, highlighted
	 * button, stroke width, colourful or palette mode, and opacity, in that order.
	 */
	private void loadBrushFromPrefs() {
		ImageButton img = null;
		SharedPreferences prefs = getSharedPreferences("My_Flowers", MODE_PRIVATE);
		// The default of 3 means the first run starts on brush 3 with FLOWER_STYLE.
		currentBrushMode = prefs.getInt("CURRENT_BRUSH", 3);
		// Cases 2 to 18 pick the button with the same number and load that brush's bitmaps. Case 2
		// uses MAGIC_FLOWER and the rest use FLOWER_STYLE.
		switch (currentBrushMode) {
			case 2:
				Bitmap[] bitmapArray;
				img = findViewById(R.id.btn2);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.MAGIC_FLOWER));
				int flower = 2;
				bitmapArray = DrawShortData.loadBrushBitmaps(this, flower);
				this.currentBlush = bitmapArray;
				break;
			case 3:
				int flower1 = 3;
				img = findViewById(R.id.btn3);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
				currentBlush = DrawShortData.loadBrushBitmaps(this, flower1);
				break;
			case 4:
				int flower2 = 4;
				img = findViewById(R.id.btn4);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
				currentBlush = DrawShortData.loadBrushBitmaps(this, flower2);
				break;
			case 5:
				int flower3 = 5;
				img = findViewById(R.id.btn5);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
				currentBlush = DrawShortData.loadBrushBitmaps(this, flower3);
				break;
			case 6:
				int flower4 = 6;
				img = findViewById(R.id.btn6);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
				currentBlush = DrawShortData.loadBrushBitmaps(this, flower4);
				break;
			case 7:
				int flower5 = 7;
				img = findViewById(R.id.btn7);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
				currentBlush = DrawShortData.loadBrushBitmaps(this, flower5);
				break;
			case 8:
				int flower6 = 8;
				img = findViewById(R.id.btn8);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
				currentBlush = DrawShortData.loadBrushBitmaps(this, flower6);
				break;
			case 9:
				int flower7 = 9;
				img = findViewById(R.id.btn9);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
				currentBlush = DrawShortData.loadBrushBitmaps(this, flower7);
				break;
			case 10:
				int flower8 = 10;
				img = findViewById(R.id.btn10);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
				currentBlush = DrawShortData.loadBrushBitmaps(this, flower8);
				break;
			case 11:
				int flower9 = 11;
				img = findViewById(R.id.btn11);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
				currentBlush = DrawShortData.loadBrushBitmaps(this, flower9);
				break;
			case 12:
				int flower10 = 12;
				img = findViewById(R.id.btn12);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
				currentBlush = DrawShortData.loadBrushBitmaps(this, flower10);
				break;
			case 13:
				int flower11 = 13;
				img = findViewById(R.id.btn13);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
				currentBlush = DrawShortData.loadBrushBitmaps(this, flower11);
				break;
			case 14:
				int flower12 = 14;
				img = findViewById(R.id.btn14);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
				currentBlush = DrawShortData.loadBrushBitmaps(this, flower12);
				break;
			case 15:
				int flower13 = 15;
				img = findViewById(R.id.btn15);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
				currentBlush = DrawShortData.loadBrushBitmaps(this, flower13);
				break;
			case 16:
				int flower14 = 16;
				img = findViewById(R.id.btn16);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
				currentBlush = DrawShortData.loadBrushBitmaps(this, flower14);
				break;
			case 17:
				int flower15 = 17;
				img = findViewById(R.id.btn17);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
				currentBlush = DrawShortData.loadBrushBitmaps(this, flower15);
				break;
			case 18:
				int flower16 = 18;
				img = findViewById(R.id.btn18);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
				currentBlush = DrawShortData.loadBrushBitmaps(this, flower16);
				break;
			// Catches any other stored value, such as 1 saved while the eraser was active. It
			// loads pencil brush 24, highlights btn2, and leaves currentBrushMode at the stored
			// value, so restoreStrokeWidth then reads that value's key.
			default:
				int flower17 = 24;
				img = findViewById(R.id.btn2);
				drawingView.setStyle(StyleFactory.createStyle(StyleType.PENCIL_BITMAP));
				currentBlush = DrawShortData.loadBrushBitmaps(this, flower17);
				break;
		}
		// The bitmaps are handed over after setStyle, because each branch has just replaced the
		// style object.
		drawingView.setBrushData(currentBlush);
		// The texture brush is seeded only on the first load in this instance. Later resumes keep
		// the brush chosen through brushClicked. Examples: stored 7 gives 7 with FLOWER_STYLE,
		// stored 2 gives 2 with MAGIC_FLOWER, and stored 1 gives 24 with PENCIL_BITMAP.
		if (currentTextureBrushMode == null) {
			currentTextureBrush = currentBrushMode >= 2 && currentBrushMode <= 18 ? currentBrushMode : 24;
			currentTextureBrushMode = currentBrushMode == 2 ? StyleType.MAGIC_FLOWER : currentTextureBrush == 24 ? StyleType.PENCIL_BITMAP : StyleType.FLOWER_STYLE;
		}
		// These are the same selected-button params that setBtnMargin uses: a width2 square with a
		// bottom margin of 10. The other buttons keep the params from the layout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.width2), (int) getResources().getDimension(R.dimen.width2));
		params.bottomMargin = 10;
		img.setLayoutParams(params);
		currBrush = img;
		restoreStrokeWidth(currentBrushMode);
		// Colourful mode takes priority over the palette, and the colourful button becomes
		// currPaint.
		this.colorfulMode = prefs.getBoolean("COLORFUL_MODE", false);
		if (this.colorfulMode) {
			drawingView.setColorfulMode(true);
			currPaint = findViewById(R.id.ibColorfulMode);
		} else {
			// CURRENT_COLOR_F is read here as a view id, defaulting to c1. This branch only picks
			// the highlighted button and does not call setPaintColor.
			img = findColorButton(prefs.getInt("CURRENT_COLOR_F", R.id.c1));
			drawingView.setColorfulMode(false);
			currPaint = img;
		}
		// Opacity defaults to 255, which is fully opaque. It is applied to both the seekbar and
		// the canvas.
		int opacity = prefs.getInt("CURRENT_OPACITY", 255);
		opacitySize.setProgress(opacity);
		drawingView.setOpacity(opacity);
	}

	private void saveBrushState() {
		// Collects the mode, opacity, width (progress plus one), colourful flag and paint colour
		// for ClassData.saveBrushSettings. onPause, onStop and onDestroy each call this.
		ClassData.saveBrushSettings(this, currentBrushMode, opacitySize.getProgress(), brushSize.getProgress() + 1, drawingView.getColorfulMode(), drawingView.getPaintColor());
	}

	/**
	 * Turns an EXIF orientation code into a matrix and applies it. The normal orientation and any
	 * unlisted code, including ORIENTATION_UNDEFINED, return the input unchanged.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
		Bitmap rotatedBitmap = null;
		Matrix matrix = new Matrix();
		switch (orientation) {
			case ExifInterface.ORIENTATION_NORMAL: {
				return bitmap;
			}
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: {
				matrix.setScale(-1, 1);
				break;
			}
			case ExifInterface.ORIENTATION_ROTATE_180: {
				matrix.setRotate(180);
				break;
			}
			// A 180-degree rotation followed by a horizontal mirror gives a top-to-bottom flip.
			case ExifInterface.ORIENTATION_FLIP_VERTICAL: {
				matrix.setRotate(180);
				matrix.postScale(-1, 1);
				break;
			}
			// Transpose and transverse are each built as a quarter turn, 90 or -90 degrees,
			// followed by a horizontal mirror.
			case ExifInterface.ORIENTATION_TRANSPOSE: {
				matrix.setRotate(90);
				matrix.postScale(-1, 1);
				break;
			}
			case ExifInterface.ORIENTATION_ROTATE_90: {
				matrix.setRotate(90);
				break;
			}
			case ExifInterface.ORIENTATION_TRANSVERSE: {
				matrix.setRotate(-90);
				matrix.postScale(-1, 1);
				break;
			}
			case ExifInterface.ORIENTATION_ROTATE_270: {
				matrix.setRotate(-90);
				break;
			}
			default:
				return bitmap;
		}

		try {
			// With filtering on, createBitmap returns a new transformed bitmap and the source is
			// then recycled, so callers must use only the returned bitmap. If createBitmap throws
			// OutOfMemoryError, null is returned because rotatedBitmap was never assigned, and the
			// source is left unrecycled.
			rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			bitmap.recycle();

			return rotatedBitmap;
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
			return rotatedBitmap;
		}
	}

	/**
	 * Rotates by any angle and returns a new bitmap sized to the rotated bounds. The source bitmap
	 * is not recycled.
	 */
	public static Bitmap rotateImage(Bitmap bitmap, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Asks a camera app to write temp.jpg into the root of external storage, through a Uri built
	 * by getUri. Request code 1 is matched in onActivityResult. Any exception is swallowed, so
	 * nothing visible happens if the intent cannot start.
	 */
	private void takePhotoFromCamera() {

		try {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
			Uri photoURI = getUri(f, this.context);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
			startActivityForResult(intent, 1);
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the background picker, which has colour swatches, a colour wheel, nine patterns and a
	 * camera or gallery panel. Every choice writes BACKGROUND_MODE (1 for colour, 2 for pattern, 3
	 * for photo) plus its value, and then ChangeBG redraws from preferences.
	 */
	private void openBackgroundDialog() {
		if (share.sound == true) {
			GlobalData.setMusic(this.context.getResources().getString(R.string.popup), this.context);
		}
		popup = new Dialog(this);
		popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setContentView(R.layout.colordailog);
		BounceView.addAnimTo(popup);
		popup.show();
		// The typeface is loaded from the file path that GlobalData.getMusic returns for the font
		// resource string.
		Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(this.context.getResources().getString(R.string.FontdinerdotcomHuggable), this.context));
		((TextView) popup.findViewById(R.id.txt)).setTypeface(typeface);
		((TextView) popup.findViewById(R.id.txt1)).setTypeface(typeface);
		// The popup is passed in so that confirming a wheel colour also closes this dialog.
		popup.findViewById(R.id.colorpicker).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openColorDialog(popup);
			}
		});
		//bg
		popup.findViewById(R.id.color1).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each swatch stores mode 1 with a fixed colour. ChangeBG reads the value back
				// from preferences, so the write has to come before the call. apply updates the
				// in-memory preferences at once, so ChangeBG sees the new value.
				Editor editor = preferences.edit();
				editor.putInt("BACKGROUND_MODE", 1);
				editor.putInt("BACKGROUND_COLOR", Color.parseColor("#F4C735"));
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.color2).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = preferences.edit();
				editor.putInt("BACKGROUND_MODE", 1);
				editor.putInt("BACKGROUND_COLOR", Color.parseColor("#F99E28"));
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.color3).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = preferences.edit();
				editor.putInt("BACKGROUND_MODE", 1);
				editor.putInt("BACKGROUND_COLOR", Color.parseColor("#EC8020"));
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.color5).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = preferences.edit();
				editor.putInt("BACKGROUND_MODE", 1);
				editor.putInt("BACKGROUND_COLOR", Color.parseColor("#DA5612"));
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.color6).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = preferences.edit();
				editor.putInt("BACKGROUND_MODE", 1);
				editor.putInt("BACKGROUND_COLOR", Color.parseColor("#FF5C96"));
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.color7).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = preferences.edit();
				editor.putInt("BACKGROUND_MODE", 1);
				editor.putInt("BACKGROUND_COLOR", Color.parseColor("#FB4885"));
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.color8).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = preferences.edit();
				editor.putInt("BACKGROUND_MODE", 1);
				editor.putInt("BACKGROUND_COLOR", Color.parseColor("#A156B4"));
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.color9).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = preferences.edit();
				editor.putInt("BACKGROUND_MODE", 1);
				editor.putInt("BACKGROUND_COLOR", Color.parseColor("#498BF9"));
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.color10).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = preferences.edit();
				editor.putInt("BACKGROUND_MODE", 1);
				editor.putInt("BACKGROUND_COLOR", Color.parseColor("#356CC9"));
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.color11).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = preferences.edit();
				editor.putInt("BACKGROUND_MODE", 1);
				editor.putInt("BACKGROUND_COLOR", Color.parseColor("#2196DA"));
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.color12).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = preferences.edit();
				editor.putInt("BACKGROUND_MODE", 1);
				editor.putInt("BACKGROUND_COLOR", Color.parseColor("#00BC9E"));
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.color13).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = preferences.edit();
				editor.putInt("BACKGROUND_MODE", 1);
				editor.putInt("BACKGROUND_COLOR", Color.parseColor("#009A87"));
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.color14).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = preferences.edit();
				editor.putInt("BACKGROUND_MODE", 1);
				editor.putInt("BACKGROUND_COLOR", Color.parseColor("#00CC77"));
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.color15).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = preferences.edit();
				editor.putInt("BACKGROUND_MODE", 1);
				editor.putInt("BACKGROUND_COLOR", Color.parseColor("#00AE65"));
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.cameraL).setOnClickListener(new OnClickListener() {
			// Swaps the pattern grid for the camera and gallery panel and shows the close control.
			// closeL reverses all three visibilities.
			public void onClick(View v) {
				popup.findViewById(R.id.cameraLL).setVisibility(View.VISIBLE);
				popup.findViewById(R.id.bgL).setVisibility(View.INVISIBLE);
				popup.findViewById(R.id.closeL).setVisibility(View.VISIBLE);
			}
		});
		popup.findViewById(R.id.bg1).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// These listeners open the same "My_Flowers" file as preferences. Patterns bg1 to
				// bg9 store indices 0 to 8, which ChangeBG uses to index
				// DrawBackgroundSettingActivity.grassImages.
				Editor editor = context.getSharedPreferences("My_Flowers", MODE_PRIVATE).edit();
				editor.putInt("BACKGROUND_MODE", 2);
				editor.putInt("BACKGROUND_PATTERN", 0);
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.bg2).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = context.getSharedPreferences("My_Flowers", MODE_PRIVATE).edit();
				editor.putInt("BACKGROUND_MODE", 2);
				editor.putInt("BACKGROUND_PATTERN", 1);
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.bg3).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = context.getSharedPreferences("My_Flowers", MODE_PRIVATE).edit();
				editor.putInt("BACKGROUND_MODE", 2);
				editor.putInt("BACKGROUND_PATTERN", 2);
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.bg4).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = context.getSharedPreferences("My_Flowers", MODE_PRIVATE).edit();
				editor.putInt("BACKGROUND_MODE", 2);
				editor.putInt("BACKGROUND_PATTERN", 3);
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.bg5).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = context.getSharedPreferences("My_Flowers", MODE_PRIVATE).edit();
				editor.putInt("BACKGROUND_MODE", 2);
				editor.putInt("BACKGROUND_PATTERN", 4);
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.bg6).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = context.getSharedPreferences("My_Flowers", MODE_PRIVATE).edit();
				editor.putInt("BACKGROUND_MODE", 2);
				editor.putInt("BACKGROUND_PATTERN", 5);
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.bg7).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = context.getSharedPreferences("My_Flowers", MODE_PRIVATE).edit();
				editor.putInt("BACKGROUND_MODE", 2);
				editor.putInt("BACKGROUND_PATTERN", 6);
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.bg8).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = context.getSharedPreferences("My_Flowers", MODE_PRIVATE).edit();
				editor.putInt("BACKGROUND_MODE", 2);
				editor.putInt("BACKGROUND_PATTERN", 7);
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.bg9).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = context.getSharedPreferences("My_Flowers", MODE_PRIVATE).edit();
				editor.putInt("BACKGROUND_MODE", 2);
				editor.putInt("BACKGROUND_PATTERN", 8);
				editor.apply();
				ChangeBG();
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.closeL).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popup.findViewById(R.id.cameraLL).setVisibility(View.INVISIBLE);
				popup.findViewById(R.id.bgL).setVisibility(View.VISIBLE);
				popup.findViewById(R.id.closeL).setVisibility(View.INVISIBLE);
			}
		});
		popup.findViewById(R.id.camera).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The camera and gallery results come back through onActivityResult with request
				// codes 1 and 2. There, the popup is dismissed and the photo becomes background
				// mode 3.
				takePhotoFromCamera();
			}
		});
		popup.findViewById(R.id.gallery).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				choosePhotoFromGallary();
			}
		});
	}

	/**
	 * Applies the stored background mode to backImage. Mode 1 first clears any image and
	 * background resource so an earlier pattern or photo cannot show through the colour. Mode 2
	 * needs BACKGROUND_PATTERN to be within grassImages. Mode 3 loads the photo saved by
	 * CustomBackground with CENTER_CROP. Any other mode leaves the view untouched.
	 */
	private void ChangeBG() {
		Bitmap bitmap;
		switch (preferences.getInt("BACKGROUND_MODE", 1)) {
			case 1:
				int back_color = preferences.getInt("BACKGROUND_COLOR", Color.parseColor("#0e1012"));
				backImage.setImageBitmap(null);
				backImage.setBackgroundResource(0);
				backImage.setBackgroundColor(back_color);
				return;
			default:
				return;
			case 2:
				int pattern = preferences.getInt("BACKGROUND_PATTERN", 0);
				backImage.setImageBitmap(null);
				backImage.setBackgroundResource(DrawBackgroundSettingActivity.grassImages[pattern]);
				return;
			case 3:
				bitmap = CustomBackground.loadSavedDrawing(this);
				backImage.setScaleType(ScaleType.CENTER_CROP);
				backImage.setImageBitmap(bitmap);
				return;
		}
	}

	private void openColorDialog(final Dialog popup) {
		// Builds a flower-style wheel with density 12. Only the positive button acts: it stores
		// the picked colour as background mode 1, redraws, and closes the outer popup.
		ColorPickerDialogBuilder.with(this)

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
						Editor editor = preferences.edit();
						editor.putInt("BACKGROUND_MODE", 1);
						editor.putInt("BACKGROUND_COLOR", selectedColor);
						editor.apply();
						ChangeBG();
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
	 * A tap on the current paint button does nothing. The colourful button switches the canvas to
	 * colourful mode without touching the stored colour.
	 */
	public void paintClicked(View view) {
		if (view != this.currPaint) {
			if (view.getId() == R.id.ibColorfulMode) {
				this.drawingView.setColorfulMode(true);
				this.colorfulMode = true;
				this.currPaint = (ImageButton) view;
				return;
			}
			this.colorfulMode = false;
			this.drawingView.setColorfulMode(false);
			// Any other button must carry a tag that Color.parseColor accepts, such as "#RRGGBB".
			// A tag it cannot parse makes parseColor throw. The choice is not written here;
			// saveBrushState later reads it back from drawingView.getPaintColor.
			this.drawingView.setPaintColor(Color.parseColor(view.getTag().toString()));

			this.currPaint = (ImageButton) view;
		}
	}

	// Enlarges the selected brush button and resets the others to the default size.
	private void setBtnMargin(View v) {
		// params is the selected look, with a bottom margin of 10. params1 is for the others, with
		// a top margin of the _10sp dimension and no bottom margin, so the selected button sits
		// visibly offset from the row.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.width2), (int) getResources().getDimension(R.dimen.width2));
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.width2), (int) getResources().getDimension(R.dimen.width2));
		params1.bottomMargin = 0;
		params.bottomMargin = 10;
		params1.topMargin = (int) getResources().getDimension(R.dimen._10sp);
		// Each branch gives params to the tapped button and params1 to the other sixteen. A view
		// that is none of btn2 to btn18 changes nothing.
		if (v == findViewById(R.id.btn2)) {
			findViewById(R.id.btn2).setLayoutParams(params);
			findViewById(R.id.btn3).setLayoutParams(params1);
			findViewById(R.id.btn4).setLayoutParams(params1);
			findViewById(R.id.btn5).setLayoutParams(params1);
			findViewById(R.id.btn6).setLayoutParams(params1);
			findViewById(R.id.btn7).setLayoutParams(params1);
			findViewById(R.id.btn8).setLayoutParams(params1);
			findViewById(R.id.btn9).setLayoutParams(params1);
			findViewById(R.id.btn10).setLayoutParams(params1);
			findViewById(R.id.btn11).setLayoutParams(params1);
			findViewById(R.id.btn12).setLayoutParams(params1);
			findViewById(R.id.btn13).setLayoutParams(params1);
			findViewById(R.id.btn14).setLayoutParams(params1);
			findViewById(R.id.btn15).setLayoutParams(params1);
			findViewById(R.id.btn16).setLayoutParams(params1);
			findViewById(R.id.btn17).setLayoutParams(params1);
			findViewById(R.id.btn18).setLayoutParams(params1);
		} else if (v == findViewById(R.id.btn3)) {
			findViewById(R.id.btn2).setLayoutParams(params1);
			findViewById(R.id.btn3).setLayoutParams(params);
			findViewById(R.id.btn4).setLayoutParams(params1);
			findViewById(R.id.btn5).setLayoutParams(params1);
			findViewById(R.id.btn6).setLayoutParams(params1);
			findViewById(R.id.btn7).setLayoutParams(params1);
			findViewById(R.id.btn8).setLayoutParams(params1);
			findViewById(R.id.btn9).setLayoutParams(params1);
			findViewById(R.id.btn10).setLayoutParams(params1);
			findViewById(R.id.btn11).setLayoutParams(params1);
			findViewById(R.id.btn12).setLayoutParams(params1);
			findViewById(R.id.btn13).setLayoutParams(params1);
			findViewById(R.id.btn14).setLayoutParams(params1);
			findViewById(R.id.btn15).setLayoutParams(params1);
			findViewById(R.id.btn16).setLayoutParams(params1);
			findViewById(R.id.btn17).setLayoutParams(params1);
			findViewById(R.id.btn18).setLayoutParams(params1);
		} else if (v == findViewById(R.id.btn4)) {
			findViewById(R.id.btn2).setLayoutParams(params1);
			findViewById(R.id.btn3).setLayoutParams(params1);
			findViewById(R.id.btn4).setLayoutParams(params);
			findViewById(R.id.btn5).setLayoutParams(params1);
			findViewById(R.id.btn6).setLayoutParams(params1);
			findViewById(R.id.btn7).setLayoutParams(params1);
			findViewById(R.id.btn8).setLayoutParams(params1);
			findViewById(R.id.btn9).setLayoutParams(params1);
			findViewById(R.id.btn10).setLayoutParams(params1);
			findViewById(R.id.btn11).setLayoutParams(params1);
			findViewById(R.id.btn12).setLayoutParams(params1);
			findViewById(R.id.btn13).setLayoutParams(params1);
			findViewById(R.id.btn14).setLayoutParams(params1);
			findViewById(R.id.btn15).setLayoutParams(params1);
			findViewById(R.id.btn16).setLayoutParams(params1);
			findViewById(R.id.btn17).setLayoutParams(params1);
			findViewById(R.id.btn18).setLayoutParams(params1);
		} else if (v == findViewById(R.id.btn5)) {
			findViewById(R.id.btn2).setLayoutParams(params1);
			findViewById(R.id.btn3).setLayoutParams(params1);
			findViewById(R.id.btn4).setLayoutParams(params1);
			findViewById(R.id.btn5).setLayoutParams(params);
			findViewById(R.id.btn6).setLayoutParams(params1);
			findViewById(R.id.btn7).setLayoutParams(params1);
			findViewById(R.id.btn8).setLayoutParams(params1);
			findViewById(R.id.btn9).setLayoutParams(params1);
			findViewById(R.id.btn10).setLayoutParams(params1);
			findViewById(R.id.btn11).setLayoutParams(params1);
			findViewById(R.id.btn12).setLayoutParams(params1);
			findViewById(R.id.btn13).setLayoutParams(params1);
			findViewById(R.id.btn14).setLayoutParams(params1);
			findViewById(R.id.btn15).setLayoutParams(params1);
			findViewById(R.id.btn16).setLayoutParams(params1);
			findViewById(R.id.btn17).setLayoutParams(params1);
			findViewById(R.id.btn18).setLayoutParams(params1);
		} else if (v == findViewById(R.id.btn6)) {
			findViewById(R.id.btn2).setLayoutParams(params1);
			findViewById(R.id.btn3).setLayoutParams(params1);
			findViewById(R.id.btn4).setLayoutParams(params1);
			findViewById(R.id.btn5).setLayoutParams(params1);
			findViewById(R.id.btn6).setLayoutParams(params);
			findViewById(R.id.btn7).setLayoutParams(params1);
			findViewById(R.id.btn8).setLayoutParams(params1);
			findViewById(R.id.btn9).setLayoutParams(params1);
			findViewById(R.id.btn10).setLayoutParams(params1);
			findViewById(R.id.btn11).setLayoutParams(params1);
			findViewById(R.id.btn12).setLayoutParams(params1);
			findViewById(R.id.btn13).setLayoutParams(params1);
			findViewById(R.id.btn14).setLayoutParams(params1);
			findViewById(R.id.btn15).setLayoutParams(params1);
			findViewById(R.id.btn16).setLayoutParams(params1);
			findViewById(R.id.btn17).setLayoutParams(params1);
			findViewById(R.id.btn18).setLayoutParams(params1);
		} else if (v == findViewById(R.id.btn7)) {
			findViewById(R.id.btn2).setLayoutParams(params1);
			findViewById(R.id.btn3).setLayoutParams(params1);
			findViewById(R.id.btn4).setLayoutParams(params1);
			findViewById(R.id.btn5).setLayoutParams(params1);
			findViewById(R.id.btn6).setLayoutParams(params1);
			findViewById(R.id.btn7).setLayoutParams(params);
			findViewById(R.id.btn8).setLayoutParams(params1);
			findViewById(R.id.btn9).setLayoutParams(params1);
			findViewById(R.id.btn10).setLayoutParams(params1);
			findViewById(R.id.btn11).setLayoutParams(params1);
			findViewById(R.id.btn12).setLayoutParams(params1);
			findViewById(R.id.btn13).setLayoutParams(params1);
			findViewById(R.id.btn14).setLayoutParams(params1);
			findViewById(R.id.btn15).setLayoutParams(params1);
			findViewById(R.id.btn16).setLayoutParams(params1);
			findViewById(R.id.btn17).setLayoutParams(params1);
			findViewById(R.id.btn18).setLayoutParams(params1);
		} else if (v == findViewById(R.id.btn8)) {
			findViewById(R.id.btn2).setLayoutParams(params1);
			findViewById(R.id.btn3).setLayoutParams(params1);
			findViewById(R.id.btn4).setLayoutParams(params1);
			findViewById(R.id.btn5).setLayoutParams(params1);
			findViewById(R.id.btn6).setLayoutParams(params1);
			findViewById(R.id.btn7).setLayoutParams(params1);
			findViewById(R.id.btn8).setLayoutParams(params);
			findViewById(R.id.btn9).setLayoutParams(params1);
			findViewById(R.id.btn10).setLayoutParams(params1);
			findViewById(R.id.btn11).setLayoutParams(params1);
			findViewById(R.id.btn12).setLayoutParams(params1);
			findViewById(R.id.btn13).setLayoutParams(params1);
			findViewById(R.id.btn14).setLayoutParams(params1);
			findViewById(R.id.btn15).setLayoutParams(params1);
			findViewById(R.id.btn16).setLayoutParams(params1);
			findViewById(R.id.btn17).setLayoutParams(params1);
			findViewById(R.id.btn18).setLayoutParams(params1);
		} else if (v == findViewById(R.id.btn9)) {
			findViewById(R.id.btn2).setLayoutParams(params1);
			findViewById(R.id.btn3).setLayoutParams(params1);
			findViewById(R.id.btn4).setLayoutParams(params1);
			findViewById(R.id.btn5).setLayoutParams(params1);
			findViewById(R.id.btn6).setLayoutParams(params1);
			findViewById(R.id.btn7).setLayoutParams(params1);
			findViewById(R.id.btn8).setLayoutParams(params1);
			findViewById(R.id.btn9).setLayoutParams(params);
			findViewById(R.id.btn10).setLayoutParams(params1);
			findViewById(R.id.btn11).setLayoutParams(params1);
			findViewById(R.id.btn12).setLayoutParams(params1);
			findViewById(R.id.btn13).setLayoutParams(params1);
			findViewById(R.id.btn14).setLayoutParams(params1);
			findViewById(R.id.btn15).setLayoutParams(params1);
			findViewById(R.id.btn16).setLayoutParams(params1);
			findViewById(R.id.btn17).setLayoutParams(params1);
			findViewById(R.id.btn18).setLayoutParams(params1);
		} else if (v == findViewById(R.id.btn10)) {
			findViewById(R.id.btn2).setLayoutParams(params1);
			findViewById(R.id.btn3).setLayoutParams(params1);
			findViewById(R.id.btn4).setLayoutParams(params1);
			findViewById(R.id.btn5).setLayoutParams(params1);
			findViewById(R.id.btn6).setLayoutParams(params1);
			findViewById(R.id.btn7).setLayoutParams(params1);
			findViewById(R.id.btn8).setLayoutParams(params1);
			findViewById(R.id.btn9).setLayoutParams(params1);
			findViewById(R.id.btn10).setLayoutParams(params);
			findViewById(R.id.btn11).setLayoutParams(params1);
			findViewById(R.id.btn12).setLayoutParams(params1);
			findViewById(R.id.btn13).setLayoutParams(params1);
			findViewById(R.id.btn14).setLayoutParams(params1);
			findViewById(R.id.btn15).setLayoutParams(params1);
			findViewById(R.id.btn16).setLayoutParams(params1);
			findViewById(R.id.btn17).setLayoutParams(params1);
			findViewById(R.id.btn18).setLayoutParams(params1);
		} else if (v == findViewById(R.id.btn11)) {
			findViewById(R.id.btn2).setLayoutParams(params1);
			findViewById(R.id.btn3).setLayoutParams(params1);
			findViewById(R.id.btn4).setLayoutParams(params1);
			findViewById(R.id.btn5).setLayoutParams(params1);
			findViewById(R.id.btn6).setLayoutParams(params1);
			findViewById(R.id.btn7).setLayoutParams(params1);
			findViewById(R.id.btn8).setLayoutParams(params1);
			findViewById(R.id.btn9).setLayoutParams(params1);
			findViewById(R.id.btn10).setLayoutParams(params1);
			findViewById(R.id.btn11).setLayoutParams(params);
			findViewById(R.id.btn12).setLayoutParams(params1);
			findViewById(R.id.btn13).setLayoutParams(params1);
			findViewById(R.id.btn14).setLayoutParams(params1);
			findViewById(R.id.btn15).setLayoutParams(params1);
			findViewById(R.id.btn16).setLayoutParams(params1);
			findViewById(R.id.btn17).setLayoutParams(params1);
			findViewById(R.id.btn18).setLayoutParams(params1);
		} else if (v == findViewById(R.id.btn12)) {
			findViewById(R.id.btn2).setLayoutParams(params1);
			findViewById(R.id.btn3).setLayoutParams(params1);
			findViewById(R.id.btn4).setLayoutParams(params1);
			findViewById(R.id.btn5).setLayoutParams(params1);
			findViewById(R.id.btn6).setLayoutParams(params1);
			findViewById(R.id.btn7).setLayoutParams(params1);
			findViewById(R.id.btn8).setLayoutParams(params1);
			findViewById(R.id.btn9).setLayoutParams(params1);
			findViewById(R.id.btn10).setLayoutParams(params1);
			findViewById(R.id.btn11).setLayoutParams(params1);
			findViewById(R.id.btn12).setLayoutParams(params);
			findViewById(R.id.btn13).setLayoutParams(params1);
			findViewById(R.id.btn14).setLayoutParams(params1);
			findViewById(R.id.btn15).setLayoutParams(params1);
			findViewById(R.id.btn16).setLayoutParams(params1);
			findViewById(R.id.btn17).setLayoutParams(params1);
			findViewById(R.id.btn18).setLayoutParams(params1);
		} else if (v == findViewById(R.id.btn13)) {
			findViewById(R.id.btn2).setLayoutParams(params1);
			findViewById(R.id.btn3).setLayoutParams(params1);
			findViewById(R.id.btn4).setLayoutParams(params1);
			findViewById(R.id.btn5).setLayoutParams(params1);
			findViewById(R.id.btn6).setLayoutParams(params1);
			findViewById(R.id.btn7).setLayoutParams(params1);
			findViewById(R.id.btn8).setLayoutParams(params1);
			findViewById(R.id.btn9).setLayoutParams(params1);
			findViewById(R.id.btn10).setLayoutParams(params1);
			findViewById(R.id.btn11).setLayoutParams(params1);
			findViewById(R.id.btn12).setLayoutParams(params1);
			findViewById(R.id.btn13).setLayoutParams(params);
			findViewById(R.id.btn14).setLayoutParams(params1);
			findViewById(R.id.btn15).setLayoutParams(params1);
			findViewById(R.id.btn16).setLayoutParams(params1);
			findViewById(R.id.btn17).setLayoutParams(params1);
			findViewById(R.id.btn18).setLayoutParams(params1);
		} else if (v == findViewById(R.id.btn14)) {
			findViewById(R.id.btn2).setLayoutParams(params1);
			findViewById(R.id.btn3).setLayoutParams(params1);
			findViewById(R.id.btn4).setLayoutParams(params1);
			findViewById(R.id.btn5).setLayoutParams(params1);
			findViewById(R.id.btn6).setLayoutParams(params1);
			findViewById(R.id.btn7).setLayoutParams(params1);
			findViewById(R.id.btn8).setLayoutParams(params1);
			findViewById(R.id.btn9).setLayoutParams(params1);
			findViewById(R.id.btn10).setLayoutParams(params1);
			findViewById(R.id.btn11).setLayoutParams(params1);
			findViewById(R.id.btn12).setLayoutParams(params1);
			findViewById(R.id.btn13).setLayoutParams(params1);
			findViewById(R.id.btn14).setLayoutParams(params);
			findViewById(R.id.btn15).setLayoutParams(params1);
			findViewById(R.id.btn16).setLayoutParams(params1);
			findViewById(R.id.btn17).setLayoutParams(params1);
			findViewById(R.id.btn18).setLayoutParams(params1);
		} else if (v == findViewById(R.id.btn15)) {
			findViewById(R.id.btn2).setLayoutParams(params1);
			findViewById(R.id.btn3).setLayoutParams(params1);
			findViewById(R.id.btn4).setLayoutParams(params1);
			findViewById(R.id.btn5).setLayoutParams(params1);
			findViewById(R.id.btn6).setLayoutParams(params1);
			findViewById(R.id.btn7).setLayoutParams(params1);
			findViewById(R.id.btn8).setLayoutParams(params1);
			findViewById(R.id.btn9).setLayoutParams(params1);
			findViewById(R.id.btn10).setLayoutParams(params1);
			findViewById(R.id.btn11).setLayoutParams(params1);
			findViewById(R.id.btn12).setLayoutParams(params1);
			findViewById(R.id.btn13).setLayoutParams(params1);
			findViewById(R.id.btn14).setLayoutParams(params1);
			findViewById(R.id.btn15).setLayoutParams(params);
			findViewById(R.id.btn16).setLayoutParams(params1);
			findViewById(R.id.btn17).setLayoutParams(params1);
			findViewById(R.id.btn18).setLayoutParams(params1);
		} else if (v == findViewById(R.id.btn16)) {
			findViewById(R.id.btn2).setLayoutParams(params1);
			findViewById(R.id.btn3).setLayoutParams(params1);
			findViewById(R.id.btn4).setLayoutParams(params1);
			findViewById(R.id.btn5).setLayoutParams(params1);
			findViewById(R.id.btn6).setLayoutParams(params1);
			findViewById(R.id.btn7).setLayoutParams(params1);
			findViewById(R.id.btn8).setLayoutParams(params1);
			findViewById(R.id.btn9).setLayoutParams(params1);
			findViewById(R.id.btn10).setLayoutParams(params1);
			findViewById(R.id.btn11).setLayoutParams(params1);
			findViewById(R.id.btn12).setLayoutParams(params1);
			findViewById(R.id.btn13).setLayoutParams(params1);
			findViewById(R.id.btn14).setLayoutParams(params1);
			findViewById(R.id.btn15).setLayoutParams(params1);
			findViewById(R.id.btn16).setLayoutParams(params);
			findViewById(R.id.btn17).setLayoutParams(params1);
			findViewById(R.id.btn18).setLayoutParams(params1);
		} else if (v == findViewById(R.id.btn17)) {
			findViewById(R.id.btn2).setLayoutParams(params1);
			findViewById(R.id.btn3).setLayoutParams(params1);
			findViewById(R.id.btn4).setLayoutParams(params1);
			findViewById(R.id.btn5).setLayoutParams(params1);
			findViewById(R.id.btn6).setLayoutParams(params1);
			findViewById(R.id.btn7).setLayoutParams(params1);
			findViewById(R.id.btn8).setLayoutParams(params1);
			findViewById(R.id.btn9).setLayoutParams(params1);
			findViewById(R.id.btn10).setLayoutParams(params1);
			findViewById(R.id.btn11).setLayoutParams(params1);
			findViewById(R.id.btn12).setLayoutParams(params1);
			findViewById(R.id.btn13).setLayoutParams(params1);
			findViewById(R.id.btn14).setLayoutParams(params1);
			findViewById(R.id.btn15).setLayoutParams(params1);
			findViewById(R.id.btn16).setLayoutParams(params1);
			findViewById(R.id.btn17).setLayoutParams(params);
			findViewById(R.id.btn18).setLayoutParams(params1);
		} else if (v == findViewById(R.id.btn18)) {
			findViewById(R.id.btn2).setLayoutParams(params1);
			findViewById(R.id.btn3).setLayoutParams(params1);
			findViewById(R.id.btn4).setLayoutParams(params1);
			findViewById(R.id.btn5).setLayoutParams(params1);
			findViewById(R.id.btn6).setLayoutParams(params1);
			findViewById(R.id.btn7).setLayoutParams(params1);
			findViewById(R.id.btn8).setLayoutParams(params1);
			findViewById(R.id.btn9).setLayoutParams(params1);
			findViewById(R.id.btn10).setLayoutParams(params1);
			findViewById(R.id.btn11).setLayoutParams(params1);
			findViewById(R.id.btn12).setLayoutParams(params1);
			findViewById(R.id.btn13).setLayoutParams(params1);
			findViewById(R.id.btn14).setLayoutParams(params1);
			findViewById(R.id.btn15).setLayoutParams(params1);
			findViewById(R.id.btn16).setLayoutParams(params1);
			findViewById(R.id.btn17).setLayoutParams(params1);
			findViewById(R.id.btn18).setLayoutParams(params);
		}
	}

	/**
	 * Switches to the tapped textured brush. A tap on the brush that is already current does
	 * nothing.
	 */
	public void brushClicked(View v) {
		if (v != this.currBrush) {
			// The old bitmaps are recycled before new ones load, and the old brush's width is
			// saved while currentBrushMode still names it.
			DrawShortData.recycleBitmaps();
			saveStrokeWidth(this.currentBrushMode);
			switch (v.getId()) {
				// Each case records the texture mode and number, moves the highlight, sets a new
				// style on the canvas and loads that brush's bitmaps.
				case R.id.btn10:
					currentTextureBrushMode = StyleType.FLOWER_STYLE;
					setBtnMargin(findViewById(R.id.btn10));
					currentTextureBrush = 10;
					this.drawingView.setStyle(StyleFactory.createStyle(this.currentTextureBrushMode));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;
				case R.id.btn11:
					currentTextureBrushMode = StyleType.FLOWER_STYLE;
					setBtnMargin(findViewById(R.id.btn11));
					currentTextureBrush = 11;
					this.drawingView.setStyle(StyleFactory.createStyle(this.currentTextureBrushMode));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;
				case R.id.btn12:
					currentTextureBrushMode = StyleType.FLOWER_STYLE;
					setBtnMargin(findViewById(R.id.btn12));
					currentTextureBrush = 12;
					this.drawingView.setStyle(StyleFactory.createStyle(this.currentTextureBrushMode));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;


				case R.id.btn13:
					currentTextureBrushMode = StyleType.MAGIC_FLOWER;
					setBtnMargin(findViewById(R.id.btn13));
					currentTextureBrush = 13;
					this.drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;
				case R.id.btn14:
					currentTextureBrushMode = StyleType.MAGIC_FLOWER;
					setBtnMargin(findViewById(R.id.btn14));
					currentTextureBrush = 14;
					this.drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;
				case R.id.btn15:
					currentTextureBrushMode = StyleType.MAGIC_FLOWER;
					setBtnMargin(findViewById(R.id.btn15));
					currentTextureBrush = 15;
					this.drawingView.setStyle(StyleFactory.createStyle(StyleType.FLOWER_STYLE));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;
				case R.id.btn16:
					currentTextureBrushMode = StyleType.FLOWER_STYLE;
					setBtnMargin(findViewById(R.id.btn16));
					currentTextureBrush = 16;
					this.drawingView.setStyle(StyleFactory.createStyle(this.currentTextureBrushMode));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;
				case R.id.btn17:
					currentTextureBrushMode = StyleType.FLOWER_STYLE;
					setBtnMargin(findViewById(R.id.btn17));
					currentTextureBrush = 17;
					this.drawingView.setStyle(StyleFactory.createStyle(this.currentTextureBrushMode));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;
				case R.id.btn18:
					currentTextureBrushMode = StyleType.FLOWER_STYLE;
					setBtnMargin(findViewById(R.id.btn18));
					currentTextureBrush = 18;
					this.drawingView.setStyle(StyleFactory.createStyle(this.currentTextureBrushMode));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;
				case R.id.btn2:
					currentTextureBrushMode = StyleType.MAGIC_FLOWER;
					setBtnMargin(findViewById(R.id.btn2));
					currentTextureBrush = 2;
					this.drawingView.setStyle(StyleFactory.createStyle(this.currentTextureBrushMode));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;
				case R.id.btn3:
					currentTextureBrushMode = StyleType.FLOWER_STYLE;
					setBtnMargin(findViewById(R.id.btn3));
					currentTextureBrush = 3;
					this.drawingView.setStyle(StyleFactory.createStyle(this.currentTextureBrushMode));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;
				case R.id.btn4:
					currentTextureBrushMode = StyleType.FLOWER_STYLE;
					setBtnMargin(findViewById(R.id.btn4));
					currentTextureBrush = 4;
					this.drawingView.setStyle(StyleFactory.createStyle(this.currentTextureBrushMode));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;
				case R.id.btn5:
					currentTextureBrushMode = StyleType.FLOWER_STYLE;
					setBtnMargin(findViewById(R.id.btn5));
					currentTextureBrush = 5;
					this.drawingView.setStyle(StyleFactory.createStyle(this.currentTextureBrushMode));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;
				case R.id.btn6:
					currentTextureBrushMode = StyleType.FLOWER_STYLE;
					setBtnMargin(findViewById(R.id.btn6));
					currentTextureBrush = 6;
					this.drawingView.setStyle(StyleFactory.createStyle(this.currentTextureBrushMode));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;
				case R.id.btn7:
					currentTextureBrushMode = StyleType.FLOWER_STYLE;
					setBtnMargin(findViewById(R.id.btn7));
					setBtnMargin(findViewById(R.id.btn7));
					currentTextureBrush = 7;
					this.drawingView.setStyle(StyleFactory.createStyle(this.currentTextureBrushMode));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;
				case R.id.btn8:
					currentTextureBrushMode = StyleType.FLOWER_STYLE;
					setBtnMargin(findViewById(R.id.btn8));
					currentTextureBrush = 8;
					this.drawingView.setStyle(StyleFactory.createStyle(this.currentTextureBrushMode));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;
				case R.id.btn9:
					currentTextureBrushMode = StyleType.FLOWER_STYLE;
					setBtnMargin(findViewById(R.id.btn9));
					currentTextureBrush = 9;
					this.drawingView.setStyle(StyleFactory.createStyle(this.currentTextureBrushMode));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;

				default:
					// Any other view falls back to pencil brush 24 without moving the highlight.
					currentTextureBrushMode = StyleType.PENCIL_BITMAP;
					currentTextureBrush = 24;
					this.drawingView.setStyle(StyleFactory.createStyle(currentTextureBrushMode));
					currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
					break;
			}
			// Because currentBrushMode now follows the texture brush, tapping a brush also leaves
			// eraser mode. The brush's own saved width is then restored, and colourful mode and
			// bitmaps are reapplied to the new style.
			this.currentBrushMode = this.currentTextureBrush;
			restoreStrokeWidth(this.currentBrushMode);
			this.drawingView.setColorfulMode(this.colorfulMode);
			this.drawingView.setBrushData(this.currentBlush);
			// Recording the tapped button is what makes the guard at the top ignore a second tap
			// on it.
			this.currBrush = (ImageButton) v;
		}
	}

	public void choosePhotoFromGallary() {
		// Opens the gallery picker. Request code 2 is handled in onActivityResult.
		startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
	}



	public Uri getUri(File file, Context context) {
		// From API 24 the file is shared through a FileProvider whose authority is the package
		// name plus ".provider". That provider has to be declared in the manifest or getUriForFile
		// throws. Older versions get a plain file Uri.
		if (Build.VERSION.SDK_INT >= 24) {
			return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
		}
		return Uri.fromFile(file);
	}

	/**
	 * Turns a picked or captured photo into background mode 3. The whole body sits in one try
	 * block, so any exception in either branch ends in the "Cannot retrieve" toast.
	 */
	public void onActivityResult(final int requestCode, final int resultCode,
								 final Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// The gallery branch requires request 2, RESULT_OK, and a non-null data Uri.
			if (requestCode == 2 && resultCode == RESULT_OK && data != null && data.getData() != null) {
				try {
					// Coming back from the other app, the sound service is started or stopped to
					// match share.music.
					if (share.music == true) {
						startService(new Intent(this, SoundService.class));
					} else {
						stopService(new Intent(this, SoundService.class));
					}
				} catch (Exception e) {
				}
				Bitmap bitmapOriginal = null;

				// The scaled bitmap is stored through CustomBackground and set as the current
				// background. The mode is set to 3, any open picker is closed, and ChangeBG
				// reloads the image from storage.
				bitmapOriginal = CustomBackground.loadScaledBitmap(getApplicationContext(), data.getData());


				CustomBackground.saveDrawing(getApplicationContext(), bitmapOriginal);
				CustomBackground.setBackgroundBitmap(bitmapOriginal);


				Editor editor = this.preferences.edit();
				editor.putInt("BACKGROUND_MODE", 3);
				editor.apply();
				if (!(popup == null || !popup.isShowing())) {
					popup.dismiss();
				}

				ChangeBG();
			} else if (requestCode == 1 && resultCode == RESULT_OK) {
				if (share.music == true) {
					startService(new Intent(this.getApplicationContext(), SoundService.class));
				} else {
					stopService(new Intent(this.getApplicationContext(), SoundService.class));
				}
				// Scans the external storage root for temp.jpg, the file named in
				// takePhotoFromCamera. If no match is found, f is still the directory itself and
				// the later load fails into the outer catch.
				File f = new File(Environment.getExternalStorageDirectory().toString());
				for (File temp : f.listFiles()) {
					if (temp.getName().equals("temp.jpg")) {
						f = temp;
						break;
					}
				}
				Bitmap bitmap = null;
				Uri imageUri = Uri.fromFile(f);
				Log.d("FlowerDrawing", String.valueOf(imageUri));

				bitmap = CustomBackground.loadScaledBitmap(getApplicationContext(), imageUri);


				// The EXIF orientation is read from the same file path. If the constructor throws
				// IOException, ei stays null and the next call throws, which the outer catch turns
				// into the toast.
				ExifInterface ei = null;
				try {
					ei = new ExifInterface(
							imageUri.getPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				int orientation = ei.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_UNDEFINED);

				// rotateBitmap recycles its input, so only the returned bitmap is saved and shown.
				bitmap = rotateBitmap(bitmap, orientation);

				CustomBackground.saveDrawing(getApplicationContext(), bitmap);
				CustomBackground.setBackgroundBitmap(bitmap);
				Editor editor2 = this.preferences.edit();
				editor2.putInt("BACKGROUND_MODE", 3);
				editor2.apply();
				if (!(popup == null || !popup.isShowing())) {
					popup.dismiss();
				}

				ChangeBG();
			}
		} catch (Exception e4) {
			Toast.makeText(this, "Cannot retrieve selected image....", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Leaving the screen asks for confirmation only when hasDrawing is true. Otherwise the
	 * activity finishes at once.
	 */
	public void onBackPressed() {
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
		if (hasDrawing) {
			if (share.sound == true) {
				GlobalData.setMusic(this.context.getResources().getString(R.string.popup), this.context);
			}
			Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(this.context.getResources().getString(R.string.FontdinerdotcomHuggable), this.context));
			final Dialog popup = new Dialog(this);
			BounceView.addAnimTo(popup);
			// The dialog cannot be cancelled, so it closes only through its close or yes buttons.
			// Yes finishes the activity; close keeps the user on the screen.
			popup.setCancelable(false);
			popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
			popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popup.setContentView(R.layout.exit_dialog);
			popup.show();
			((TextView) popup.findViewById(R.id.txt)).setTypeface(typeface);
			((TextView) popup.findViewById(R.id.txt1)).setTypeface(typeface);
			popup.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popup.dismiss();
				}
			});
			popup.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {


				public void onClick(View v) {
					popup.dismiss();
					System.runFinalization();
					Runtime.getRuntime().gc();
					System.gc();

					DrawMainActivity.this.finish();
				}
			});
			return;
		}
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
		finish();
	}

	public void onClick(View view) {
		// The draw button reapplies the last textured brush, returning from the eraser. It reloads
		// the bitmaps and applies width, opacity and colourful mode, then shows the brush panel
		// and hides the colour and eraser-size panels.
		if (view == this.drawButton) {
			setBtnPadding(15, 0);
			drawingView.setStyle(StyleFactory.createStyle(this.currentTextureBrushMode));
			this.currentBlush = DrawShortData.loadBrushBitmaps(this, this.currentTextureBrush);
			this.currentBrushMode = this.currentTextureBrush;
			this.drawingView.setColorfulMode(this.colorfulMode);
			this.drawingView.setBrushData(this.currentBlush);
			this.drawingView.setStrokeWidth(this.brushSize.getProgress());
			this.drawingView.setOpacity(this.opacitySize.getProgress());
			ll_view_flower.setVisibility(View.VISIBLE);
			ll_view_colormenu.setVisibility(View.GONE);
			ll_eraser_size.setVisibility(View.GONE);

		} else if (view == this.undoButton) {
			// Undo and redo act on the UndoManager singleton and pass it the application context.
			UndoManager.getInstance().undo(getApplicationContext());
		} else if (view == this.redoButton) {
			UndoManager.getInstance().redo(getApplicationContext());
		} else if (view == this.newButton) {
			openBackgroundDialog();
		} else if (view == this.clearButton) {
			showResetDialog();
		} else if (view == this.iv_back) {
			onBackPressed();
		} else if (view == this.iv_save) {
			// Saving needs hasDrawing. It takes drawing caches of the background and the canvas,
			// paints the canvas cache onto the background cache, keeps the result in
			// GlobalData.bitmapPhoto and passes it to saveImageInGallery. After that, both caches
			// are destroyed and disabled.
			if (hasDrawing) {
				backImage.setDrawingCacheEnabled(true);
				backImage.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
				Bitmap background = backImage.getDrawingCache();
				drawingView.setDrawingCacheEnabled(true);
				drawingView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
				Bitmap drawing = drawingView.getDrawingCache();
				// If either view cannot produce a cache, for example before it has been laid out,
				// nothing is saved.
				if (drawing == null || background == null) {
					Toast.makeText(this, "Fail to save image!", Toast.LENGTH_SHORT).show();
					return;
				}
				// The canvas is drawn at the top-left corner without scaling, so the layers line
				// up only to the extent that both views share the same origin and size.
				new Canvas(background).drawBitmap(drawing, 0.0f, 0.0f, null);
				GlobalData.bitmapPhoto = background;
				// Save is made unclickable here so another tap cannot start a second save. init is
				// the only place in this class that sets it clickable.
				this.iv_save.setClickable(false);
				saveImageInGallery(background);
				drawingView.destroyDrawingCache();
				backImage.destroyDrawingCache();
				drawingView.setDrawingCacheEnabled(false);
				backImage.setDrawingCacheEnabled(false);
			} else {
				Toast.makeText(getApplicationContext(), "Oppss....No Drawing find out..", Toast.LENGTH_LONG).show();
			}
		} else if (view == this.eraserButton) {
			// The eraser button switches the canvas to the eraser style with the current
			// eraser_width. It marks the mode as 1 and shows only the eraser-size panel.
			setBtnPadding(0, 15);
			this.drawingView.setStyle(StyleFactory.createStyle(StyleType.ERASER));
			this.currentBrushMode = 1;
			drawingView.setStrokeWidth(this.eraser_width);
			ll_view_flower.setVisibility(View.GONE);
			ll_view_colormenu.setVisibility(View.GONE);
			ll_eraser_size.setVisibility(View.VISIBLE);

		} else if (view == this.iv_menu_setting) {
			showPenSizeDialog();

		} else if (view == this.iv_eraser_one) {
			// The six size buttons highlight themselves and set widths of 2, 11, 21, 31, 41 and
			// 51. Each one also sets the eraser style, so picking a size turns the eraser on even
			// while a brush is active.
			setEraserAlpha(1, 0.5, 0.5, 0.5, 0.5, 0.5);
			this.drawingView.setStyle(StyleFactory.createStyle(StyleType.ERASER));
			this.currentBrushMode = 1;
			this.eraser_width = 2;
			drawingView.setStrokeWidth(this.eraser_width);

		} else if (view == this.iv_eraser_two) {
			setEraserAlpha(0.5, 1, 0.5, 0.5, 0.5, 0.5);
			this.drawingView.setStyle(StyleFactory.createStyle(StyleType.ERASER));
			this.currentBrushMode = 1;
			this.eraser_width = 11;
			drawingView.setStrokeWidth(this.eraser_width);

		} else if (view == this.iv_eraser_three) {
			setEraserAlpha(0.5, 0.5, 1, 0.5, 0.5, 0.5);
			this.drawingView.setStyle(StyleFactory.createStyle(StyleType.ERASER));
			this.currentBrushMode = 1;
			this.eraser_width = 21;
			drawingView.setStrokeWidth(this.eraser_width);

		} else if (view == this.iv_eraser_foure) {
			setEraserAlpha(0.5, 0.5, 0.5, 1, 0.5, 0.5);
			this.drawingView.setStyle(StyleFactory.createStyle(StyleType.ERASER));
			this.currentBrushMode = 1;
			this.eraser_width = 31;
			drawingView.setStrokeWidth(this.eraser_width);

		} else if (view == this.iv_eraser_five) {
			setEraserAlpha(0.5, 0.5, 0.5, 0.5, 1, 0.5);
			this.drawingView.setStyle(StyleFactory.createStyle(StyleType.ERASER));
			this.currentBrushMode = 1;
			this.eraser_width = 41;
			drawingView.setStrokeWidth(this.eraser_width);

		} else if (view == this.iv_eraser_six) {
			setEraserAlpha(0.5, 0.5, 0.5, 0.5, 0.5, 1);
			this.drawingView.setStyle(StyleFactory.createStyle(StyleType.ERASER));
			this.currentBrushMode = 1;
			this.eraser_width = 51;
			drawingView.setStrokeWidth(this.eraser_width);
		}
	}

	/**
	 * The chosen eraser size gets alpha 1 and the rest get 0.5. The doubles are narrowed to floats
	 * for setAlpha.
	 */
	private void setEraserAlpha(double one, double two, double three, double four, double five, double six) {
		iv_eraser_one.setAlpha((float) one);
		iv_eraser_two.setAlpha((float) two);
		iv_eraser_three.setAlpha((float) three);
		iv_eraser_foure.setAlpha((float) four);
		iv_eraser_five.setAlpha((float) five);
		iv_eraser_six.setAlpha((float) six);
	}

	/**
	 * A padding of 15 on the draw button and 0 on the eraser marks drawing as active. The reverse
	 * marks the eraser.
	 */
	private void setBtnPadding(int drawPadding, int eraserPadding) {
		drawButton.setPadding(drawPadding, drawPadding, drawPadding, drawPadding);
		eraserButton.setPadding(eraserPadding, eraserPadding, eraserPadding, eraserPadding);
	}

	/**
	 * A confirmation dialog that cannot be cancelled. Yes resets the background to the dark
	 * default colour as mode 1, clears the canvas through clearDrawing, and disables the clear
	 * button again.
	 */
	private void showResetDialog() {
		if (share.sound == true) {
			GlobalData.setMusic(this.context.getResources().getString(R.string.popup), this.context);
		}
		Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(this.context.getResources().getString(R.string.FontdinerdotcomHuggable), this.context));
		final Dialog popup = new Dialog(this);
		BounceView.addAnimTo(popup);
		popup.setCancelable(false);
		popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setContentView(R.layout.reset_dialog);
		popup.show();
		((TextView) popup.findViewById(R.id.txt)).setTypeface(typeface);
		((TextView) popup.findViewById(R.id.txt1)).setTypeface(typeface);
		popup.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		popup.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
				Editor editor = preferences.edit();
				editor.putInt("BACKGROUND_MODE", 1);
				editor.putInt("BACKGROUND_COLOR", Color.parseColor("#0e1012"));
				backImage.setImageBitmap(null);
				backImage.setBackgroundResource(0);
				backImage.setBackgroundColor(Color.parseColor("#0e1012"));
				editor.apply();
				drawingView.clearDrawing(getApplicationContext());
				drawingView.invalidate();
				clearButton.setAlpha(0.5f);
				clearButton.setEnabled(false);
			}
		});
	}

	/**
	 * Reuses the settings dialog built in onCreate. Both buttons only dismiss it, because the
	 * seekbars inside already apply their values through onProgressChanged while they move. The
	 * listeners are set again on every open, each replacing the one before.
	 */
	private void showPenSizeDialog() {
		if (share.sound == true) {
			GlobalData.setMusic(this.context.getResources().getString(R.string.popup), this.context);
		}
		settingsPopup.show();
		Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(this.context.getResources().getString(R.string.FontdinerdotcomHuggable), this.context));
		((TextView) settingsPopup.findViewById(R.id.Opacitytxt)).setTypeface(typeface);
		((TextView) settingsPopup.findViewById(R.id.stroketxt)).setTypeface(typeface);

		settingsPopup.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				settingsPopup.dismiss();
			}
		});
		settingsPopup.findViewById(R.id.done).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				settingsPopup.dismiss();
			}
		});
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
		// StrictMode logs VM policy violations, including leaked activities, without stopping the
		// app.
		StrictMode.setVmPolicy(new VmPolicy.Builder().detectActivityLeaks().detectAll().penaltyLog().build());
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (share.music) {
			startService(new Intent(getApplicationContext(), SoundService.class));
		}
		try {
			setContentView(R.layout.activity_draw);
			this.preferences = getSharedPreferences("My_Flowers", MODE_PRIVATE);
			prefmanager = new Prefmanager(this);
			// The settings dialog has to exist before init, because the brush and opacity seekbars
			// are found inside it and setupSeekBars uses them.
			settingsPopup = new Dialog(this);
			settingsPopup.setCancelable(false);
			settingsPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
			settingsPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			settingsPopup.setContentView(R.layout.flower_set);
			BounceView.addAnimTo(settingsPopup);
			brushSize = settingsPopup.findViewById(R.id.sbBrushSize);
			opacitySize = settingsPopup.findViewById(R.id.sbOpacity);
			iv_ads = settingsPopup.findViewById(R.id.iv_ads);
			//ads

			MY_AD_POINT = prefmanager.getIntZero(Prefmanager.KEY_SETTING_AD);
			if(MY_AD_POINT == 2){
				prefmanager.setInt(Prefmanager.KEY_SETTING_AD,1);
			}else {
				prefmanager.setInt(Prefmanager.KEY_SETTING_AD,MY_AD_POINT+1);
			}
			// The parity of the value read before the update chooses the drawable and the target
			// passed to Global.goToPage on tap.
			if(MY_AD_POINT%2 == 0){
				Glide.with(this).load(R.drawable.dialog_ad_2).placeholder(R.drawable.dialog_ad_2).error(R.drawable.dialog_ad_2).into(iv_ads);
				iv_ads.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Global.goToPage(DrawMainActivity.this,"com.mindpuzzle.braintest.quiz");
					}
				});
			}else {
				Glide.with(this).load(R.drawable.dialog_ad_1).placeholder(R.drawable.dialog_ad_1).error(R.drawable.dialog_ad_1).into(iv_ads);
				iv_ads.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Global.goToPage(DrawMainActivity.this,"com.filmize.threedvideoeditor");
					}
				});
			}
			init();
			// Every creation resets the stored background to mode 1 with the dark default colour.
			// onResume reads this back, so each launch starts on that colour even if an earlier
			// session chose a pattern or a photo.
			Editor editor = this.preferences.edit();
			editor.putInt("BACKGROUND_MODE", 1);
			editor.putInt("BACKGROUND_COLOR", Color.parseColor("#0e1012"));
			backImage.setImageBitmap(null);
			backImage.setBackgroundResource(0);
			backImage.setBackgroundColor(Color.parseColor("#0e1012"));
			editor.apply();
			drawingView.invalidate();
			// All toolbar and eraser-size buttons go through this activity's onClick. The palette
			// and brush buttons are handled by paintClicked and brushClicked.
			this.drawButton.setOnClickListener(this);
			this.undoButton.setOnClickListener(this);
			this.redoButton.setOnClickListener(this);
			this.newButton.setOnClickListener(this);
			this.eraserButton.setOnClickListener(this);
			this.clearButton.setOnClickListener(this);
			this.iv_back.setOnClickListener(this);
			this.iv_save.setOnClickListener(this);
			this.iv_eraser_one.setOnClickListener(this);
			this.iv_eraser_two.setOnClickListener(this);
			this.iv_eraser_three.setOnClickListener(this);
			this.iv_eraser_foure.setOnClickListener(this);
			this.iv_eraser_five.setOnClickListener(this);
			this.iv_eraser_six.setOnClickListener(this);
			// The screen starts with the third eraser size highlighted and the draw tool marked
			// active.
			setEraserAlpha(0.5, 0.5, 1, 0.5, 0.5, 0.5);
			setBtnPadding(15, 0);
		} catch (OutOfMemoryError e) {
			System.runFinalization();
			Runtime.getRuntime().gc();
			System.gc();
			Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, StartActivity.class));
		}
	}

	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * Runs the same save-and-release steps as onPause and onStop: persist the brush, recycle the
	 * bitmaps, release the undo history and write the canvas snapshot.
	 */
	public void onDestroy() {
		ll_view_colormenu.removeAllViews();
		stopService(new Intent(getApplicationContext(), SoundService.class));
		saveBrushState();
		DrawShortData.recycleBitmaps();
		UndoManager.getInstance().release();
		// run() is called directly rather than through start(), so the snapshot is written on the
		// calling thread before the method continues.
		new DrawingCacheThread(this).run();
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
		super.onDestroy();
	}

	/**
	 * Anything released here is rebuilt in onResume: the brush through loadBrushFromPrefs and the
	 * canvas through loadTempBitmap and setInitializeBitmap.
	 */
	public void onPause() {
		ll_view_colormenu.removeAllViews();
		stopService(new Intent(getApplicationContext(), SoundService.class));
		saveBrushState();
		DrawShortData.recycleBitmaps();
		UndoManager.getInstance().release();
		new DrawingCacheThread(this).run();
		System.runFinalization();
		System.gc();
		Runtime.getRuntime().gc();
		stopService(new Intent(getApplicationContext(), SoundService.class));
		super.onPause();
	}

	/**
	 * The brush width is progress plus one, so it ranges from 1 to 60 and is never zero. Opacity
	 * is the raw progress from 0 to 255.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == this.brushSize) {
			this.drawingView.setStrokeWidth(progress + 1);

		} else if (seekBar == this.opacitySize) {
			this.drawingView.setOpacity(progress);
		}
	}

	/**
	 * Restarts music if enabled, reloads the brush state, and redraws the background. The switch
	 * follows ChangeBG case for case, with any other mode left untouched.
	 */
	public void onResume() {
		super.onResume();
		try {
			if (share.music == true) {
				startService(new Intent(this, SoundService.class));
			}
		} catch (Exception e) {
		}
		loadBrushFromPrefs();
		Bitmap bitmap;
		switch (this.preferences.getInt("BACKGROUND_MODE", 1)) {
			case 1:
				int back_color = this.preferences.getInt("BACKGROUND_COLOR", Color.parseColor("#0e1012"));
				this.backImage.setImageBitmap(null);
				this.backImage.setBackgroundResource(0);
				this.backImage.setBackgroundColor(back_color);
				break;
			case 2:
				int pattern = this.preferences.getInt("BACKGROUND_PATTERN", 0);
				this.backImage.setImageBitmap(null);
				this.backImage.setBackgroundResource(DrawBackgroundSettingActivity.grassImages[pattern]);
				break;
			case 3:
				bitmap = CustomBackground.loadSavedDrawing(this);
				this.backImage.setScaleType(ScaleType.CENTER_CROP);
				this.backImage.setImageBitmap(bitmap);
				break;
		}
		// If a snapshot was written on the last pause, it is handed back to the canvas. A null
		// result leaves the canvas as it is.
		Bitmap initializeBitmap = loadTempBitmap();
		if (initializeBitmap != null) {
			this.drawingView.setInitializeBitmap(initializeBitmap);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStop() {
		stopService(new Intent(getApplicationContext(), SoundService.class));
		saveBrushState();
		DrawShortData.recycleBitmaps();
		UndoManager.getInstance().release();
		new DrawingCacheThread(this).run();
		Runtime.getRuntime().gc();
		System.gc();
		System.runFinalization();
		super.onStop();
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Writes the canvas's drawing cache through saveBitmapToTemp, which loadTempBitmap reads on
	 * resume. Any Throwable is caught so a failed write cannot break the lifecycle method that
	 * triggered it. The cache is destroyed afterwards either way.
	 */
	class DrawingCacheThread extends Thread {
		final DrawMainActivity activity;

		DrawingCacheThread(DrawMainActivity activity) {
			this.activity = activity;
		}

		public void run() {
			this.activity.drawingView.setDrawingCacheEnabled(true);
			this.activity.drawingView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			try {
				this.activity.saveBitmapToTemp(this.activity.drawingView.getDrawingCache());
			} catch (Throwable e) {
				e.printStackTrace();
			}
			this.activity.drawingView.destroyDrawingCache();
		}
	}

	/**
	 * An uncaught-exception handler that sends the stack trace to the activity class it was given
	 * and then ends the process.
	 */
	public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
		private final Class<?> myActivityClass;
		private final Context myContext;

		public MyExceptionHandler(Context context, Class<?> c) {
			this.myContext = context;
			this.myActivityClass = c;
		}

		/**
		 * Prints the trace to standard error and starts the target activity with the trace in two
		 * extras: "uncaughtException" with an "Exception is: " prefix, and "stacktrace" without
		 * it. It then kills the process and exits, so no code after the crash keeps running.
		 */
		public void uncaughtException(Thread thread, Throwable exception) {
			StringWriter stackTrace = new StringWriter();
			exception.printStackTrace(new PrintWriter(stackTrace));
			System.err.println(stackTrace);
			Intent intent = new Intent(this.myContext, this.myActivityClass);
			String errorReport = stackTrace.toString();
			intent.putExtra("uncaughtException", new StringBuilder("Exception is: ").append(stackTrace.toString()).toString());
			intent.putExtra("stacktrace", errorReport);
			this.myContext.startActivity(intent);
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
	}

}
