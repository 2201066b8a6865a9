/*
 * Rotates or mirrors a bitmap to match orientation data recorded for its image. getExifMatrix
 * first reads the EXIF orientation tag from the URI's path as a file. For values other than
 * UNDEFINED, it then asks the media store for the URI's orientation column, falling back to
 * JpegExifReader on the image stream when that column is 0. applyExifOrientation redraws the
 * bitmap through that matrix and recycles the input only when a new bitmap was made. Any failure
 * along the way leaves the matrix as it stands, at worst the identity.
 */
package com.zalsabex.glowcoloringapp.custombackground;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

public class ExifOrientation {


    public static Bitmap applyExifOrientation(Context context, Uri uri, Bitmap bitmap) {
        Bitmap tmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                ExifOrientation.getExifMatrix(uri.getPath(), context, uri), true);
        // createBitmap can return the source itself, as with an identity matrix, and recycling it
        // then would destroy the result.
        if (bitmap != tmp) {
            bitmap.recycle();
        }

        return tmp;

    }



    public static Matrix getExifMatrix(String path, Context context, Uri uri) {
        Matrix m = new Matrix();
        Cursor cursor = null;
        try {
            // Starts as NORMAL, so a path that can't be opened as a file still leads to the
            // media-store branch.
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            try {
                ExifInterface exif = new ExifInterface(path);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                // not a file path (a content URI's path): the media store or the stream tells below
            }
            if (orientation == ExifInterface.ORIENTATION_UNDEFINED) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        m.setScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        m.setRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        m.setRotate(180);
                        m.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        m.setRotate(90);
                        m.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        m.setRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        m.setRotate(-90);
                        m.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        m.setRotate(-90);
                        break;
                    default:
                        break;
                }
            } else if(context!=null && uri!=null){
                // Rotate by the media store orientation, or by the stream's own EXIF data when that is 0
                cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.ORIENTATION },null,null,null);
                // An empty result skips rotation; a null cursor throws here, and the outer catch
                // leaves the matrix unrotated.
                if(cursor.moveToFirst()) {
                    int degrees = cursor.getInt(0);
                    if(degrees==0){
                        InputStream inputStream = context.getContentResolver().openInputStream(uri);
                        if(inputStream!=null){
                            degrees = JpegExifReader.getOrientation(inputStream);
                        }
                    }
                    // postRotate keeps any transform already in m, which is still the identity on
                    // this path.
                    m.postRotate(degrees);

                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        finally {
            // Covers the paths where an exception skipped the close above.
            if (cursor!= null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return m;
    }

}
