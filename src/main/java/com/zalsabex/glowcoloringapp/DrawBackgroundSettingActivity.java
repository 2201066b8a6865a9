/*
 * Lets the user choose a drawing background in one of three ways: a colour from an AmbilWarna
 * picker, one of nine bundled grass patterns shown in a three-column grid, or a photo from the
 * gallery or camera. Each choice writes BACKGROUND_MODE (1 colour, 2 pattern, 3 photo) and its
 * related value into the "My_Flowers" preferences and then finishes the activity. The gallery and
 * camera paths first go through a permission check. When a request is needed, flag records which
 * button was pressed so that onRequestPermissionsResult can resume the right action later.
 * onCreate must assign context and prefs before any click arrives, because the click handlers read
 * both.
 */
package com.zalsabex.glowcoloringapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsabex.glowcoloringapp.custombackground.CustomBackground;

import yuku.ambilwarna.AmbilWarnaDialog;

public class DrawBackgroundSettingActivity extends CustomBackground implements View.OnClickListener{

    /**
     * Request code passed to every requestPermissions call here and matched again in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSIONS = 123;
    /**
     * 0 means the gallery was requested and 1 the camera; onClick sets it before the permission
     * check so the asynchronous permission callback knows which action to resume.
     */
    int flag;
    /**
     * Opened on "My_Flowers" in onCreate, the same preferences file that DrawItem writes the
     * pattern choice into.
     */
    SharedPreferences prefs;
    /**
     * Empty intent that ColorPickListener returns as the RESULT_OK payload.
     */
    public Intent resultIntent;
    ScrollView scrollView;
    /**
     * Last saved BACKGROUND_COLOR; the default -1 is 0xFFFFFFFF as an ARGB int, which is opaque
     * white.
     */
    private int backgroundColor;
    public ImageButton colorPreview;

    /**
     * Returns true when the caller may go ahead at once; otherwise it starts a permission request
     * (with or without an explanation dialog) and returns false, and the grant arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        String[] arrayOfString = new String[3];
        arrayOfString[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
        arrayOfString[1] = "android.permission.READ_EXTERNAL_STORAGE";
        arrayOfString[2] = "android.permission.CAMERA";
        // Below API 23 permissions are granted at install time, so no request is made there. The
        // checks are joined by OR, so any single granted permission returns true; for example,
        // CAMERA alone is enough.
        if ((Build.VERSION.SDK_INT < 23) || (ContextCompat.checkSelfPermission(this.context, arrayOfString[0]) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this.context, arrayOfString[1]) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this.context, arrayOfString[2]) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        } else if ((ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.context, arrayOfString[0])) && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.context, arrayOfString[1])) && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.context, arrayOfString[2]))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setCancelable(true);
            builder.setTitle("Permission necessary");
            builder.setMessage("Give Permission to access external storage..!!!");
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @TargetApi(16)
                public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                    // The cast works because onCreate sets context to this activity.
                    ActivityCompat.requestPermissions((Activity) DrawBackgroundSettingActivity.this.context, new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"
                    }, REQUEST_PERMISSIONS);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Returns false so the caller does not act now; onRequestPermissionsResult resumes the
            // action.
            return false;
        } else {
            ActivityCompat.requestPermissions((Activity) this.context, new String[]{
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"
            }, REQUEST_PERMISSIONS);
            return false;
        }
    }

    /**
     * Handles the result of either picking an image from the gallery or capturing one with the
     * camera. Both branches load and store the image, record mode 3, and finish.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch needs a content Uri in the result data, so a missing one falls
        // through without changes.
        if ((requestCode == REQUEST_PICK_IMAGE) && (resultCode == RESULT_OK) && (data != null) && (data.getData() != null)) {
            Bitmap localBitmap = loadScaledBitmap(this, data.getData());
            saveDrawing(this, localBitmap);
            CustomBackground.setBackgroundBitmap(localBitmap);
            SharedPreferences.Editor localEditor = this.prefs.edit();
            localEditor.putInt("BACKGROUND_MODE", 3);
            localEditor.apply();
            finish();
            return;
        }
        // The camera branch does not read data; the image is loaded from the inherited captureUri
        // instead.
        if ((requestCode == REQUEST_CAPTURE_IMAGE) && (resultCode == RESULT_OK)) {
            Bitmap localBitmap = loadScaledBitmap(this, captureUri);
            saveDrawing(this, localBitmap);
            CustomBackground.setBackgroundBitmap(localBitmap);
            SharedPreferences.Editor localEditor = this.prefs.edit();
            localEditor.putInt("BACKGROUND_MODE", 3);
            localEditor.apply();
            finish();
            return;
        }
    }

    public void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * Dispatches by comparing the clicked view's identity with the three buttons bound in
     * onCreateView.
     */
    public void onClick(View paramView) {
        if (paramView == this.colorPickerButton) {
            // Reads the colour again so the picker opens on the latest saved colour rather than
            // the value loaded at creation.
            this.backgroundColor = this.prefs.getInt("BACKGROUND_COLOR", -1);
            AmbilWarnaDialog localAmbilWarnaDialog = new AmbilWarnaDialog(this, this.backgroundColor, new ColorPickListener(this));
            localAmbilWarnaDialog.getDialog().show();
            return;
        }
        if (paramView == this.galleryButton) {
            // Set before the check because, if permission has to be requested, only this field
            // tells the callback to open the gallery.
            this.flag = 0;
            if (checkAndRequestPermissions()) {
                pickImageFromGallery();
            }
            return;
        }
        if (paramView == this.cameraButton) {
            this.flag = 1;
            if (checkAndRequestPermissions()) {
                dispatchTakePicture(this);
            }
            return;
        }
    }

