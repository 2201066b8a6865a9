/*
 * Drives the flower drawing screen, a DrawMainActivity with its MyDrawingView, under Robolectric
 * with native graphics. The 360x640dp xxhdpi screen gives the pixel coordinates used in strokes a
 * fixed meaning. StartMenu helpers open the screen, draw strokes, count painted pixels, pick a
 * photo and save; assertions then read pixels back to check brushes, eraser, undo and redo,
 * backgrounds, saving, and survival across pause and recreate. Brush state seeded into the
 * "My_Flowers" SharedPreferences by screenWith() is what a later session is expected to restore.
 * The file also checks that JpegExifReader reads the orientation from hand-built JPEG headers.
 */
package com.zalsabex.glowcoloringapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.custombackground.JpegExifReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** Job 8: flower drawing (Start menu flowersL, DrawMainActivity with MyDrawingView and the basedraw engine). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FlowerDrawingTest {

    /**
     * Seventeen brush-set buttons; index i is reported as brush set i + 2 in the failure message.
     */
    static final int[] BRUSHES = {R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9,
            R.id.btn10, R.id.btn11, R.id.btn12, R.id.btn13, R.id.btn14, R.id.btn15, R.id.btn16, R.id.btn17, R.id.btn18};

    /**
     * Counts painted pixels in the live canvas, taking transparent as unpainted.
     */
    static int painted(MyDrawingView view) {
        return StartMenu.painted(view.getBitmap(), Color.TRANSPARENT);
    }

    @Test
    public void everyBrushSetDrawsThenEraserUndoRedoBackgroundsAndSave() throws Exception {
        DrawMainActivity activity = StartMenu.open(R.id.flowersL, DrawMainActivity.class).get();
        MyDrawingView view = activity.drawingView;
        ImageView background = activity.findViewById(R.id.imgBackground);
        int before = 0;
        // Each brush set draws its own row, 70 px below the last, from y = 60 down to y = 60 + 16
        // * 70 = 1180. Every set must add painted pixels.
        for (int i = 0; i < BRUSHES.length; i++) {
            activity.findViewById(BRUSHES[i]).performClick();
            float y = 60 + i * 70;
            StartMenu.stroke(view, 100, y, 300, y, 500, y);
            assertTrue("brush set " + (i + 2), painted(view) > before);
            before = painted(view);
        }
        assertTrue(activity.findViewById(R.id.clear_btn).isEnabled());

        activity.findViewById(R.id.ibColorfulMode).performClick();
        activity.findViewById(R.id.iv_menu_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        ((SeekBar) settings.findViewById(R.id.sbBrushSize)).setProgress(29);
        ((SeekBar) settings.findViewById(R.id.sbOpacity)).setProgress(128);
        settings.findViewById(R.id.done).performClick();
        StartMenu.stroke(view, 700, 100, 700, 600, 700, 1100);
        assertEquals(128, Color.alpha(view.getBitmap().getPixel(700, 100)), 2);

        // A copy is taken because getBitmap() is the live canvas that the eraser is about to
        // change.
        Bitmap drawn = view.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        activity.findViewById(R.id.era_btn).performClick();
        activity.findViewById(R.id.iv_eraser_six).performClick();
        // y = 410 is row i = 5 (60 + 5 * 70) and x = 180 lies inside the stroke's 100 to 500 span,
        // so this pixel was painted.
        assertTrue(drawn.getPixel(180, 410) != 0);
        // A vertical eraser stroke at x = 180 crosses every brush row.
        StartMenu.stroke(view, 180, 0, 180, 700, 180, 1300);
        assertEquals(0, view.getBitmap().getPixel(180, 410));
        assertTrue(painted(view) < StartMenu.painted(drawn, Color.TRANSPARENT));
        DrawMainActivity.undoButton.performClick();
        // Undo must give back the exact pixels from before the erase, and redo must repeat it.
        assertTrue(view.getBitmap().sameAs(drawn));
        DrawMainActivity.redoButton.performClick();
        assertEquals(0, view.getBitmap().getPixel(180, 410));
        activity.findViewById(R.id.clear_btn).performClick();
        // Clearing asks for confirmation; only "yes" empties the canvas, which then disables the
        // clear button.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(0, painted(view));
        assertFalse(activity.findViewById(R.id.clear_btn).isEnabled());
        activity.findViewById(R.id.draw_btn).performClick();
        // Draws a fresh row at y = 100, which the save check below reads.
        StartMenu.stroke(view, 100, 100, 300, 100, 500, 100);

        activity.findViewById(R.id.new_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.color3).performClick();
        // A plain colour choice becomes a ColorDrawable background.
        assertEquals(0xffec8020, ((ColorDrawable) background.getBackground()).getColor());
        activity.findViewById(R.id.new_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bg4).performClick();
        // A picture background replaces the plain colour.
        assertFalse(background.getBackground() instanceof ColorDrawable);
        // The picked photo, green at (10, 10), becomes the image, and the chooser dialog closes.
        Dialog choose = StartMenu.pickPhoto(activity, R.id.new_btn);
        assertEquals(0xff00ff00, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(10, 10));
        assertFalse(choose.isShowing());

        Bitmap picture = StartMenu.save(activity, R.id.iv_save, new File(GlobalData.IMAGE_PATH));
        // (600, 1000) lies away from the only row left (y = 100), so only the photo shows there.
        assertEquals(0xff00ff00, picture.getPixel(600, 1000));
        // the half-opaque flowers over the green photo
        int flower = view.getBitmap().getPixel(100, 100);
        assertEquals(0x80, Color.alpha(flower), 2);
        // With alpha about 0x80 (one half), each saved channel is flower·½ + green photo·½. Red is
        // red/2 + 0, and green is green/2 + 0xff/2 ≈ green/2 + 0x7f, within 2.
        assertEquals(Color.red(flower) / 2, Color.red(picture.getPixel(100, 100)), 2);
        assertEquals(Color.green(flower) / 2 + 0x7f, Color.green(picture.getPixel(100, 100)), 2);
        assertNotNull(StartMenu.next(activity, ViewSaveImagesActivity.class));
    }

    @Test
    public void theBrushTheBackgroundAndTheDrawingSurviveAPause() throws Exception {
        // The controller is kept so the test can drive the lifecycle.
        ActivityController<DrawMainActivity> controller = StartMenu.open(R.id.flowersL, DrawMainActivity.class);
        DrawMainActivity activity = controller.get();
        MyDrawingView view = activity.drawingView;
        activity.findViewById(R.id.btn2).performClick();
        StartMenu.stroke(view, 100, 300, 500, 300, 900, 300);
        activity.findViewById(R.id.new_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.color5).performClick();
        // Snapshot of the drawing before the lifecycle round trip.
        Bitmap drawn = view.getBitmap().copy(Bitmap.Config.ARGB_8888, false);

        // A full pause, stop, restart and resume must leave both the canvas pixels and the chosen
        // colour background unchanged.
        controller.pause().stop().restart().start().resume();
        assertTrue(view.getBitmap().sameAs(drawn));
        ImageView background = activity.findViewById(R.id.imgBackground);
        assertEquals(0xffda5612, ((ColorDrawable) background.getBackground()).getColor());
        // the magic brush still scatters its flowers well off the finger's line
        StartMenu.stroke(view, 100, 900, 500, 900, 900, 900);
        // A 60 px band starting 40 px below the stroke's line at y = 900.
        Bitmap off = Bitmap.createBitmap(view.getBitmap(), 0, 940, view.getWidth(), 60);
        assertTrue(StartMenu.painted(off, Color.TRANSPARENT) > 0);

        // the screen made anew, as when the phone is turned: the drawing comes back
        drawn = view.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        controller.recreate();
        // Lets any work queued on the main looper run before the new screen's canvas is read.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap again = controller.get().drawingView.getBitmap();
        // Only the area the size of the old drawing is compared, so a differently sized new canvas
        // still passes if that part matches.
        assertTrue(Bitmap.createBitmap(again, 0, 0, drawn.getWidth(), drawn.getHeight()).sameAs(drawn));
    }

    @Test
    public void afterTheEraserTheDrawButtonGivesBackTheBrushAPreviousSessionLeft() {
        // Seeds brush 24 at size 20 with rainbow off, as if a previous session had left them.
        MyDrawingView view = screenWith(24, 20, false);
        DrawMainActivity activity = (DrawMainActivity) view.getContext();
        activity.findViewById(R.id.c2).performClick();
        activity.findViewById(R.id.era_btn).performClick();
        // Going back from the eraser must restore brush 24 in the chosen red, not some default
        // brush.
        activity.findViewById(R.id.draw_btn).performClick();
        StartMenu.stroke(view, 100, 100, 500, 100);
        assertEquals(0xffff3b30, view.getBitmap().getPixel(300, 100));
    }

    @Test
    public void thePencilDrawsInTheChosenColourOrTheRainbow() throws Exception {
        DrawMainActivity activity = StartMenu.open(R.id.flowersL, DrawMainActivity.class).get();
        MyDrawingView view = activity.drawingView;
        // The pencil is the first child of the last child of the row two levels above btn18.
        ViewGroup row = (ViewGroup) activity.findViewById(R.id.btn18).getParent().getParent();
        ((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildAt(0).performClick();
        activity.findViewById(R.id.c2).performClick();
        StartMenu.stroke(view, 100, 100, 500, 100);
        activity.findViewById(R.id.c5).performClick();
        StartMenu.stroke(view, 100, 300, 500, 300);
        activity.findViewById(R.id.ibColorfulMode).performClick();
        StartMenu.stroke(view, 100, 500, 500, 500, 900, 500);
        Bitmap drawn = view.getBitmap();
        assertEquals(0xffff3b30, drawn.getPixel(300, 100));
        assertEquals(0xff46c8ff, drawn.getPixel(300, 300));
        // With rainbow on, the start and end of one stroke get different colours.
        assertTrue(drawn.getPixel(120, 500) != drawn.getPixel(880, 500));
    }

    /** The flower screen as a previous session left it: brush `brush` at `size`, rainbow on or off. */
    static MyDrawingView screenWith(int brush, int size, boolean rainbow) {
        // Written with commit(), which stores them synchronously, before the activity is built so
        // that its creation can read them. The size is stored under that brush's own key.
        RuntimeEnvironment.getApplication().getSharedPreferences("My_Flowers", 0).edit().putInt("CURRENT_BRUSH", brush)
                .putInt(ClassData.brushKeys[brush], size).putBoolean("COLORFUL_MODE", rainbow).commit();
        // setup() takes the activity through create, start and resume, and the view is then read
        // from it.
        return Robolectric.buildActivity(DrawMainActivity.class).setup().get().drawingView;
    }

    /**
     * Counts pixels that differ between two bitmaps of equal size; a's width is used for both.
     */
    static int changed(Bitmap a, Bitmap b) {
        int[] one = new int[a.getWidth() * a.getHeight()];
        int[] two = new int[one.length];
        a.getPixels(one, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());
        b.getPixels(two, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());
        int n = 0;
        for (int i = 0; i < one.length; i++) {
            if (one[i] != two[i]) n++;
        }
        return n;
    }

    @Test
    public void undoAndRedoGiveBackThePixelsOfSmallAndOfCanvasWideStrokes() {
        // Brush 3 at size 60, with the rainbow off.
        MyDrawingView view = screenWith(3, 60, false);
        Bitmap blank = view.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        StartMenu.stroke(view, 100, 100, 300, 100);
        Bitmap small = view.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // Fifteen rows of four values (x1, y1, x2, y2) run edge to edge in alternating directions
        // at y = 40, 140, … 1440. At size 60 they cover over half the canvas.
        float[] zigzag = new float[4 * 15];
        for (int row = 0; row < 15; row++) {
            float y = 40 + row * 100;
            zigzag[4 * row] = row % 2 == 0 ? 0 : view.getWidth();
            zigzag[4 * row + 1] = y;
            zigzag[4 * row + 2] = row % 2 == 0 ? view.getWidth() : 0;
            zigzag[4 * row + 3] = y;
        }
        StartMenu.stroke(view, zigzag);
        Bitmap wide = view.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        int pixels = view.getWidth() * view.getHeight();
        // the small stroke is kept as a pixel diff, the wide one (over half the canvas) as the whole buffer
        assertTrue(changed(blank, small) < pixels / 4);
        assertTrue(changed(small, wide) > pixels / 2);

        DrawMainActivity.undoButton.performClick();
        assertTrue(view.getBitmap().sameAs(small));
        DrawMainActivity.undoButton.performClick();
        assertTrue(view.getBitmap().sameAs(blank));
        DrawMainActivity.redoButton.performClick();
        assertTrue(view.getBitmap().sameAs(small));
        DrawMainActivity.redoButton.performClick();
        assertTrue(view.getBitmap().sameAs(wide));
        // After both strokes are redone, nothing is left to redo.
        assertFalse(DrawMainActivity.redoButton.isEnabled());
    }

    @Test
    public void undoTakesTheRainbowBackToWhereTheStrokeBegan() {
        MyDrawingView view = screenWith(24, 20, true);
        StartMenu.stroke(view, 100, 300, 500, 300, 900, 600);
        Bitmap first = view.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // The rainbow changes colour along the stroke.
        assertTrue(first.getPixel(500, 300) != first.getPixel(120, 300));
        DrawMainActivity.undoButton.performClick();
        StartMenu.stroke(view, 100, 300, 500, 300, 900, 600);
        // Undo must also rewind the rainbow, so the same stroke drawn again matches pixel for
        // pixel.
        assertTrue(view.getBitmap().sameAs(first));
    }

    /** A photo's first bytes: SOI, when `jfif` a JFIF segment with a 1x1 white thumbnail, then EXIF in Motorola or
     *  Intel byte order whose one entry is the orientation. */
    static ByteArrayInputStream photo(boolean jfif, boolean motorola, int orientation) {
        // Starts with the SOI marker in a 64-byte buffer, trimmed to the bytes written at the end.
        ByteBuffer jpeg = ByteBuffer.allocate(64).put(new byte[]{(byte) 0xff, (byte) 0xd8});
        // APP0 length 19 counts its own 2 bytes, "JFIF\0" (5), version (2), units (1), densities
        // (4), thumbnail size (2) and one RGB pixel (3).
        if (jfif) jpeg.put(new byte[]{(byte) 0xff, (byte) 0xe0, 0, 19, 'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 1, 1,
                (byte) 0xff, (byte) 0xff, (byte) 0xff});
        // APP1 length 34 = 2 + "Exif\0\0" (6) + byte order (2) + magic (2) + IFD offset (4) +
        // entry count (2) + one 12-byte entry + next-IFD offset (4).
        jpeg.put(new byte[]{(byte) 0xff, (byte) 0xe1, 0, 34, 'E', 'x', 'i', 'f', 0, 0})
                .put(motorola ? new byte[]{'M', 'M'} : new byte[]{'I', 'I'});
        // In the chosen byte order: TIFF magic 42 and an IFD 8 bytes after the TIFF start. It
        // holds one entry, tag 0x0112, type 3 (SHORT), count 1, with the value padded to 4 bytes,
        // then no next IFD and the EOI marker.
        jpeg.order(motorola ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN).putShort((short) 42).putInt(8)
                .putShort((short) 1).putShort((short) 0x0112).putShort((short) 3).putInt(1)
                .putShort((short) orientation).putShort((short) 0).putInt(0).put(new byte[]{(byte) 0xff, (byte) 0xd9});
        return new ByteArrayInputStream(Arrays.copyOf(jpeg.array(), jpeg.position()));
    }

    @Test
    public void aPhotosOwnOrientationIsReadInEitherByteOrderAndPastAJfifSegment() {
        // EXIF orientation 6 means 90 degrees, whether the bytes are Intel or Motorola order.
        assertEquals(90, JpegExifReader.getOrientation(photo(false, false, 6)));
        assertEquals(90, JpegExifReader.getOrientation(photo(false, true, 6)));
        // With a JFIF segment in front, 3 reads as 180 and 8 as 270; the normal orientation 1
        // reads as 0.
        assertEquals(180, JpegExifReader.getOrientation(photo(true, true, 3)));
        assertEquals(270, JpegExifReader.getOrientation(photo(true, false, 8)));
        assertEquals(0, JpegExifReader.getOrientation(photo(true, true, 1)));
        assertEquals(0, JpegExifReader.getOrientation(photo(false, false, 1)));
    }
}
