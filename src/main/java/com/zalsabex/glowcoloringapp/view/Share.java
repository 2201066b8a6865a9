/*
 * Saves drawings as PNGs plus a thumbnail and a .mlt file in folders under external storage, and
 * shares or deletes them. getFolderToSave builds and creates each folder from the myFolder
 * resource string, and dateToFileName gives the shared 13-character base name. saveBitmap and
 * sharePng record uriShare, the file that openDialog later attaches, so one of them has to run
 * before openDialog.
 */
package com.zalsabex.glowcoloringapp.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalsabex.glowcoloringapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Share {

    String myFolder, PACKAGE_NAME, APP_NAME, MESSAGE;
    Context context;
    String fileShare;
 	int isErrorSave;
 	Uri uriShare;

    public Share(Context context) {
    	this.context = context;
		myFolder = context.getResources().getString(R.string.Magicfname);
		PACKAGE_NAME = context.getApplicationContext().getPackageName();
		APP_NAME = context.getString(R.string.app_name);
		MESSAGE = String.format(context.getString(R.string.msg_share), APP_NAME);
	}

    @SuppressLint("NewApi")
	public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
		String absolutePath;
		try {
			absolutePath = file.getCanonicalPath();
		} 
		catch (IOException e) {
			absolutePath = file.getAbsolutePath();
		}
		try {
			final Uri uri = MediaStore.Files.getContentUri("external");
			final int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[] { absolutePath });
			if (result == 0) {
				// retry with the absolute path if it differs from the canonical one
				final String absolutePathToTry = file.getAbsolutePath();
				if (!absolutePathToTry.equals(absolutePath)) {
					contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[] { absolutePathToTry });
				}
			}
		}
		catch (Exception e) {

		}
	}

    public String dateToFileName() {
        // The pattern yields 13 characters, such as "130806_080910", with one-second resolution,
        // so two saves in the same second get the same name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd_HHmmss");
		return formatter.format(new Date());
    }

    public void delFiles(Context context, String file) {
		// файл может быть с суффиксом, например: 130806_080910-1.png
		file = file.substring(0, 13);

		// dir-full
		String dir = getFolderToSave("");
		File png = new File(dir, file+".png");
		deleteFileFromMediaStore(context.getContentResolver(), png);

		// dir-thb
		dir = getFolderToSave(".thb");
		png = new File(dir, file+".png");
		deleteFileFromMediaStore(context.getContentResolver(), png);

		// del *.mlt
		dir = getFolderToSave(".mlt");
		png = new File(dir, file+".mlt");
		deleteFileFromMediaStore(context.getContentResolver(), png);
	}

	/**
	 * An empty packedDir gives the main folder; ".thb", ".mlt" and ".tmp" are subfolders of it.
	 * The mkdirs result is ignored, so the path is returned even if it could not be created.
	 */
	public String getFolderToSave(String packedDir) {
		// получаем sd-карту
		final String SDcard = Environment.getExternalStorageDirectory().toString();
		// создаем папку для хранения изображений
		File tempDir = new File(SDcard +"/" + myFolder + "/" + packedDir);
		tempDir.mkdirs();
		return tempDir.toString();
	}

    public Uri getUri(File file, Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file) :
                Uri.fromFile(file);
    }

    public void openDialog() {
        String message = MESSAGE;
        String pack = PACKAGE_NAME;
		// отправляем
		Intent shareIntent = new Intent (android.content.Intent.ACTION_SEND);
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, MESSAGE);
		shareIntent.setType("image/png");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,  
		message+"Download: https://market.android.com/details?id="+pack);
		// uriShare is whatever file was last saved or picked, and it is null if neither saveBitmap
		// nor sharePng has run.
		shareIntent.putExtra(Intent.EXTRA_STREAM, uriShare); 
		context.startActivity(Intent.createChooser(shareIntent, "Share Picture"));
    }


	public void review() {
        try {
            // With no app able to open the market: link, the exception is caught and nothing
            // happens.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + PACKAGE_NAME)));
        } catch (ActivityNotFoundException error) {
        }
    }

	public void saveBitmap(File pictureFile, Bitmap bitmap) {
        // uriShare and fileShare are set before writing, so they name the file even when the save
        // fails.
        uriShare = getUri(pictureFile, context);
        fileShare = pictureFile.toString();
        isErrorSave = 0;
        try {
            FileOutputStream stream = new FileOutputStream(pictureFile);
            // PNG is lossless, so Android ignores the quality value 85.
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, stream);
            stream.flush();
            stream.close();
			// Register the saved file with the media scanner.
			MediaScannerConnection.scanFile(context,
					new String[]{pictureFile.getAbsolutePath()}, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});
        } catch (Exception error) {
            Toast.makeText(context, "Error: " + fileShare, Toast.LENGTH_SHORT).show();
            Toast.makeText(context, "Error: " + fileShare, Toast.LENGTH_SHORT).show();
            Toast.makeText(context, "Error: " + fileShare, Toast.LENGTH_SHORT).show();
            // Callers can read isErrorSave to tell a failed save (1) from a successful one (0).
            isErrorSave = 1;
        }
    }

	public void saveFiles(Mult mlt, Bitmap bmp, Context context) {
        String fileName = dateToFileName();
        // dir-full
		String dir = getFolderToSave("");
        File png = new File(dir, fileName+".png");
        // All three outputs share fileName, which is how delFiles later finds them again from one
        // name. Because the thumbnail is saved last, uriShare ends up pointing at the thumbnail.
        saveBitmap(png, bmp);
		// dir-thb
		int newsize = bmp.getWidth()/3;
		Bitmap scaled = Bitmap.createScaledBitmap(bmp, newsize, newsize, false);
		dir = getFolderToSave(".thb");
		File pngMin = new File(dir, fileName+".png");
        saveBitmap(pngMin, scaled);
        // save mult
		dir = getFolderToSave(".mlt");
        File fmlt = new File(dir, fileName+".mlt");
        mlt.save(fmlt, context);
        // Only the thumbnail made here is recycled; bmp still belongs to the caller.
        scaled.recycle();
	}

    public void shareId (int resId) {
        Bitmap original = BitmapFactory.decodeResource(context.getResources(), resId);
        shareTmp(original);
        // Recycling right after the share is fine because the PNG was already written to disk.
        original.recycle();
    }

    // "tmp.png" is taken from ".tmp", other files from the main folder
    public void sharePng(String file) {
        // No file is written here; the named file must already be in its folder for the share to
        // work.
        String folder = file.equals("tmp.png") ? ".tmp" : "";
		String dir = getFolderToSave(folder);
		File png = new File(dir, file);
        uriShare = getUri(png, context);
        fileShare = png.toString();
        isErrorSave = 0;
        openDialog();
	}

    // ".tmp/tmp.png"
    public void shareTmp (Bitmap tmp) {
        String tmpdir = getFolderToSave(".tmp");
        File png = new File(tmpdir, "tmp.png");
		// Each call overwrites the same tmp.png, so only the latest shared image stays there.
		saveBitmap(png, tmp);
        openDialog();
    }
}