    /**
     * The order of steps matters here: setContentView must come before onCreateView binds the
     * views, and context and prefs must be set before any listener is attached.
     */
    @SuppressLint({"NewApi"})
    public void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_background_setting);
        context = this;
        // An empty VmPolicy replaces any earlier one, so no VM-level violations are detected or
        // penalised after this point.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        prefs = getSharedPreferences("My_Flowers", MODE_PRIVATE);
        backgroundColor = prefs.getInt("BACKGROUND_COLOR", -1);
        onCreateView();
        fback = findViewById(R.id.fback);
        fback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                DrawBackgroundSettingActivity.this.onBackPressed();
            }
        });
        // Nine images in three columns give three rows; the adapter's click handler stores the
        // tapped index as the pattern.
        adapter = new DrawItem(this, grassImages);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        // Turns off the grid's own nested scrolling so that it moves with the surrounding
        // ScrollView instead of scrolling separately.
        recyclerView.setNestedScrollingEnabled(false);
        scrollView.smoothScrollTo(0, 0);
        colorPreview.setBackgroundColor(backgroundColor);
        colorPickerButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        resultIntent = new Intent();
        try{
            // getSupportActionBar returns null when the theme has no action bar; the resulting
            // exception is caught and logged under DrawFunctionsActivity.TAG.
            getSupportActionBar().hide();
        }catch(NullPointerException e){
            Log.e(DrawFunctionsActivity.TAG, e.toString());
        }
    }

    public View onCreateView(String paramString, Context paramContext, AttributeSet paramAttributeSet) {
        return super.onCreateView(paramString, paramContext, paramAttributeSet);
    }

    public View onCreateView(View paramView, String data, Context paramContext, AttributeSet paramAttributeSet) {
        return super.onCreateView(paramView, data, paramContext, paramAttributeSet);
    }

    /**
     * Binds the view fields by id; onCreate calls it right after setContentView and before
     * attaching listeners.
     */
    public void onCreateView() {
        colorPreview = findViewById(R.id.imgColorPicker);
        colorPickerButton = findViewById(R.id.btnColorPicker);
        recyclerView = findViewById(R.id.recycleView);
        scrollView = findViewById(R.id.scrollView);
        galleryButton = findViewById(R.id.ibGallery);
        cameraButton = findViewById(R.id.ibCamera);
    }

    /**
     * Treats the toolbar home item as a back press; all other items go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        switch (paramMenuItem.getItemId()) {
            default:
                return super.onOptionsItemSelected(paramMenuItem);
            case android.R.id.home:
                onBackPressed();
                return true;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stops unless this is the activity's own request and all three permissions were granted.
        if (requestCode != REQUEST_PERMISSIONS | grantResults.length <= 0 || (grantResults[0] != PackageManager.PERMISSION_GRANTED || (grantResults[1] != PackageManager.PERMISSION_GRANTED || grantResults[2] != PackageManager.PERMISSION_GRANTED))) {
            return;
        }
        // flag 1 means the camera button started the request; any other value opens the gallery.
        if (flag == 1) {
            dispatchTakePicture(this);
            return;
        }
        pickImageFromGallery();
    }

    /**
     * Set to this activity in onCreate and cast to Activity by the permission code.
     */
    public Context context;
    private ImageView colorPickerButton;
    private ImageView galleryButton;
    private ImageView cameraButton;
    ImageView fback;
    RecyclerView recyclerView;
    DrawItem adapter;

    /**
     * onOk saves the colour with mode 1, updates the preview and finishes the activity with
     * RESULT_OK; onCancel leaves everything unchanged.
     */
    class ColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
        final DrawBackgroundSettingActivity activity;
        ColorPickListener(DrawBackgroundSettingActivity activity) {
            this.activity = activity;
        }
        public void onCancel(AmbilWarnaDialog dialog) {
        }
        public void onOk(AmbilWarnaDialog dialog, int color) {
            activity.colorPreview.setBackgroundColor(color);
            SharedPreferences.Editor localEditor = activity.prefs.edit();
            localEditor.putInt("BACKGROUND_MODE", 1);
            localEditor.putInt("BACKGROUND_COLOR", color);
            localEditor.apply();
            activity.setResult(RESULT_OK, activity.resultIntent);
            activity.finish();
        }
    }
    /**
     * Nine drawables shown in the grid; a cell's position in this array is the value saved as
     * BACKGROUND_PATTERN.
     */
    public static Integer[] grassImages = {
            R.drawable.grass_11,R.drawable.grass_12, R.drawable.grass_13,
            R.drawable.grass_14,R.drawable.grass_15, R.drawable.grass_16,
            R.drawable.grass_17,R.drawable.grass_18, R.drawable.grass_19};

}
