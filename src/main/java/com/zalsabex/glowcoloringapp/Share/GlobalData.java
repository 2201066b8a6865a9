package com.zalsabex.glowcoloringapp.Share;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.zalsabex.glowcoloringapp.HomePageActivity;
import com.zalsabex.glowcoloringapp.Model.AdModel;
import com.zalsabex.glowcoloringapp.Model.ViewPagerItem;
import com.zalsabex.glowcoloringapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GlobalData {

    /**
     * Resolved once, when the class loads, from the external storage root. saveToPhoto creates the
     * folder if it is absent.
     */
    public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "Glow Draw";

    /**
     * space and dot are character codes that are reduced by 7 before toDrawing, like the codes in
     * share.
     */
    public static int space = 54;
    public static int dot = 53;

    public static int position=0;

    public static int AD_index;

    public static int screenHeight = 740;

    public static int screenWidth = 320;

    public static int selectGalleryImgPos = 0;

    /**
     * Built by subtracting 7 from each code and turning it into one character with toDrawing. The
     * order of the calls fixes the order of the characters. space is declared above this line, so
     * it already holds its value when this initializer runs.
     */
    public static String str = toDrawing(share.charCodeA - 7) + toDrawing(share.charCodeB - 7) + toDrawing(share.charCodeB - 7) + toDrawing(share.charCodeC - 7) + toDrawing(share.charCodeD - 7) + toDrawing(space - 7);

    public static Uri editedImageUri;

    public static Bitmap bitmapPhoto;

    public static boolean isInForeGround;


    public static String SHARE_LINK = "Its awesome,Check out this app!\n\nDownload it for free at\n https://play.google.com/store/apps/details?id=\nBabyBoy Suit";

    public static ArrayList<ViewPagerItem> saveList = new ArrayList<>();

    public static ArrayList<AdModel> full_ad = new ArrayList<>();

    public static boolean is_more_apps = false;

    /**
     * Looks under the app's external files directory, in the subfolder named by the foldername
     * string resource.
     */
    public static String getPath(String image, Context context) {

        File file = new File(context.getExternalFilesDir(null) + "/" + context.getResources().getString(R.string.foldername) + File.separator + image);
        if (file.exists()) {
            return file.getPath();
        }
        return null;
    }

    public static String getPathColor(String image, Context context) {

        // An index at share.clicked_pos outside subCategoryName throws IndexOutOfBoundsException
        // before any file check is made.
        File file = new File(HomePageActivity.getFolder(context, "ZipData") + File.separator + share.subCategoryName.get(share.clicked_pos) + File.separator + image);
        String uri = "file:///" + HomePageActivity.getFolder(context, "ZipData") + File.separator + share.subCategoryName.get(share.clicked_pos) + File.separator + image;
        if (file.exists()) {
            return uri;
        }
        return null;
    }

    public static boolean checkPath(File path) {
        if (path.exists()) {
            // Returns true only for two or more entries, so a folder holding a single file counts
            // as not ready.
            return path.listFiles().length > 1;
        }
        return false;
    }

    public static boolean checkMusic(File path) {
        if (path.exists()) {
            // Returns true only for exactly nine entries; eight or ten both give false.
            return path.listFiles().length == 9;
        }
        return false;
    }

    public static String getFileName(String path) {
        // With no '/', lastIndexOf gives -1 and the whole string comes back. "a/b/c.png" gives
        // "c.png".
        int pos = path.lastIndexOf('/');
        return path.substring(pos + 1, path.length());
    }

    public static File getMusic(String image, Context context) {
        // Resolves to a "RawData" subfolder inside the private directory that is also named
        // "RawData".
        File file = new File(context.getDir("RawData", Context.MODE_PRIVATE) + File.separator + "RawData" + File.separator + image);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * Checks the same location as getPath, but reports only whether the file exists.
     */
    public static boolean filePath(String image, Context context) {
        File file = new File(context.getExternalFilesDir(null) + "/" + context.getResources().getString(R.string.foldername) + File.separator + image);
        if (file.exists()) {
            return true;
        }
        return false;
    }


    public static boolean CfilePath(String image, Context context) {
        File file = new File(context.getDir("users", Context.MODE_PRIVATE) + File.separator + image);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    public static String CgetPath(String image, Context context) {

        File file = new File(context.getDir("users", Context.MODE_PRIVATE) + File.separator + image);
        String uri = "file:///" + context.getDir("users", Context.MODE_PRIVATE) + File.separator + image;
        if (file.exists()) {
            return uri;
        }
        return null;
    }

    public static void setMusic(String image, Context context) {
        // A missing file makes getMusic return null. The NullPointerException that follows is
        // caught by the second catch and only logged.
        File audioPath = getMusic(image, context);
        try {
            MediaPlayer audioPlayer = new MediaPlayer();
            audioPlayer.setDataSource(audioPath.getAbsolutePath().toString());
            audioPlayer.prepare();
            // Releases the player when playback ends. Each call creates its own player, which is
            // freed once it finishes playing.
            audioPlayer.setOnCompletionListener(MediaPlayer::release);
            audioPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            System.out.println("Exception of type : " + e2.toString());
            e2.printStackTrace();
        }
    }


    public static String toDrawing(int code) {
        // The cast keeps the low 16 bits of code, so 65 gives "A".
        char code1 = (char) code;
        return Character.toString(code1);
    }

    public static String saveToPhoto(Context context, Bitmap finalBitmap) throws IOException {
        File myDir = new File(IMAGE_PATH);
        myDir.mkdirs();
        File file = null;
        // The name has one-second resolution, so two saves within the same second get the same
        // name and the later one overwrites the earlier.
        String fname = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        file = new File(myDir, fname);
        FileOutputStream out = new FileOutputStream(file);
        try {
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // The scan makes the new file visible to media apps. The completion listener does
            // nothing.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            return file.getPath();
        } catch (Exception e) {
            // Any failure during compress, close or scan is rethrown as an IOException with no
            // cause attached.
            throw new IOException();
        }
    }
}
