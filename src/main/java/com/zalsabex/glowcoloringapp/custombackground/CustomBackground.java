package com.zalsabex.glowcoloringapp.custombackground;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zalsabex.glowcoloringapp.ClassData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Activity that picks or captures a background image, and loads and saves the drawing in
 * app-private storage.
 */
public class CustomBackground extends AppCompatActivity {
    public static  int REQUEST_PICK_IMAGE = 11;
    public static int REQUEST_CAPTURE_IMAGE = 12;
    private boolean cameraPermissionGranted = false;
    public Uri captureUri = null;
    /**
     * Outputs of computeScaledSize, shared by every caller. Read them right after that call.
     */
    public static int scaledWidth;
    public static int scaledHeight;
    /**
     * When set, this bitmap is returned by loadSavedDrawing instead of reading the file.
     */
    private static Bitmap backgroundBitmap = null;

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private static Bitmap decodeSampledBitmap(Context context, Uri uri)
            throws FileNotFoundException {
        Log.d("FlowerDrawing", "decodeUri: " + uri);

        // Decode image size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions. The stream is then opened a second time
        // because the first one has been consumed.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);

        // Calculate inSampleSize.
        options.inSampleSize = calculateInSampleSize(options);

        // Decode bitmap with inSampleSize set.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);
    }

