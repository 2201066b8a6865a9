/*
 * Runs a freehand drawing screen: findView inflates draw_view_xml into the zoom container, loads
 * the background image with Glide and wires every toolbar button to the single onClick switch.
 * That switch moves between pen and eraser mode, picks eraser widths and background swatches,
 * calls undo and redo on paintView, and opens the settings, reset, save and paint-type dialogs.
 * Drawing settings such as opacity, stroke width, eraser width and background color live in static
 * fields on share and Linedraw, so they outlive this screen. onCreate must call findView before
 * dimenCalc and InitViewAction, because both use views that findView looks up. Saving goes through
 * savecount, which measures the container and captures paintView into share.resultant_bitmap. It
 * then either writes that bitmap to photos and opens the saved-images screen, or opens
 * FillPaintActivity.
 */
package com.zalsabex.glowcoloringapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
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
import android.os.Bundle;
import android.view.Display;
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

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.view.Linedraw;
import com.zalsabex.glowcoloringapp.view.Linedraw1;
import com.zalsabex.glowcoloringapp.view.PathView;
import com.zalsabex.glowcoloringapp.view.PenView;
import com.zalsabex.glowcoloringapp.view.ScaleChildFrameLayout;
import com.teltevo.utils.Global;
import com.teltevo.utils.Prefmanager;

import hari.bounceview.BounceView;

public class CustomDrawActivity extends AppCompatActivity implements View.OnClickListener {

	private ImageButton iv_menu_setting;
	/**
	 * Public static so other classes can reach these controls. iv_menu_reset starts disabled at
	 * half alpha in findView and is disabled again after a confirmed reset.
	 */
	public static ImageButton iv_menu_reset, iv_save, iv_back,
			btn_next_step;
	private ImageView iv_menu_pen, iv_menu_eraser, iv_menu_color;
	public static ImageButton btn_redo, btn_undo;
	private LinearLayout ll_eraser_size;
	public static LinearLayout ll_view_colormenu;
	public static ImageView iv_background;
	public static LinearLayout ll_list_container, ll_middle_container;
	public static ScaleChildFrameLayout ll_zoom_container;
	public static Linedraw paintView;
	public static View view_container;
	private RelativeLayout rll_paint;
	public ImageView iv_opacity;
	public String[] color_array;
	/**
	 * Set in onCreate to the newest instance. The dialogs use it to load the font file and play
	 * sounds.
	 */
	public static CustomDrawActivity act;
	private PathView pathView;
	private PenView penView;
	/**
	 * flag is reset to false in findView. When it is true, back asks for confirmation and save
	 * opens the save dialog; when it is false, back finishes at once and save only shows a toast.
	 * isInForeGround is true from onResume until onDestroy.
	 */
	public static boolean flag = false, isInForeGround;
	/**
	 * When true, the save handler skips the toast and saveImage. It is reset to false after every
	 * permitted save attempt.
	 */
	public boolean is_saved = false;
	private ImageView iv_eraser_one, iv_eraser_two, iv_eraser_three,
			iv_eraser_four, iv_eraser_five, iv_eraser_six;

	public String savedfilepath;
	ImageButton c0, c1, c2, c3, c4, c5, c6;

	private String image_id;
	/**
	 * Snapshot of the share settings, taken when the settings dialog opens so that its close
	 * button can restore them.
	 */
	double opacity, speed, duration, stroke;
	private Point size;
	private RelativeLayout ll_bottom_container;
	Prefmanager prefmanager;
	private ImageView iv_ads;
	/**
	 * Holds the preference counter read when the settings dialog opens; its value picks which
	 * dialog_ad image is shown.
	 */
	public int MY_AD_POINT = 0;

