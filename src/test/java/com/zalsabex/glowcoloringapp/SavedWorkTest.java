/*
 * Tests the saved-work screen MySavePhotoActivity, reached from the launcher through Start and
 * mySketch. Before each test the picture folder at GlobalData.IMAGE_PATH is emptied and two small
 * files, older and newer, are written into it. In the grid, position 0 holds a tile that is not a
 * picture, so pictures begin at position 1, and newer is the one found there. The tests cover the
 * three tabs, tile buttons while scrolling, and favouring, sharing and deleting on the
 * single-picture screen. sketchesScreen keeps the controller so a test can pause and resume the
 * screen.
 */
package com.zalsabex.glowcoloringapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalsabex.glowcoloringapp.Database.DBAdapter;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.stub.ContentServer;
import com.zalsabex.glowcoloringapp.view.Mult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SavedWorkTest {

    File older, newer;
    /**
     * Kept so a test can pause and resume the screen, which makes it rebuild its list.
     */
    ActivityController<MySavePhotoActivity> sketchesScreen;

    @Before
    public void savedWork() throws Exception {
        ContentServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        assertNotNull(share.live); // loaded first, as the app does: GlobalData loaded before share leaves it unset
        File pictures = new File(GlobalData.IMAGE_PATH);
        pictures.mkdirs();
        // Files left by earlier tests are deleted, so the counts start from just the two written
        // here. mkdirs runs first, so listFiles has a folder to read.
        for (File old : pictures.listFiles()) old.delete();
        older = picture(new File(pictures, "20260101_100000.jpeg"));
        newer = picture(new File(pictures, "20260102_100000.jpeg"));
    }

    /**
     * Writes a blank 20x20 bitmap encoded as PNG whatever the file's extension says, and returns
     * the same file so calls can be assigned directly.
     */
    static File picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Follows the real route: the loaded launcher, Start, then mySketch. The looper is idled so
     * posted click work runs before the started intent is read and MySavePhotoActivity is built
     * from it.
     */
    MySavePhotoActivity mySketches() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Waits.idleUntil(() -> start.dataLoaded);
        start.findViewById(R.id.start).performClick();
        start.findViewById(R.id.mySketch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(MySavePhotoActivity.class.getName(), intent.getComponent().getClassName());
        sketchesScreen = Robolectric.buildActivity(MySavePhotoActivity.class, intent).setup();
        return sketchesScreen.get();
    }

    /**
     * Idles the looper so any posted loading finishes, then lays the list out so view holders
     * exist for findViewHolderForAdapterPosition.
     */
    static RecyclerView grid(MySavePhotoActivity sketches) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = sketches.findViewById(R.id.rv_gallery);
        ColouringTest.layOut(grid);
        return grid;
    }

    @Test
    public void theTabsListPicturesMagicDrawingsAndFavourites() throws Exception {
        // One magic drawing is set up as a png plus a one-event recording saved under the name
        // getNameFile gives for it. older is marked favourite in the database.
        File magic = new File(Environment.getExternalStorageDirectory(), "Glow Magic");
        magic.mkdirs();
        String name = "20260103_100000.png";
        picture(new File(magic, name));
        Mult recording = new Mult(RuntimeEnvironment.getApplication());
        recording.addEvent(0, 10, 10);
        recording.save(recording.getNameFile(name), RuntimeEnvironment.getApplication());
        new DBAdapter(RuntimeEnvironment.getApplication()).addFavdata(older.getAbsolutePath(), true);

        MySavePhotoActivity sketches = mySketches();
        RecyclerView photos = grid(sketches);
        // Three items are the first tile plus both pictures. Deleting position 1 with the positive
        // button must remove newer's file and leave two items.
        assertEquals(3, photos.getAdapter().getItemCount());
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newer.exists());
        assertEquals(2, photos.getAdapter().getItemCount());

        BottomNavigationView tabs = sketches.findViewById(R.id.navigation);
        // The second tab lists the first tile plus the one magic drawing. After the four-second
        // wait the tile's dialog must be closed, and tapping position 1 starts PlayActivity with
        // the png's name as fileName.
        tabs.setSelectedItemId(R.id.action_item2);
        shadowOf(Looper.getMainLooper()).idle();
        GridView gallery = sketches.findViewById(R.id.grid);
        assertEquals(2, gallery.getAdapter().getCount());
        // a tap on the ad tile beside its picture: the wait ends
        gallery.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        gallery.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent play = shadowOf(sketches).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(name, play.getStringExtra("fileName"));

        // The third tab holds favourites: the first tile plus older.
        tabs.setSelectedItemId(R.id.action_item3);
        assertEquals(2, grid(sketches).getAdapter().getItemCount());
    }

    @Test
    public void aPictureScrolledIntoTheAdTilesPlaceKeepsItsDeleteAndShare() throws Exception {
        // Twenty more pictures make the list long enough to scroll.
        for (int day = 10; day < 30; day++) picture(new File(GlobalData.IMAGE_PATH, "202601" + day + "_100000.jpeg"));
        RecyclerView grid = grid(mySketches());
        // A height of 400 px fits only a few rows, so rows get recycled while scrolling.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 400);
        // a finger drags the list up, a row at a time
        for (int step = 0; step < 50; step++) {
            grid.scrollBy(0, 40);
            for (int i = 0; i < grid.getChildCount(); i++) {
                View tile = grid.getChildAt(i);
                if (grid.getChildAdapterPosition(tile) == 0) continue;
                assertEquals(View.VISIBLE, tile.findViewById(R.id.iv_delete).getVisibility());
                assertEquals(View.VISIBLE, tile.findViewById(R.id.iv_item_share).getVisibility());
            }
        }
    }

    @Test
    public void onePictureIsFavouredSharedAndDeleted() {
        MySavePhotoActivity sketches = mySketches();
        RecyclerView grid = grid(sketches);
        // Tapping newer's image opens the single-picture screen. Three seconds of idle time let it
        // load.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivItemGridImage).performClick();
        ViewSaveImagesActivity picture = ColouringTest.next(sketches, ViewSaveImagesActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String path = newer.getAbsolutePath();
        DBAdapter db = new DBAdapter(picture);

        // Favourite toggles in the database, looked up by the picture's path.
        picture.findViewById(R.id.iv_fav).performClick();
        assertTrue(db.is_fav(path));
        picture.findViewById(R.id.iv_fav).performClick();
        assertFalse(db.is_fav(path));

        // Share starts a chooser around SEND with a stream. With their packages not installed, the
        // next two buttons open store-page VIEW intents.
        picture.findViewById(R.id.iv_share_image).performClick();
        Intent chooser = shadowOf(picture).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        picture.findViewById(R.id.iv_facebook).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.facebook.katana",
                shadowOf(picture).getNextStartedActivity().getDataString());
        picture.findViewById(R.id.iv_instagram).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.instagram.android",
                shadowOf(picture).getNextStartedActivity().getDataString());
        // Once the package this button targets is installed, its click sends an intent whose
        // target package is that one.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(picture.getPackageManager()).installPackage(whatsapp);
        picture.findViewById(R.id.iv_whatsapp).performClick();
        send = shadowOf(picture).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());

        // Delete with Yes removes the file and finishes the screen. Pausing and resuming the list
        // screen makes it reload, leaving two items.
        picture.findViewById(R.id.iv_item_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(newer.exists());
        assertTrue(picture.isFinishing());
        sketchesScreen.pause().resume();
        assertEquals(2, grid(sketches).getAdapter().getItemCount());
    }
}
