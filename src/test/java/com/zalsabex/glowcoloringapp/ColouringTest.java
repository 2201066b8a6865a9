/*
 * Robolectric tests of the colouring app's flow on a 360x640 dp xxhdpi screen against the stub
 * content server. The flow runs from the launcher through the category list, a category's drawings
 * and a drawing's zip download to the mode dialog and the step-by-step, expert and fill screens.
 * The helpers build on one another: menu opens the launcher menu, categories and drawings walk
 * into the lists, modeDialog taps a drawing and waits for its dialog, and chooseMode picks a mode
 * and builds the screen it started. Several tests change shared static state, such as share fields
 * or ApiClient's cached Retrofit, and set it back in finally blocks.
 */
package com.zalsabex.glowcoloringapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpServer;
import com.zalsabex.glowcoloringapp.ApiCall.Drawingdatum;
import com.zalsabex.glowcoloringapp.Database.DBAdapter;
import com.zalsabex.glowcoloringapp.Retrofit.ApiClient;
import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.view.Linedraw;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.zalsabex.glowcoloringapp.Share.share;
import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsabex.glowcoloringapp.stub.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ColouringTest {

    @Before
    public void startServer() throws Exception {
        // Each test gets the content server running and storage permissions granted, because
        // downloads and saved pictures depend on both.
        ContentServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Takes the last intent that from started, fails if there is none or it targets another class,
     * and fully sets up the target activity from that intent.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void tap(RecyclerView list, int position) {
        // Laid out first so that the row at position has a bound view holder; otherwise
        // findViewHolderForAdapterPosition returns null.
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void layOut(RecyclerView list) {
        // 1080 px is the 360 dp width at xxhdpi's factor 3; the 6000 px height leaves room to bind
        // every row used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }

    /** The launcher with its menu open. */
    static StartActivity menu() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Waits until the launcher's data has loaded before opening its menu.
        Waits.idleUntil(() -> start.dataLoaded);
        start.findViewById(R.id.start).performClick();
        return start;
    }

    static CategoryActivity categories() {
        StartActivity start = menu();
        start.findViewById(R.id.draw).performClick();
        CategoryActivity categories = next(start, CategoryActivity.class);
        Waits.idleUntil(() -> categories.recyclerViewHome.getAdapter() != null);
        // The content server's categories give 12 items in the list.
        assertEquals(12, categories.recyclerViewHome.getAdapter().getItemCount());
        return categories;
    }

    /** Opens the categories from the launcher's menu, their list asked of `server` instead of the content server. */
    static CategoryActivity categoriesFrom(StartActivity start, HttpServer server) throws Exception {
        // getClient builds its Retrofit once with the base URL of that moment. So the cached
        // instance is cleared through reflection and share.live is pointed at server, and the next
        // request goes there. The finally block restores the URL and clears the cache again, so
        // later clients use the real base.
        String live = share.live;
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        share.live = DownloadZipFileTest.url(server, "");
        try {
            start.findViewById(R.id.draw).performClick();
            // Returns right after setup; the category request may still be running, so callers
            // wait on the dialog or the adapter.
            return next(start, CategoryActivity.class);
        } finally {
            share.live = live;
            retrofit.set(null, null);
        }
    }

    /** Opens the second category, "Love". */
    static HomePageActivity drawings(CategoryActivity categories) {
        tap(categories.recyclerViewHome, 2);
        HomePageActivity drawings = next(categories, HomePageActivity.class);
        Waits.idleUntil(() -> drawings.recyclerViewHome.getAdapter() != null);
        return drawings;
    }

    static HomePageActivity drawings() {
        HomePageActivity drawings = drawings(categories());
        // The chosen category holds 10 items.
        assertEquals(10, drawings.recyclerViewHome.getAdapter().getItemCount());
        return drawings;
    }

    static Dialog modeDialog() {
        return modeDialog(drawings(), 1);
    }

    /** Taps the drawing at `position` and waits for the mode dialog that its download opens. */
    static Dialog modeDialog(HomePageActivity drawings, int position) {
        tap(drawings.recyclerViewHome, position);
        // Only the mode dialog has stepbtn, so other dialogs shown during the download, such as
        // progress ones, do not end the wait.
        Waits.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.stepbtn) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void stroke(View paint) {
        // One finger stroke with a down, one move and an up, which adds exactly one path to the
        // drawing views checked below.
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 160, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, 160, 0));
    }

    static <T extends Activity> T chooseMode(int button, Class<T> cls) {
        Dialog modes = modeDialog();
        modes.findViewById(button).performClick();
        // One second of looper time lets the mode start its screen; HomePageActivity.instance is
        // used because the dialog's own activity did the starting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next(HomePageActivity.instance, cls);
    }

    /** Taps each swatch c1..c6 and checks that it paints the colour it shows. */
    static void swatchesPaintWhatTheyShow(Activity screen) {
        for (int swatch : new int[]{R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5, R.id.c6}) {
            screen.findViewById(swatch).performClick();
            // The swatch background must be a ColorDrawable, and the colour string stored in
            // share.BG_COLOR must parse to the same int.
            assertEquals(((ColorDrawable) screen.findViewById(swatch).getBackground()).getColor(),
                    Color.parseColor(share.BG_COLOR));
        }
    }

    static int savedPictures() {
        String[] files = new File(GlobalData.IMAGE_PATH).list();
        // File.list gives null when the picture folder does not exist yet, which counts as 0 saved
        // pictures.
        return files == null ? 0 : files.length;
    }

    @Test
    public void browseDownloadsTheDrawingStoresItsStepsAndOffersTheModes() {
        Dialog modes = modeDialog();
        assertTrue(modes.isShowing());
        // The download unpacks the zip under ZipData into a folder named after the drawing, here
        // Star, with its picture inside.
        File star = new File(HomePageActivity.getFolder(RuntimeEnvironment.getApplication(), "ZipData"), "Star");
        assertTrue(new File(star, "Star.png").exists());
        // The drawing's steps are stored in the database: getPathData("6", "601") returns 2 rows.
        assertEquals(2, new DBAdapter(RuntimeEnvironment.getApplication()).getPathData("6", "601").size());
        assertNotNull(modes.findViewById(R.id.expertbtn));
        assertNotNull(modes.findViewById(R.id.fillbtn));
    }

    @Test
    public void afterADownloadFailsAnotherDrawingStillOpens() {
        HomePageActivity drawings = drawings();
        // Entry 1 of subcategoryId now names a zip the server lacks, so the tap at position 1
        // fails. Once isOpening drops, the drawing at position 2 must still open its dialog.
        share.subcategoryId.set(1, "drawings/Missing.zip");
        tap(drawings.recyclerViewHome, 1);
        Waits.idleUntil(() -> !drawings.isOpening);
        assertTrue(modeDialog(drawings, 2).isShowing());
    }

    @Test
    public void aTapWhileOfflineLeavesTheDrawingsOpenToLaterTaps() {
        HomePageActivity drawings = drawings();
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the tap at position 1 happen offline; the original network
        // info is put back before the next taps.
        shadowOf(network).setActiveNetworkInfo(null);
        drawings.recyclerViewHome.getAdapter().notifyDataSetChanged();
        tap(drawings.recyclerViewHome, 1);
        shadowOf(network).setActiveNetworkInfo(online);
        // back online, the first tap shows the pictures again and the next one opens the drawing
        tap(drawings.recyclerViewHome, 1);
        assertTrue(modeDialog(drawings, 1).isShowing());
    }

    @Test
    public void aCategoryWithFourDrawingsListsEachUnderItsOwnPicture() {
        CategoryActivity categories = categories();
        List<Drawingdatum> served = share.subcategoryList;
        // Love keeps Star, Heart, House and Fish
        share.subcategoryList = served.stream().filter(d -> !"2".equals(d.getCid()) || d.getId().compareTo("605") < 0)
                .collect(Collectors.toList());
        // The try block puts the full drawing list back even when an assertion fails. The filter
        // keeps every drawing outside category "2" and those in it whose id sorts below "605" as a
        // string.
        try {
            HomePageActivity drawings = drawings(categories);
            // Fish follows the picture kept at the fifth place
            assertEquals(6, drawings.recyclerViewHome.getAdapter().getItemCount());
            // Position 5 downloads Fish, whose picture must land under ZipData.
            modeDialog(drawings, 5);
            assertTrue(new File(HomePageActivity.getFolder(drawings, "ZipData"), "Fish/Fish.png").exists());
        } finally {
            share.subcategoryList = served;
        }
    }

    @Test
    public void aFailedCategoryListLetsGoOfItsDialogAndIsAskedForAgainWhenTheScreenReopens() throws Exception {
        // as on a fresh start, the categories are asked for
        share.categoryThumb.clear();
        StartActivity start = menu();
        // One server answers 500 with an empty body; the other answers one category holding one
        // drawing.
        HttpServer down = DownloadZipFileTest.serve(500, new byte[0]);
        HttpServer oneCategory = DownloadZipFileTest.serve(200, ("{\"categorydata\":[{\"cid\":\"1\",\"cname\":\"Shapes\","
                + "\"cthumb\":\"drawings/Star/Star.png\"}],\"drawingdata\":[{\"file Name\":\"Star\",\"id\":\"601\","
                + "\"thumb\":\"drawings/Star/Star.png\",\"zip\":\"drawings/Star.zip\",\"cid\":\"1\"}]}").getBytes());
        try {
            CategoryActivity failed = categoriesFrom(start, down);
            // The failed request must dismiss its dialog; a dialog left showing would end the test
            // with a timeout.
            Waits.idleUntil(() -> !failed.dialog.isShowing());
            CategoryActivity again = categoriesFrom(start, oneCategory);
            Waits.idleUntil(() -> again.recyclerViewHome.getAdapter() != null);
            // Reopening asks again, and the single served category gives 2 adapter items.
            assertEquals(2, again.recyclerViewHome.getAdapter().getItemCount());
        } finally {
            // stop(0) closes each server without waiting, and the cleared thumbnails make later
            // tests ask for the categories again.
            down.stop(0);
            oneCategory.stop(0);
            share.categoryThumb.clear();
        }
    }

    @Test
    public void theCategoryPicturesAreKeptAndAMissingOneIsFetchedAgain() {
        // The category pictures are written to the app's private "users" folder, one PNG per
        // category name.
        File users = RuntimeEnvironment.getApplication().getDir("users", Context.MODE_PRIVATE);
        // as on a fresh start, the categories are asked for
        share.categoryThumb.clear();
        categories();
        assertTrue(new File(users, "Shapes.png").length() > 0);
        // With one picture deleted and the thumbnail list cleared, reopening must fetch Kids.png
        // again while keeping the others.
        assertTrue(new File(users, "Kids.png").delete());
        share.categoryThumb.clear();
        categories();
        assertTrue(new File(users, "Kids.png").length() > 0);
    }

    @Test
    public void aDrawingWithoutStepsOffersNoStepByStep() throws Exception {
        HomePageActivity drawings = drawings();
        Dialog first = modeDialog(drawings, 1);
        // The first dialog is closed so that the second tap opens a fresh one, found below by its
        // difference from first.
        first.findViewById(R.id.close).performClick();
        // the drawing's data file holds no entry
        Files.write(new File(HomePageActivity.getFolder(drawings, "ZipData"), "Star/Star.json").toPath(),
                "{\"Star\":[]}".getBytes());
        tap(drawings.recyclerViewHome, 1);
        Waits.idleUntil(() -> ShadowDialog.getLatestDialog() != first);
        Dialog modes = ShadowDialog.getLatestDialog();
        HomePageActivity.counter = 0;
        modes.findViewById(R.id.stepbtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With no steps, step-by-step leaves the dialog showing and starts no screen.
        assertTrue(modes.isShowing());
        assertNull(shadowOf(drawings).getNextStartedActivity());
    }

    @Test
    public void stepByStepAnimatesEachOutlineThenTheTracingIsStoredAndSaved() {
        MainActivity1 step = chooseMode(R.id.stepbtn, MainActivity1.class);
        // Step 0 before any outline; after the next tap and its 20 s animation, step 1 is shown
        // and the tracing bitmap exists.
        assertEquals(0, share.currentStep);
        step.findViewById(R.id.btn_next_step).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, share.currentStep);
        assertNotNull(share.bitmap);
        // the star's first outline is centred across: the drawing stays centred across while it is traced
        assertEquals(share.zoom_left - (share.view_width - 320) / 2, MainActivity1.view_container.getX(), 0.5);
        assertTrue(share.zoom_left > 0);
        assertTrue(MainActivity1.paintView.isEnabled());

        swatchesPaintWhatTheyShow(step);
        stroke(MainActivity1.paintView);
        // A stroke adds one path; undo removes it and redo brings it back.
        assertEquals(1, Linedraw.path_list.size());
        step.findViewById(R.id.btn_undo).performClick();
        assertEquals(0, Linedraw.path_list.size());
        step.findViewById(R.id.btn_redo).performClick();
        assertEquals(1, Linedraw.path_list.size());
        step.findViewById(R.id.iv_menu_eraser).performClick();
        step.findViewById(R.id.iv_eraser_six).performClick();
        assertTrue(Linedraw.is_Eraser);
        // The sixth eraser size sets the erase width to 27.
        assertEquals(27, share.eraseWidth);
        step.findViewById(R.id.iv_menu_setting).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sb_size)).setProgress(40);
        // Progress 40 on the size bar sets the opacity to 40.
        assertEquals(40, share.opacity, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();

        int before = savedPictures();
        step.findViewById(R.id.iv_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.savebtn).performClick();
        // Saving adds exactly one file to the picture folder and then opens the saved images
        // screen.
        assertEquals(before + 1, savedPictures());
        assertEquals(ViewSaveImagesActivity.class.getName(),
                shadowOf(step).getNextStartedActivity().getComponent().getClassName());

        // Rebuilt from the same intent, the screen resumes the saved tracing: count 1, the
        // previous bitmap kept and a background shown.
        MainActivity1 again = Robolectric.buildActivity(MainActivity1.class, step.getIntent()).setup().get();
        assertFalse(again.isFinishing());
        assertEquals(1, share.count);
        assertNotNull(share.prevBitmap);
        assertNotNull(MainActivity1.iv_background.getDrawable());
        // the user left before the star's last outline, the inner pentagon centred at y 195: it animates now
        again.findViewById(R.id.btn_next_step).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(195, share.start_y - share.zoom_top, 0.5);
        assertEquals(View.GONE, MainActivity1.top_layer_pathview.getVisibility());
        // After the last outline the step becomes -1 and the top path layer is hidden.
        assertEquals(-1, share.currentStep);
    }

    @Test
    public void aDragBesideTheStepDrawingReachesItWholeWhereTheFingerIs() {
        chooseMode(R.id.stepbtn, MainActivity1.class);
        View drawing = MainActivity1.view_container;
        List<float[]> reached = new ArrayList<>();
        // The delegate records every event it receives and returns false. The container's events
        // must reach the drawing with the same action, shifted by the drawing's position: with
        // getX at 10, a touch at x 60 arrives at 50.
        drawing.setTouchDelegate(new TouchDelegate(new Rect(), drawing) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                reached.add(new float[]{event.getAction(), event.getX(), event.getY()});
                return false;
            }
        });
        // down, two moves and up in the zoom container's top left corner, beside the drawing
        int[][] drag = {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_UP, 60}};
        for (int[] step : drag) {
            MainActivity1.ll_zoom_container.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], step[1], 20, 0));
        }
        assertEquals(drag.length, reached.size());
        for (int i = 0; i < drag.length; i++) {
            assertEquals(drag[i][0], reached.get(i)[0], 0);
            assertEquals(drag[i][1] - drawing.getX(), reached.get(i)[1], 0.5);
            assertEquals(20 - drawing.getY(), reached.get(i)[2], 0.5);
        }
    }

    @Test
    public void expertDrawsOverThePictureThenPaintOpensTheFillScreen() {
        CustomDrawActivity expert = chooseMode(R.id.expertbtn, CustomDrawActivity.class);
        // The expert screen receives the path of the downloaded Star picture.
        assertTrue(expert.getIntent().getStringExtra("image").endsWith("Star/Star.png"));
        swatchesPaintWhatTheyShow(expert);
        stroke(CustomDrawActivity.paintView);
        assertEquals(1, Linedraw.path_list.size());
        // After a stroke the screen's flag is set, so the picture counts as changed.
        assertTrue(CustomDrawActivity.flag);
        expert.findViewById(R.id.iv_save).performClick();
        // The paint button in the save dialog builds resultant_bitmap and starts the fill screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.paintbtn).performClick();
        assertNotNull(share.resultant_bitmap);
        next(expert, FillPaintActivity.class);
    }

    @Test
    public void fillPaintsThePictureWithColoursGlitterAndShapesThenSaves() {
        FillPaintActivity fill = chooseMode(R.id.fillbtn, FillPaintActivity.class);
        assertNotNull(share.resultant_bitmap);
        swatchesPaintWhatTheyShow(fill);
        fill.findViewById(R.id.iv_menu_pen1).performClick();
        ViewGroup glitters = fill.findViewById(R.id.ll_view_colormenu1);
        // Tapping child 1 of the glitter menu stores a path under Gthumbs/ as the second colour.
        assertTrue(glitters.getChildCount() > 1);
        glitters.getChildAt(1).performClick();
        assertTrue(share.BG_COLOR1.startsWith("Gthumbs/"));
        // A long press on the pen opens the shape dialog; heart sets brush type 3.
        fill.findViewById(R.id.iv_menu_pen).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.heart).performClick();
        assertEquals(3, FillPaintActivity.paintView.brushType);
        fill.findViewById(R.id.iv_menu_setting).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sb_img_seekbar)).setProgress(8);
        // Progress 8 on the stroke bar gives a stroke width of 10.
        assertEquals(10, share.strokeWidth, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        stroke(FillPaintActivity.paintView);
        assertTrue(FillPaintActivity.flag);
        fill.findViewById(R.id.btn_undo).performClick();
        // Undo of the only stroke clears the flag, and redo sets it again.
        assertFalse(FillPaintActivity.flag);
        fill.findViewById(R.id.btn_redo).performClick();
        assertTrue(FillPaintActivity.flag);
        fill.findViewById(R.id.iv_menu_eraser).performClick();
        assertTrue(FillPaintActivity.paintView.is_Eraser);

        int before = savedPictures();
        fill.findViewById(R.id.iv_save).performClick();
        // Saving completes later on the looper, so the test waits first for the new file and then
        // for the screen to finish.
        Waits.idleUntil(() -> savedPictures() == before + 1);
        Waits.idleUntil(fill::isFinishing);
        assertEquals(ViewSaveImagesActivity.class.getName(),
                shadowOf(fill).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fillSaveCanBeTappedAgainAfterTheStoragePermissionWasRefused() {
        FillPaintActivity fill = chooseMode(R.id.fillbtn, FillPaintActivity.class);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Storage is denied and a denied result is delivered straight to the screen; the save
        // button must still be clickable so the user can try again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        fill.findViewById(R.id.iv_save).performClick();
        fill.onRequestPermissionsResult(0, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(fill.findViewById(R.id.iv_save).isClickable());
    }
}
