/*
 * Base activity with shared helpers for storing and sharing drawings. saveImageInGallery requests
 * write-storage permission (request code 30) when it is needed, then starts a SaveImage task. That
 * task shows a progress dialog, writes the bitmap under GlobalData.IMAGE_PATH, passes the file to
 * the media scanner, and then opens ViewSaveImagesActivity through saveImage. A separate pair of
 * methods stores and reloads a single working drawing in a private app directory, and
 * createShareIntent wraps a file in an ACTION_SEND intent. The task and the activity exchange
 * results through GlobalData and the savedfilepath and is_saved fields.
 */
package com.zalsabex.glowcoloringapp;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.share;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DrawFunctionsActivity extends AppCompatActivity {

    /**
     * Log tag, also used by DrawBackgroundSettingActivity.
     */
    public static String TAG = "IMAGE_PROCESSING";
    /**
     * Runs on the UI thread after a successful save: plays the completion sound when share.sound
     * is set, selects gallery position 1, opens ViewSaveImagesActivity, and finishes this
     * activity.
     */
    public void saveImage(){
        if (share.sound) {
            GlobalData.setMusic(getResources().getString(R.string.complate),this);
        }

        GlobalData.selectGalleryImgPos=1;
        Intent intent=new Intent(this,ViewSaveImagesActivity.class);
        intent.putExtra("avairy","");
        startActivity(intent);
        finish();
    }

    private static boolean cancelled;
    private File tempFile = null;
    private boolean permissionGranted = false;
    /**
     * cancelled is static, so one call affects every instance.
     */
    public static void cancel(boolean b) {
        cancelled = b;
    }

    public Intent createShareIntent(File myFile) {
        if(myFile == null) {
            return null;
        }
        Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        myIntent.setType("image/*");
        Uri uri = Uri.fromFile(myFile);
        myIntent.putExtra(Intent.EXTRA_STREAM, uri);
        return myIntent;
    }
    /**
     * Writes to a fixed path in the app-private "myTempDrawing" directory, which getDir creates
     * when needed, so each call replaces the previous drawing. The bytes are PNG-encoded, and PNG
     * ignores the quality value of 100.
     */
    public void saveBitmapToTemp(Bitmap edited_bitmap) {

        final ContextWrapper cw = new ContextWrapper(this);
        final File dir = cw.getDir("myTempDrawing", Context.MODE_PRIVATE);
        final File myFile = new File(dir, "my_flower_drawing.jpg");
        if (myFile.exists()) {
            myFile.delete();
        }

        // Failures are only printed, so the caller gets no signal when the write fails.
        try {
            FileOutputStream out = new FileOutputStream(myFile);
            edited_bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same fixed path that saveBitmapToTemp writes. It returns null when the file is
     * missing or the bytes cannot be decoded.
     */
    public Bitmap loadTempBitmap() {
        final ContextWrapper cw = new ContextWrapper(this);
        final File dir = cw.getDir("myTempDrawing", Context.MODE_PRIVATE);
        final File myFile = new File(dir, "my_flower_drawing.jpg");
        FileInputStream in;

        try {
            in = new FileInputStream(myFile);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Handles only request code 30. It sets permissionGranted and tells the user to tap again,
     * because the original save has already gone ahead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionGranted = false;
        switch (requestCode) {
            case 30:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(getApplicationContext(), "Permission granted, click again to Save or Share", Toast.LENGTH_SHORT).show();
                    permissionGranted = true;
                    return;
                } else {
                    Toast.makeText(getApplicationContext(), "You must allow permission write external storage to your mobile device to use this function!", Toast.LENGTH_SHORT).show();
                }
                permissionGranted = false;
                return;
        }
    }

    private boolean is_saved = false;
    private String savedfilepath;

    /**
     * Any exception is printed and swallowed.
     */
    public void saveImageInGallery(Bitmap bitmap_save_new) {
        try {
            final String[] permissions = new String[1];
            permissions[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
            // Runtime requests exist only from API 23 on, so older versions skip straight to the
            // save.
            if ((Build.VERSION.SDK_INT >= 23) && (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[]{permissions[0]}, 30);
            }
            // The task starts in the same call, right after any permission request, without
            // waiting for its answer.
            new SaveImage(bitmap_save_new).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground writes the file on a worker
     * thread, and onPostExecute dismisses the dialog and may navigate.
     */
    class SaveImage extends AsyncTask<Void, Void, Void> {

        Bitmap bitmap;
        Dialog dialog;

        public SaveImage(Bitmap bitmap) {
            // Works on a mutable ARGB_8888 copy, so later changes to the caller's bitmap do not
            // reach the file being written.
            this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        protected Void doInBackground(Void... params) {
            GlobalData.bitmapPhoto = bitmap;
            try {
                File path = new File(GlobalData.IMAGE_PATH);
                path.mkdirs();
                // Names the file by timestamp in the form yyyyMMdd_HHmmss.jpeg, so two saves
                // within the same second use the same name and the later one overwrites the first.
                File file = new File(path, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg");
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    // Registers the new file with the media store so gallery apps can see it; the
                    // completion callback does nothing.
                    MediaScannerConnection.scanFile(DrawFunctionsActivity.this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
                    // savedfilepath is set only when the write succeeds, and onPostExecute needs
                    // it to be non-empty before it navigates.
                    GlobalData.editedImageUri = Uri.parse(file.getPath());
                    savedfilepath = GlobalData.editedImageUri.getPath();
                } catch (Exception e) {
                    // Converts an inner failure into an IOException, which the outer catch prints.
                    throw new IOException();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // dialog is always non-null here because onPreExecute creates it before the background
            // work begins.
            if (dialog.isShowing())
                dialog.dismiss();

            // Navigates only when is_saved is false and a path was recorded; is_saved is then
            // reset for the next task.
            if (!is_saved)
                if (savedfilepath != null && savedfilepath.length() != 0)
                    saveImage();

            is_saved = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(DrawFunctionsActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_progress);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