    public static File getPicturesFolder() {
        File ret = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ClassData.defaultCategory);
        Log.d("FlowerDrawing", ret.getPath());
        return ret;
    }

    /**
     * Maximum width and height of a loaded bitmap.
     */
    private static int getMaxDimension() {
        return 1080;
    }

    /**
     * Calculates the sample size needed to keep the decoded bitmap within the maximum dimension.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options) {
        // Raw height and width of image.
        final int reqDimension = getMaxDimension();
        final int height = options.outHeight;
        final int width = options.outWidth;

        // Only scale if the source is big enough.
        if (height <= reqDimension && width <= reqDimension) {
            return 1;
        }

        // Uses the longer side. For example, 4000x3000 against 1080 gives round(3.70) = 4.
        // Rounding can leave the decoded image above 1080: a 1500 px side gives 1, so
        // loadScaledBitmap scales it further.
        final float maxDim = width < height ? (float) height : width;
        return Math.round(maxDim / reqDimension);
    }

    public static void setBackgroundBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
    }

    /**
     * Returns null when nothing is cached and the file is missing or cannot be decoded.
     */
    public static Bitmap loadSavedDrawing(Context context) {
        if (backgroundBitmap != null) {
            return backgroundBitmap;
        }
        Bitmap b = null;
        try {
            String jpg = "my_flower_drawing.jpg";
            // Uses the same directory and file name that saveDrawing writes.
            File drawingFile =  new File(new ContextWrapper(context).getDir("myTempFlowers", Context.MODE_PRIVATE), jpg);
            b = BitmapFactory.decodeStream(new FileInputStream(drawingFile));
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Reads the bitmap from the given URI, rescales it to at most the maximum dimension (keeping
     * its aspect ratio), and re-orients it based on its orientation data.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri) {

        final int maxDim = getMaxDimension();

        try {
            // Load bitmap into memory.
            Bitmap origBmp = decodeSampledBitmap(context, uri);
            if (origBmp == null) {
                return null;
            }

            // Scale bitmap to required dimensions.
            boolean required = computeScaledSize(origBmp.getWidth(), origBmp.getHeight(), maxDim);     // required = is scaling required.
            // createScaledBitmap can return the source object itself when the size is unchanged,
            // so the original is recycled only when scaling was required.
            Bitmap scaledBmp = Bitmap.createScaledBitmap(origBmp, scaledWidth, scaledHeight, true);
            if (required) {
                origBmp.recycle();
            }

            // Read the orientation data. If this data is present, we need to manually rotate the
            // bitmap, otherwise it will appear rotated inside an ImageView.
            return ExifOrientation.applyExifOrientation(context, uri, scaledBmp);
        } catch (IOException e) {
            Log.d("FlowerDrawing", "Unexpected exception: " + e.toString());
            return null;
        }
    }

    /**
     * Computes the size of a bitmap scaled down to the given maximum dimension;
     * returns whether scaling is required.
     */
    public static boolean computeScaledSize(int width, int height, int maxDim) {
        if (width <= maxDim && height <= maxDim) {
            scaledWidth = width;
            scaledHeight = height;
            return false;
        }

        // Keeps the aspect ratio. For example, 4000x3000 with a maximum of 1080 gives 1080x810. A
        // square image takes the else branch, so both sides become maxDim.
        if (width > height) {
            scaledHeight = (int)(height * (float)maxDim / width);
            scaledWidth = maxDim;
        } else {
            scaledWidth = (int)(width * (float)maxDim / height);
            scaledHeight = maxDim;
        }
        return true;
    }

    // save the drawing to the app's private storage
    public static void saveDrawing(Context context, Bitmap bitmap) {
        try {
            String jpg = "my_flower_drawing.jpg";
            // Overwrites the single saved drawing each time.
            OutputStream stream = new FileOutputStream(new File(new ContextWrapper(context).getDir("myTempFlowers", Context.MODE_PRIVATE), jpg));
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
            stream.flush();
            stream.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public Uri getUri(File newFile,Context context) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".provider", newFile);
        }
        else {
            uri = Uri.fromFile(newFile);
        }
        return uri;
    }



    // create an image file name
    public File createImageFile() throws IOException {
        String temFile = "capture";
        // If write permission is missing, this asks for it with code 31 and returns null unless an
        // earlier result set cameraPermissionGranted. The user then taps again to capture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

            int permsRequestCode = 31;

            String perm = perms[0];
            int res = ContextCompat.checkSelfPermission(this, perm);
            if (res != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{perm}, permsRequestCode);
                if (!cameraPermissionGranted)
                    return null;
            }
        }

        File storageDir = getPicturesFolder();
        if (!storageDir.exists())
            storageDir.mkdirs();

        // createTempFile inserts a unique number between "capture" and ".jpg", so earlier captures
        // are not overwritten.
        return File.createTempFile(temFile, ".jpg", storageDir);
    }

    // dispatch an intent to allow the user to capture an image
    public void dispatchTakePicture(Context context) {
        try {
            File photoFile = null;
            photoFile = createImageFile();

            if (photoFile != null) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureUri = getUri(photoFile,context);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                // The capture starts only if an app can handle it. Otherwise nothing happens.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, REQUEST_CAPTURE_IMAGE);
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    // dispatch an intent to allow the user to pick an image from the media library
    public void pickImageFromGallery() {
        // Request code 1 makes requestPermission prompt with code 10. On grant, the result handler
        // opens the picker itself.
        boolean readAccessGranted = requestPermission(
                1, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (readAccessGranted) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    // handles requests for access permissions to media library or storage
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The flag is cleared on every result. Only a grant for code 31 sets it back to true.
        cameraPermissionGranted = false;
        switch (requestCode) {
            case 10: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                }
                break;
            }
            case 31: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(CustomBackground.this.getApplicationContext(), "Permission granted, click again to capture photo",
                            Toast.LENGTH_SHORT).show();
                    cameraPermissionGranted = true;
                } else {
                    Toast.makeText(CustomBackground.this.getApplicationContext(),
                            "You must allow permission write external storage to your mobile device to use this function!", Toast.LENGTH_SHORT).show();
                    cameraPermissionGranted = false;
                }
                return;
            }
        }
    }



    // requests runtime permission for the given access on device
    public boolean requestPermission(int requestCode, String permission) {
        // Check if permission is already granted.
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                permission);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // Request the permission if not granted.
        if (requestCode == 1) ActivityCompat.requestPermissions(this,
                new String[] {permission}, 10);
        return false;
    }
}
