/*
 * Builds each screen straight from its intent with Robolectric, presses its buttons and checks
 * what results: the intents it starts, the dialogs it shows, the files it writes or deletes, and
 * the preferences it sets. `start` runs before each test. It checks share's address, starts
 * ContentServer and points external storage at the parent of GlobalData.IMAGE_PATH. It then clears
 * FileProvider's cached roots and grants storage and camera permissions. `picture` provides the
 * 90×90 magenta bitmap used as both the saved drawing and the picked photo, and `nameOf` reads the
 * class an intent targets.
 */
package com.zalsabex.glowcoloringapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.custombackground.CustomBackground;
import com.zalsabex.glowcoloringapp.stub.ContentServer;
import com.zalsabex.glowcoloringapp.view.Mult;
import com.zalsabex.glowcoloringapp.view.Share;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;

/** Job 19: the screens nothing in the app opens, each started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {

    @Before
    public void start() throws Exception {
        // the app starts at its launcher, which readies share (and its server address) before any of these screens
        assertTrue(share.live.startsWith("http://"));
        ContentServer.start();
        // GlobalData.IMAGE_PATH and FileProvider's roots are fixed once per process, on a phone as here, while
        // each test here gets its own external storage folder: keep the one the process saw first
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(GlobalData.IMAGE_PATH).getParent());
        // FileProvider caches its path roots in a static map, and the field is read here by
        // reflection. Emptying that map makes the next lookup rebuild the roots against the
        // storage directory just set, instead of one left from an earlier test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // With these granted, the screens' permission checks pass and no request dialog interrupts
        // the clicks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * The 90-pixel width is checked again after the photo round-trip in the background test.
     */
    static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        return bitmap;
    }

    static String nameOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void magicDrawingsGalleryOpensOneToPlayShareAndDelete() throws Exception {
        // The launcher only supplies a context for saving here.
        StartActivity launcher = LauncherJobsTest.launcher();
        Share saver = new Share(launcher);
        saver.saveFiles(new Mult(launcher), picture(), launcher);
        // The two saves are more than a second apart. The check below expects them to end up as
        // two separate .png files.
        Thread.sleep(1100);
        saver.saveFiles(new Mult(launcher), picture(), launcher);
        // Only .png names are counted, so any other file in the save folder does not change the
        // count.
        String[] saved = new File(saver.getFolderToSave("")).list((dir, name) -> name.endsWith(".png"));
        assertEquals(2, saved.length);

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // With the two pictures saved, the grid reports 3 entries. Clicking entry 1 must start
        // Gallery2Activity and finish the gallery.
        assertEquals(3, gallery.grid.getAdapter().getCount());
        gallery.grid.performItemClick(null, 1, 0);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery2Activity.class.getName(), nameOf(intent));
        assertTrue(gallery.isFinishing());

        // The pager is built from the very intent the gallery started, so whatever extras the
        // gallery set reach it. " 1/2" means page one of two.
        Gallery2Activity pages = Robolectric.buildActivity(Gallery2Activity.class, intent).setup().get();
        String first = pages.pagerAdapter.fileNames.get(0);
        assertEquals(" 1/2", pages.textView.getText().toString());
        pages.findViewById(R.id.btn_play).performClick();
        // Play passes the file name of the page on screen, here the first one.
        Intent play = shadowOf(pages).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), nameOf(play));
        assertEquals(first, play.getStringExtra("fileName"));

        // Share starts a chooser whose wrapped EXTRA_INTENT is an ACTION_SEND.
        pages.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(pages).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Delete asks first; confirming with R.id.yes drops the shown file from the adapter, and
        // the counter falls to " 1/1".
        pages.findViewById(R.id.btn_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(1, pages.pagerAdapter.fileNames.size());
        assertFalse(pages.pagerAdapter.fileNames.contains(first));
        assertEquals(" 1/1", pages.textView.getText().toString());
    }

    @Test
    public void myPhotosListsTheSavedPicturesToOpenShareOrDelete() throws Exception {
        // A bare Activity is enough context for `saveToPhoto`, which returns the path it wrote.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        String saved = GlobalData.saveToPhoto(app, picture());
        MyPhotosActivity photos = Robolectric.buildActivity(MyPhotosActivity.class).setup().get();
        // Idling lets the screen's posted loading run before `GlobalData.saveList` is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the newest picture comes last
        int index = GlobalData.saveList.size() - 1;
        String path = GlobalData.saveList.get(index).getPath();
        assertEquals(saved, path);
        RecyclerView grid = photos.rv_gallery;
        // Scrolling alone does not bind anything. The idle that follows lets the RecyclerView lay
        // out, and only then does `findViewHolderForAdapterPosition` return a holder for `index`.
        grid.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(index);

        // Tapping the image opens ViewSaveImagesActivity and records the tapped position in
        // `GlobalData.selectGalleryImgPos`.
        tile.itemView.findViewById(R.id.ivItemGridImage).performClick();
        assertEquals(ViewSaveImagesActivity.class.getName(), nameOf(shadowOf(photos).getNextStartedActivity()));
        assertEquals(index, GlobalData.selectGalleryImgPos);
        tile.itemView.findViewById(R.id.iv_item_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(photos).getNextStartedActivity().getAction());
        // Delete goes through an AlertDialog. The file is gone from disk only after its positive
        // button is pressed and the looper has idled.
        tile.itemView.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(path).exists());
    }

    /**
     * Native graphics makes the PNG writes and the saved-drawing reload work on real pixels, which
     * the width check in the photo branch reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundSettingSetsAColourAPatternOrAPhoto() throws Exception {
        // A fresh screen is built for each choice, because a choice ends the screen. Choosing a
        // colour must store BACKGROUND_MODE 1 in "My_Flowers" and finish.
        DrawBackgroundSettingActivity colour = Robolectric.buildActivity(DrawBackgroundSettingActivity.class).setup().get();
        SharedPreferences prefs = colour.getSharedPreferences("My_Flowers", 0);
        colour.findViewById(R.id.btnColorPicker).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getInt("BACKGROUND_MODE", 0));
        assertTrue(colour.isFinishing());

        DrawBackgroundSettingActivity pattern = Robolectric.buildActivity(DrawBackgroundSettingActivity.class).setup().get();
        // The idle lets the pattern list bind its holders before one is looked up by position.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView patterns = pattern.recyclerView;
        assertEquals(9, patterns.getAdapter().getItemCount());
        // Pattern 3 must store mode 2 with pattern index 3 and return RESULT_OK.
        patterns.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imgEffectType).performClick();
        assertEquals(2, prefs.getInt("BACKGROUND_MODE", 0));
        assertEquals(3, prefs.getInt("BACKGROUND_PATTERN", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(pattern).getResultCode());

        DrawBackgroundSettingActivity photo = Robolectric.buildActivity(DrawBackgroundSettingActivity.class).setup().get();
        // The gallery button starts an ACTION_PICK for a result. It is answered with a file Uri,
        // and the screen must store mode 3, keep a drawing 90 pixels wide and finish.
        photo.findViewById(R.id.ibGallery).performClick();
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File chosen = new File(photo.getCacheDir(), "chosen.png");
        try (FileOutputStream out = new FileOutputStream(chosen)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        assertEquals(3, prefs.getInt("BACKGROUND_MODE", 0));
        assertEquals(90, CustomBackground.loadSavedDrawing(photo).getWidth());
        assertTrue(photo.isFinishing());

        // a chosen file that is no picture does not bring the screen down
        DrawBackgroundSettingActivity notes = Robolectric.buildActivity(DrawBackgroundSettingActivity.class).setup().get();
        notes.findViewById(R.id.ibGallery).performClick();
        File text = new File(notes.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        // No assertion follows: the test fails only if handling this result throws.
        shadowOf(notes).receiveResult(shadowOf(notes).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(text)));
    }

    @Test
    public void moreFromUsAndMoreAppsOpenTheStoreOrShowTheirList() {
        MoreFromUsActivity more = Robolectric.buildActivity(MoreFromUsActivity.class).setup().get();
        // The button opens a Play Store details URL with ACTION_VIEW, and close_ad finishes the
        // screen.
        more.findViewById(R.id.moreclick).performClick();
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        more.findViewById(R.id.close_ad).performClick();
        assertTrue(more.isFinishing());

        // The "title" extra must appear in tv_title. The loading dialog is a static field and must
        // be showing once setup is done.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreAppListActivity.class).putExtra("title", "More apps");
        MoreAppListActivity apps = Robolectric.buildActivity(MoreAppListActivity.class, intent).setup().get();
        assertEquals("More apps", ((TextView) apps.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(MoreAppListActivity.mProgressDialog);
        assertTrue(MoreAppListActivity.mProgressDialog.isShowing());
        apps.findViewById(R.id.iv_back).performClick();
        assertTrue(apps.isFinishing());
    }

    @Test
    public void moreAppsOpenedAgainAfterItClosedShowsItsOwnLoadingDialog() {
        ActivityController<MoreAppListActivity> first = Robolectric.buildActivity(MoreAppListActivity.class).setup();
        ProgressDialog closed = MoreAppListActivity.mProgressDialog;
        // The first screen runs through pause, stop and destroy. The second launch must put up a
        // new dialog that is showing, not keep the static reference to the closed one.
        first.pause().stop().destroy();
        Robolectric.buildActivity(MoreAppListActivity.class).setup();
        assertNotSame(closed, MoreAppListActivity.mProgressDialog);
        assertTrue(MoreAppListActivity.mProgressDialog.isShowing());
    }
}