	/**
	 * Empties share.pathdata when the screen is created. Any exception is printed and ignored.
	 */
	private void InitSVG() {
		try {
			share.pathdata.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Selects the eraser button that matches the stored share.eraseWidth by clicking it, so
	 * onClick re-applies that width and its highlight. For example, a width of 15 clicks
	 * iv_eraser_three, which leaves only the third button at full alpha. A width outside the six
	 * known values returns without selecting anything.
	 */
	private void InitViewAction() {
		ImageView action_eraserWidth = iv_eraser_five;
		switch (share.eraseWidth) {
		case 7:
			action_eraserWidth = iv_eraser_one;
			break;
		case 11:
			action_eraserWidth = iv_eraser_two;
			break;
		case 15:
			action_eraserWidth = iv_eraser_three;
			break;
		case 19:
			action_eraserWidth = iv_eraser_four;
			break;
		case 23:
			action_eraserWidth = iv_eraser_five;
			break;
		case 27:
			action_eraserWidth = iv_eraser_six;
			break;
		default:
			return;
		}

		// performClick goes through onClick, which stores the same width again and dims the other
		// five buttons to 0.5.
		action_eraserWidth.performClick();
	}

	/**
	 * Shows a flower-style color wheel. Only the OK button applies the color, through
	 * changeBackgroundColor; picking a color while browsing and pressing cancel both leave
	 * share.BG_COLOR unchanged.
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
					public void onClick(DialogInterface dialog, int selectedColor,
										Integer[] allColors) {
						changeBackgroundColor(selectedColor);

					}
				})
				.setNegativeButton("cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {

							}
						}).build().show();
	}



	// show dialog to reset the drawing

	private void showResetDialog() {
		// Plays the popup sound when sound is on, then loads the dialog font from the path that
		// GlobalData.getMusic returns for the font resource name.
		if (share.sound) {
			GlobalData.setMusic(getResources().getString(R.string.popup),
					CustomDrawActivity.this);
		}
		Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(
				CustomDrawActivity.act.getResources().getString(
						R.string.FontdinerdotcomHuggable), CustomDrawActivity.act));

		final Dialog dialog = new Dialog(this);
		BounceView.addAnimTo(dialog);
		// The dialog cannot be cancelled, so only the close button or the yes button dismisses it.
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.reset_dialog);
		dialog.show();
		TextView txt = dialog.findViewById(R.id.txt);
		TextView txt1 = dialog.findViewById(R.id.txt1);
		txt.setTypeface(typeface);

		txt1.setTypeface(typeface);

		ImageButton close = dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		ImageButton yes = dialog.findViewById(R.id.yes);
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Confirming clears the whole drawing and sets the reset button back to its
				// disabled, half-alpha state.
				paintView.clearAll();
				iv_menu_reset.setAlpha(0.5f);
				iv_menu_reset.setEnabled(false);

			}
		});

	}

	// Show SaveDialog

	private void showSaveDialog() {
		// Unlike the reset dialog, this dialog stays cancelable. Both of its buttons call
		// savecount to capture the drawing before acting.
		if (share.sound) {
			GlobalData.setMusic(
					act.getResources().getString(R.string.popup),
					CustomDrawActivity.act);

		}
		Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(
				CustomDrawActivity.act.getResources().getString(
						R.string.FontdinerdotcomHuggable), CustomDrawActivity.act));

		final Dialog dialog = new Dialog(this);
		BounceView.addAnimTo(dialog);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.save_dailog);
		dialog.show();
		TextView txt = dialog.findViewById(R.id.txt);
		txt.setTypeface(typeface);
		ImageButton savebtn = dialog.findViewById(R.id.savebtn);
		savebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Must run before share.resultant_bitmap is read. It captures at once only when
				// the view size is already known; otherwise the capture waits for the next layout
				// pass.
				savecount();
				try {
					// When the check fails it has just requested permissions and this save does
					// nothing; the user has to tap save again.
					if (checkAndRequestPermissions()) {
						GlobalData.bitmapPhoto = share.resultant_bitmap;
						// saveToPhoto returns a string, which is parsed into a Uri. The path of
						// that Uri decides below whether the save counts as successful.
						GlobalData.editedImageUri = Uri
								.parse(GlobalData
										.saveToPhoto(CustomDrawActivity.this,
												GlobalData.bitmapPhoto));

						savedfilepath = GlobalData.editedImageUri.getPath();
						// The toast and the move to the saved-images screen happen only when
						// is_saved is false and the path is non-empty. saveImage also finishes
						// this activity.
						if (!is_saved) {
							if (savedfilepath.length() != 0) {
								Toast.makeText(
										CustomDrawActivity.this,
										""
												+ CustomDrawActivity.this
												.getResources()
												.getString(
														R.string.saved_successfully),
										Toast.LENGTH_SHORT).show();

								saveImage();
							}
						}
						is_saved = false;
					}

				} catch (Exception e) {
					// Any failure during saving is only printed, and the dialog has already been
					// dismissed.
					e.printStackTrace();
				}

			}
		});
		ImageButton paintbtn = dialog
				.findViewById(R.id.paintbtn);
		paintbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// share.act is set to 2 and eraser mode on Linedraw1 is cleared before the drawing
				// is captured and FillPaintActivity opens.
				share.act = 2;
				savecount();
				Linedraw1.is_Eraser = false;
				go2FillActivity();

			}
		});

	}

	private void changeBackgroundColor(int selectedColor) {

		// Integer.toHexString writes the full ARGB int without leading zeros, so opaque red
		// 0xFFFF0000 becomes "#ffff0000". A color whose alpha byte is below 0x10 yields fewer than
		// eight digits.
		share.BG_COLOR = "#" + Integer.toHexString(selectedColor);

	}
	// Find all screen layout id
	private void findView() {

		// Looks up every toolbar view, inflates the drawing layout, wires the clicks and resets
		// the static drawing state for a fresh session.
		btn_next_step = findViewById(R.id.btn_next_step);
		btn_next_step.setVisibility(View.INVISIBLE);
		ll_zoom_container = findViewById(R.id.ll_zoom_container);
		iv_menu_eraser = findViewById(R.id.iv_menu_eraser);
		ll_view_colormenu = findViewById(R.id.ll_view_colormenu);
		ll_bottom_container = findViewById(R.id.ll_bottom_container);
		iv_menu_pen = findViewById(R.id.iv_menu_pen);
		iv_menu_setting = findViewById(R.id.iv_menu_setting);
		iv_menu_reset = findViewById(R.id.iv_menu_reset);
		ll_list_container = findViewById(R.id.ll_list_container);
		ll_middle_container = findViewById(R.id.ll_middle_container);
		iv_save = findViewById(R.id.iv_save);
		iv_back = findViewById(R.id.iv_back);

		btn_redo = findViewById(R.id.btn_redo);

		btn_undo = findViewById(R.id.btn_undo);

		ll_eraser_size = findViewById(R.id.ll_eraser_size);

		iv_eraser_one = findViewById(R.id.iv_eraser_one);

		iv_eraser_two = findViewById(R.id.iv_eraser_two);

		iv_eraser_three = findViewById(R.id.iv_eraser_three);

		iv_eraser_four = findViewById(R.id.iv_eraser_foure);

		iv_eraser_five = findViewById(R.id.iv_eraser_five);
		iv_eraser_six = findViewById(R.id.iv_eraser_six);

		iv_menu_color = findViewById(R.id.iv_menu_color);

		iv_save.setEnabled(true);

		// The layout is inflated without a parent and then added, so it takes its layout params
		// from ll_zoom_container.
		view_container = getLayoutInflater().inflate(
				R.layout.draw_view_xml, null);
		ll_zoom_container.addView(view_container);

		paintView = view_container.findViewById(R.id.paintView);

		iv_background = view_container
				.findViewById(R.id.iv_background);
		iv_opacity = view_container.findViewById(R.id.iv_opacity);
		rll_paint = view_container
				.findViewById(R.id.rll_paint);
		penView = view_container.findViewById(R.id.penView);
		pathView = view_container
				.findViewById(R.id.top_layer_pathview);
		// penView and pathView start hidden; nothing in this class shows them again.
		penView.setVisibility(View.GONE);
		pathView.setVisibility(View.GONE);
		// Action on click

		iv_menu_setting.setOnClickListener(this);
		iv_menu_reset.setOnClickListener(this);

		iv_menu_pen.setOnClickListener(this);

		iv_menu_eraser.setOnClickListener(this);

		btn_undo.setAlpha(0.5f);
		btn_redo.setAlpha(0.5f);
		// Marks the fresh canvas as having no drawing, so back exits without asking and save shows
		// the toast.
		flag = false;
		btn_undo.setOnClickListener(this);

		btn_redo.setOnClickListener(this);

		iv_save.setOnClickListener(this);

		iv_back.setOnClickListener(this);

		iv_menu_color.setOnClickListener(this);

		iv_eraser_one.setOnClickListener(this);

		iv_eraser_two.setOnClickListener(this);

		iv_eraser_three.setOnClickListener(this);
		iv_eraser_four.setOnClickListener(this);

		iv_eraser_five.setOnClickListener(this);
		iv_eraser_six.setOnClickListener(this);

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

		iv_menu_pen.setAlpha(1f);
		iv_menu_reset.setAlpha(0.5f);
		// Starts in pen mode. Together with setBtnPadding(20, 0) at the end, this highlights the
		// color menu button rather than the eraser.
		Linedraw.is_Eraser = false;
		iv_menu_reset.setEnabled(false);
		btn_next_step.setImageDrawable(ContextCompat.getDrawable(this,
				R.drawable.next_btn));
		// share.opacity runs from 0 to 100 and is inverted into an alpha value for the overlay;
		// for example, an opacity of 30 gives an alpha of 0.7.
		iv_opacity.setAlpha(1f - (float) share.opacity / 100);
		// The "image" intent extra is passed straight to Glide as the model for the background
		// image.
		image_id = getIntent().getStringExtra("image");

		// The background is 20 pixels narrower than the stored screen width, and the image is
		// scaled to fit inside it.
		iv_background.getLayoutParams().width = GlobalData.screenWidth - 20;
		iv_background.setScaleType(ImageView.ScaleType.FIT_CENTER);

		Glide.with(getApplicationContext()).load(image_id)
				.fitCenter().into(iv_background);
		// Clears the static previous bitmap and path list, which would otherwise carry strokes
		// over from an earlier session.
		share.prevBitmap = null;
		Linedraw.path_list.clear();
		color_array = getApplicationContext().getResources().getStringArray(
				R.array.colors1);
		setBtnPadding(20, 0);

	}

	/**
	 * Renders the view through its drawing cache, which has to be enabled before getDrawingCache
	 * returns content. The cache is disabled again once the bitmap has been created from it.
	 */
	public static Bitmap getScreenShot(View view) {
		view.getRootView();
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/**
	 * Gives exactly one swatch the raised params (bottom margin 10, no top margin) and the other
	 * six the lowered params (top margin of _7ssp). The first argument equal to 10 wins; for
	 * example, (0, 0, 10, 0, 0, 0, 0) raises c2. If no argument is 10, no layout changes.
	 */
	private void setBtnMargin(int sel0, int sel1, int sel2, int sel3, int sel4, int sel5, int sel6) {
		RelativeLayout.LayoutParams low_Opacity_params = new RelativeLayout.LayoutParams(
				(int) getResources().getDimension(R.dimen.width),
				(int) getResources().getDimension(R.dimen.width));

		RelativeLayout.LayoutParams high_Opcity_Param = new RelativeLayout.LayoutParams(
				(int) getResources().getDimension(R.dimen.width),
				(int) getResources().getDimension(R.dimen.width));

		low_Opacity_params.bottomMargin = 0;
		high_Opcity_Param.bottomMargin = 10;
		low_Opacity_params.topMargin = (int) getResources().getDimension(R.dimen._7ssp);
		if (sel0 == 10) {
			high_Opcity_Param.leftMargin = 0;
			c0.setLayoutParams(high_Opcity_Param);

			c1.setLayoutParams(low_Opacity_params);

			c2.setLayoutParams(low_Opacity_params);

			c3.setLayoutParams(low_Opacity_params);

			c4.setLayoutParams(low_Opacity_params);

			c5.setLayoutParams(low_Opacity_params);

			c6.setLayoutParams(low_Opacity_params);

		}

		else if (sel1 == 10) {
			c0.setLayoutParams(low_Opacity_params);

			c1.setLayoutParams(high_Opcity_Param);

			c2.setLayoutParams(low_Opacity_params);

			c3.setLayoutParams(low_Opacity_params);

			c4.setLayoutParams(low_Opacity_params);

			c5.setLayoutParams(low_Opacity_params);

			c6.setLayoutParams(low_Opacity_params);

		}

		else if (sel2 == 10) {
			c0.setLayoutParams(low_Opacity_params);

			c1.setLayoutParams(low_Opacity_params);

			c2.setLayoutParams(high_Opcity_Param);

			c3.setLayoutParams(low_Opacity_params);

			c4.setLayoutParams(low_Opacity_params);

			c5.setLayoutParams(low_Opacity_params);

			c6.setLayoutParams(low_Opacity_params);

		}

		else if (sel3 == 10) {
			c0.setLayoutParams(low_Opacity_params);

			c1.setLayoutParams(low_Opacity_params);

			c2.setLayoutParams(low_Opacity_params);

			c3.setLayoutParams(high_Opcity_Param);

			c4.setLayoutParams(low_Opacity_params);

			c5.setLayoutParams(low_Opacity_params);

			c6.setLayoutParams(low_Opacity_params);

		}

		else if (sel4 == 10) {

			c0.setLayoutParams(low_Opacity_params);

			c1.setLayoutParams(low_Opacity_params);

			c2.setLayoutParams(low_Opacity_params);

			c3.setLayoutParams(low_Opacity_params);

			c4.setLayoutParams(high_Opcity_Param);

			c5.setLayoutParams(low_Opacity_params);

			c6.setLayoutParams(low_Opacity_params);

		}

		else if (sel5 == 10) {

			c0.setLayoutParams(low_Opacity_params);

			c1.setLayoutParams(low_Opacity_params);

			c2.setLayoutParams(low_Opacity_params);

			c3.setLayoutParams(low_Opacity_params);

			c4.setLayoutParams(low_Opacity_params);

			c5.setLayoutParams(high_Opcity_Param);

			c6.setLayoutParams(low_Opacity_params);

		}

		else if (sel6 == 10) {
			c0.setLayoutParams(low_Opacity_params);

			c1.setLayoutParams(low_Opacity_params);

			c2.setLayoutParams(low_Opacity_params);

			c3.setLayoutParams(low_Opacity_params);

			c4.setLayoutParams(low_Opacity_params);

			c5.setLayoutParams(low_Opacity_params);

			c6.setLayoutParams(high_Opcity_Param);

		}

	}

	/**
	 * Shows the selected eraser size: callers pass 1 for the chosen button and 0.5 for the other
	 * five.
	 */
	private void setEraserAlpha(double alpha1, double alpha2, double alpha3,
			double alpha4, double alpha5, double alpha6) {
		iv_eraser_one.setAlpha((float) alpha1);
		iv_eraser_two.setAlpha((float) alpha2);
		iv_eraser_three.setAlpha((float) alpha3);
		iv_eraser_four.setAlpha((float) alpha4);
		iv_eraser_five.setAlpha((float) alpha5);
		iv_eraser_six.setAlpha((float) alpha6);
	}

	// Highlight the color or eraser menu button through its padding
	private void setBtnPadding(int colorPadding, int eraserPadding) {
		// A padding of 20 on one button and 0 on the other marks which mode is active.
		iv_menu_color.setPadding(colorPadding, colorPadding, colorPadding,
				colorPadding);
		iv_menu_eraser.setPadding(eraserPadding, eraserPadding, eraserPadding,
				eraserPadding);

	}

	// Show dialog for opacity & stroke width

	private void showPenSizeDialog() {

		// Opens the settings dialog. The seekbars write to share immediately; the close button
		// restores the snapshot taken below, while done keeps the changes.
		if (share.sound)

		{
			GlobalData.setMusic(
					act.getResources().getString(R.string.popup),
					CustomDrawActivity.act);

		}
		opacity = share.opacity;

		speed = share.animationSpeed;
		duration = share.duration;
		stroke = share.strokeWidth;
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.expert_set);
		BounceView.addAnimTo(dialog);
		dialog.show();
		iv_ads = dialog.findViewById(R.id.iv_ads);
		// The stored counter moves 2 to 3, 3 to 1, and any other value to 2. The value read before
		// the update picks the image: 0 or 3 shows dialog_ad_2, 2 shows dialog_ad_3 and 1 shows
		// dialog_ad_1, so from a fresh start the cycle is ad_2, ad_3, ad_2, ad_1, ad_3, and so on.
		MY_AD_POINT = prefmanager.getIntZero(Prefmanager.KEY_SETTING_AD);
		if (MY_AD_POINT == 3)
			prefmanager.setInt(Prefmanager.KEY_SETTING_AD, 1);
		else if (MY_AD_POINT == 2)
			prefmanager.setInt(Prefmanager.KEY_SETTING_AD, 3);
		else
			prefmanager.setInt(Prefmanager.KEY_SETTING_AD, 2);

		// Each image calls Global.goToPage with its own fixed id when tapped.
		if (MY_AD_POINT % 3 == 0) {
			Glide.with(this).load(R.drawable.dialog_ad_2)
					.placeholder(R.drawable.dialog_ad_2).error(R.drawable.dialog_ad_2).into(iv_ads);
			iv_ads.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Global.goToPage(CustomDrawActivity.this, "com.mindpuzzle.braintest.quiz");
				}
			});
		} else if (MY_AD_POINT % 2 == 0) {
			Glide.with(this).load(R.drawable.dialog_ad_3)
					.placeholder(R.drawable.dialog_ad_3).error(R.drawable.dialog_ad_3).into(iv_ads);
			iv_ads.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Global.goToPage(CustomDrawActivity.this, "com.musical.mpthree.musicplayer");
				}
			});
		} else {
			Glide.with(this).load(R.drawable.dialog_ad_1)
					.placeholder(R.drawable.dialog_ad_1).error(R.drawable.dialog_ad_1).into(iv_ads);
			iv_ads.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Global.goToPage(CustomDrawActivity.this, "com.filmize.threedvideoeditor");
				}
			});
		}


		Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(
				CustomDrawActivity.act.getResources().getString(
						R.string.FontdinerdotcomHuggable), CustomDrawActivity.act));

		TextView txt = dialog.findViewById(R.id.Opacitytxt);
		txt.setTypeface(typeface);
		TextView txt1 = dialog.findViewById(R.id.stroketxt);
		txt1.setTypeface(typeface);
		ImageButton close = dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The close button undoes every change made in this dialog, including the overlay
				// alpha that the opacity seekbar already applied.
				share.opacity = opacity;
				share.animationSpeed = speed;
				share.duration = duration;

				share.strokeWidth = stroke;
				iv_opacity.setAlpha(1f - (float) share.opacity / 100);
				dialog.dismiss();

			}
		});
		ImageButton done = dialog.findViewById(R.id.done);
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		SeekBar sb_size = dialog.findViewById(R.id.sb_size);
		// The opacity range is 0 to 70, so the overlay alpha runs from 1.0 down to 0.3.
		sb_size.setMax(70);
		sb_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {

				iv_opacity.setAlpha(1f - (float) progress / 100);
				share.opacity = progress;

			}
		});
		// Set after the listener is attached, so any value other than the initial 0 runs the
		// listener and re-applies the alpha.
		sb_size.setProgress((int) share.opacity);

		SeekBar sb_img_seekbar = dialog
				.findViewById(R.id.sb_img_seekbar);

		sb_img_seekbar.setMax(20);
		sb_img_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {

				// The integer part always divides by 5 exactly, so this reduces to progress + 2
				// and gives stroke widths from 2.0 to 22.0; for example, progress 5 gives (70 / 5)
				// * 50 / 100.0 = 7.0.
				share.strokeWidth = ((((progress * 10) + 20) / 5) * 50)
						/ 100.0;

			}
		});

		// Inverse of the mapping above, equal to strokeWidth - 2 and truncated to an int; a width
		// of 7.0 restores progress 5.
		sb_img_seekbar.setProgress((int) (((((share.strokeWidth * 100) / 50) * 5) - 20) / 10));

	}

	public boolean checkAndRequestPermissions() {
		// Returns true when either storage permission is granted. Only when both are missing does
		// it request them with request code 0 and return false.
		if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this,
				"android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] {
					"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" }, 0);
			return false;
		}
		return true;
	}

	// Capture the drawing as the resultant bitmap
	public void createbit() {

		new Canvas(Bitmap.createBitmap(share.view_width,
				share.view_height, Bitmap.Config.ARGB_8888));

		// Stores a capture of paintView in share.resultant_bitmap, which the save path and the
		// following screens read. Eraser mode on Linedraw1 is then cleared.
		share.resultant_bitmap = getScreenShot(paintView);

		Linedraw1.is_Eraser = false;

	}

	// Open fill activity to fill the drawable area with color
	public void go2FillActivity() {
		// Starts the fill screen without finishing this one, so back returns here.
		Intent intent = new Intent(this, FillPaintActivity.class);
		startActivity(intent);

	}

	/**
	 * The popup sound plays on every back press, whether or not a confirmation follows.
	 */
	@Override
	public void onBackPressed() {
		if (share.sound) {

			GlobalData.setMusic(
					act.getResources().getString(R.string.popup),
					CustomDrawActivity.act);

		}
		if (flag) {
			Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(
					CustomDrawActivity.act.getResources().getString(
							R.string.FontdinerdotcomHuggable), CustomDrawActivity.act));

			final Dialog dialog = new Dialog(this);
			BounceView.addAnimTo(dialog);
			// The exit confirmation cannot be cancelled; only yes finishes the activity.
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.exit_dialog);
			dialog.show();
			TextView txt = dialog.findViewById(R.id.txt);
			TextView txt1 = dialog.findViewById(R.id.txt1);
			txt.setTypeface(typeface);
			txt1.setTypeface(typeface);
			ImageButton close = dialog.findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			ImageButton yes = dialog.findViewById(R.id.yes);
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();

				}
			});

		} else {
			finish();
		}

	}

	// set onClick event
	@Override
	public void onClick(View v) {

		// Handles every toolbar and swatch click registered in findView.
		switch (v.getId()) {
		case R.id.iv_menu_setting: {

			showPenSizeDialog();
		}
			break;

		case R.id.iv_menu_reset: {
			setBtnPadding(20, 0);

			showResetDialog();

		}
			break;
		case R.id.iv_menu_pen: {

			showPaintTypeDialog(CustomDrawActivity.this);

		}
			break;
		case R.id.iv_menu_eraser: {
			// Eraser mode highlights the eraser button, sets eraser mode on Linedraw, and swaps
			// the color swatches for the eraser-size row.
			setBtnPadding(0, 20);
			Linedraw.is_Eraser = true;
			Linedraw.setEraseMode();

			ll_view_colormenu.setVisibility(View.GONE);
			ll_eraser_size.setVisibility(View.VISIBLE);

		}
			break;

		case R.id.iv_menu_color: {

			setBtnPadding(20, 0);
			// Leaves eraser mode and swaps the eraser-size row back for the color swatches.
			Linedraw.is_Eraser = false;
			ll_view_colormenu.setVisibility(View.VISIBLE);
			ll_eraser_size.setVisibility(View.GONE);

		}
			break;

		case R.id.iv_eraser_one: {
			// The eraser widths run from 7 to 27 in steps of 4; they must match the cases in
			// InitViewAction for the stored width to be restored.
			share.eraseWidth = 7;
			setEraserAlpha(1, 0.5, 0.5, 0.5, 0.5, 0.5);

		}
			break;
		case R.id.iv_eraser_two: {
			share.eraseWidth = 11;
			setEraserAlpha(0.5, 1, 0.5, 0.5, 0.5, 0.5);
		}
			break;
		case R.id.iv_eraser_three: {
			share.eraseWidth = 15;
			setEraserAlpha(0.5, 0.5, 1, 0.5, 0.5, 0.5);
		}
			break;
		case R.id.iv_eraser_foure: {
			share.eraseWidth = 19;
			setEraserAlpha(0.5, 0.5, 0.5, 1, 0.5, 0.5);
		}
			break;
		case R.id.iv_eraser_five: {
			share.eraseWidth = 23;
			setEraserAlpha(0.5, 0.5, 0.5, 0.5, 1, 0.5);
		}
			break;
		case R.id.iv_eraser_six: {
			share.eraseWidth = 27;
			setEraserAlpha(0.5, 0.5, 0.5, 0.5, 0.5, 1);
		}
			break;

		case R.id.iv_save:
			if (flag) {
				showSaveDialog();
			} else {
				Toast.makeText(this, "Oppss....No Drawing find out.."
						+ "", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.iv_back:

			onBackPressed();

			break;
		case R.id.btn_undo:
			paintView.undo();

			break;
		case R.id.btn_redo:
			paintView.redo();
			break;
		case R.id.btn_next_step:

			// The next-step button simply repeats the save button's behavior.
			iv_save.performClick();
			break;

		case R.id.c0: {

			// c0 opens the custom color picker; c1 to c6 map to color_array[0] to [5], so the
			// colors1 array needs at least six entries.
			setBtnMargin(10, 0, 0, 0, 0, 0, 0);
			openColorDialog();
		}
			break;
		case R.id.c1: {

			setBtnMargin(0, 10, 0, 0, 0, 0, 0);
			// The swatch strings are stored as they are, in the same field that
			// changeBackgroundColor fills with "#" plus hex digits.
			share.BG_COLOR = color_array[0];
		}
			break;
		case R.id.c2: {

			setBtnMargin(0, 0, 10, 0, 0, 0, 0);
			share.BG_COLOR = color_array[1];
		}
			break;
		case R.id.c3: {
			setBtnMargin(0, 0, 0, 10, 0, 0, 0);
			share.BG_COLOR = color_array[2];
		}
			break;
		case R.id.c4: {

			setBtnMargin(0, 0, 0, 0, 10, 0, 0);
			share.BG_COLOR = color_array[3];
		}
			break;
		case R.id.c5: {
			setBtnMargin(0, 0, 0, 0, 0, 10, 0);
			share.BG_COLOR = color_array[4];
		}
			break;
		case R.id.c6: {
			setBtnMargin(0, 0, 0, 0, 0, 0, 10);
			share.BG_COLOR = color_array[5];
		}
			break;

		default:
			break;
		}

	}

	/**
	 * Gives the bottom container 30% of the display height, and gives the middle container what
	 * remains after the action bar and the top inset are also taken away. For example, with a
	 * height of 1920, an action bar of 168 and an inset of 72, the bottom is 576 and the middle is
	 * 1920 - 168 - 576 - 72 = 1104.
	 */
	@TargetApi(13)
	private void dimenCalc() {

		Display display = getWindowManager().getDefaultDisplay();
		size = new Point();

		display.getSize(size);

		ll_bottom_container.getLayoutParams().height = (int) (size.y * 0.3);

		TypedArray styledAttributes = getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.actionBarSize });
		// The action bar size is truncated to an int before it is stored as a float.
		float mActionBarSize = (int) styledAttributes.getDimension(0, 0);
		styledAttributes.recycle();
		Rect r = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

		ll_middle_container.getLayoutParams().height = (int) (size.y - mActionBarSize - size.y * 0.3 - r.top);
		RelativeLayout.LayoutParams penViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (size.y * 0.3));
		penViewParams.topMargin = (int) (size.y * 0.07) / 2;
	}

	/**
	 * The order matters here: the layout must be set before findView looks up views, and findView
	 * must run before dimenCalc and InitViewAction use those views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The music service starts only when share.music is on; onPause stops it and onResume
		// starts it again.
		if (share.music)
			startService(new Intent(this, SoundService.class));
		setContentView(R.layout.custom_layout);
		act = CustomDrawActivity.this;
		prefmanager = new Prefmanager(this);
		color_array = getApplicationContext().getResources().getStringArray(R.array.colors1);
		findView();
		dimenCalc();
		InitViewAction();
		InitSVG();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isInForeGround = false;

		stopService(new Intent(this, SoundService.class));
	}

	@Override
	public void onPause() {
		super.onPause();
		stopService(new Intent(this, SoundService.class));
	}

	@Override
	public void onResume() {
		super.onResume();
		isInForeGround = true;
		if (share.music)
			startService(new Intent(this, SoundService.class));
	}

	/**
	 * Plays the completion sound, then opens the saved-images screen with gallery position 1 and
	 * an empty "avairy" extra. It finishes this screen, so back does not return to the drawing.
	 */
	public void saveImage() {
		if (share.sound) {

			GlobalData
					.setMusic(act.getResources().getString(
							R.string.complate), CustomDrawActivity.act);

		}
		GlobalData.selectGalleryImgPos = 1;
		Intent intent = new Intent(this, ViewSaveImagesActivity.class);
		intent.putExtra("avairy", "");
		startActivity(intent);
		finish();
	}

	public void savecount() {
		// A view_height of zero or less means no size has been stored yet. Once a size is stored
		// it is reused by later saves, even if the container changes size.
		if (share.view_height <= 0) {
			share.view_width = view_container.getWidth();
			share.view_height = view_container.getHeight();
		}
		// If the container has not been laid out yet, its height is still 0, so the capture waits
		// for a layout listener.
		if (share.view_height > 0) {
			createbit();
		} else {
			ViewTreeObserver viewTreeObserver = ll_zoom_container
					.getViewTreeObserver();
			viewTreeObserver
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// The listener removes itself first, so it captures only once even
							// though layout passes repeat.
							ll_zoom_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							share.view_width = view_container.getWidth();
							share.view_height = view_container.getHeight();

							createbit();
						}
					});
		}

	}
	// Dialog for showing different type paint option

	public void showPaintTypeDialog(final Activity activity) {

		// Lets the user pick a Simple, Dash or DashDot stroke by setting Linedraw.Type. Each
		// choice also leaves eraser mode and shows the color swatches. The activity argument is
		// used only for the sound; the dialog itself is built on this activity.
		if (share.sound) {

			GlobalData.setMusic(
					activity.getResources().getString(R.string.popup),
					activity);

		}
		Typeface typeface = Typeface.createFromFile(GlobalData.getMusic(
				CustomDrawActivity.act.getResources().getString(
						R.string.FontdinerdotcomHuggable), CustomDrawActivity.act));

		final Dialog dialog = new Dialog(this);
		BounceView.addAnimTo(dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		TextView txt = dialog.findViewById(R.id.titletxt);

		txt.setTypeface(typeface);
		ImageButton simplePaint = dialog
				.findViewById(R.id.simplePaint);

		simplePaint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Linedraw.Type = "Simple";

				Linedraw.is_Eraser = false;
				ll_view_colormenu.setVisibility(View.VISIBLE);
				ll_eraser_size.setVisibility(View.GONE);
				dialog.dismiss();
			}
		});
		ImageButton dashPaint = dialog.findViewById(R.id.DashPainr);

		dashPaint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Linedraw.Type = "Dash";
				Linedraw.is_Eraser = false;
				ll_view_colormenu.setVisibility(View.VISIBLE);
				ll_eraser_size.setVisibility(View.GONE);
				dialog.dismiss();
			}
		});

		ImageButton dashDotPaint = dialog
				.findViewById(R.id.DashDotPaint);

		dashDotPaint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Linedraw.Type = "DashDot";

				Linedraw.is_Eraser = false;
				ll_view_colormenu.setVisibility(View.VISIBLE);
				ll_eraser_size.setVisibility(View.GONE);
				dialog.dismiss();
			}
		});
	}
}
