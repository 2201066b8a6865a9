/*
 * Tests the mirror drawing screen opened from the start menu. Strokes drawn on gview land in
 * magicDraw.gBitmap, and halves splits that bitmap to compare its two sides. The main test goes
 * through the empty play warning, a mirrored stroke, undo and redo, a second mirror mode with
 * rainbow colour, replay and share in PlayActivity, and saving to the Glow Magic folder; each step
 * builds on the last. The second test covers clear, after which play starts nothing.
 */
package com.zalsabex.glowcoloringapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Jobs 7 and 15: magic mirror drawing (Start menu patternL, MainActivity), its replay and share (PlayActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MagicMirrorTest {

    /**
     * Flattened x,y pairs: eight points from (100,100) to (300,300).
     */
    static final float[] STROKE = {100, 100, 130, 115, 160, 130, 190, 150, 220, 180, 250, 210, 280, 250, 300, 300};

    /**
     * The background colour is read from the bottom-middle pixel, where none of these strokes
     * reach. The bitmap is split into two halves of width/2 each, so a 1080-wide bitmap gives 540
     * and 540, and an odd width drops the last column. The result is each half's painted measure
     * against that colour, left first.
     */
    static int[] halves(Bitmap picture) {
        int background = picture.getPixel(picture.getWidth() / 2, picture.getHeight() - 1);
        int half = picture.getWidth() / 2;
        Bitmap left = Bitmap.createBitmap(picture, 0, 0, half, picture.getHeight());
        Bitmap right = Bitmap.createBitmap(picture, half, 0, half, picture.getHeight());
        return new int[]{StartMenu.painted(left, background), StartMenu.painted(right, background)};
    }

    @Test
    public void mirroredStrokesUndoRedoClearSaveAndReplay() throws Exception {
        MainActivity activity = StartMenu.open(R.id.patternL, MainActivity.class).get();
        Bitmap picture = activity.magicDraw.gBitmap;
        View play = activity.findViewById(R.id.btn_play);
        // A single-point stroke on play before anything is drawn must only show the toast asking
        // for a drawing.
        StartMenu.stroke(play, 5, 5);
        assertEquals("Plz...Draw Something..", ShadowToast.getTextOfLatestToast());
        // After mirror2, brush9 and colour c2, the left half must measure above 200, and the right
        // half must be within a tenth of it. For a left value of 400, the right must fall between
        // 360 and 440.
        activity.findViewById(R.id.mirror2).performClick();
        activity.findViewById(R.id.brush9).performClick();
        activity.findViewById(R.id.c2).performClick();
        StartMenu.stroke(activity.gview, STROKE);
        int[] drawn = halves(picture);
        assertTrue(drawn[0] > 200);
        assertEquals(drawn[0], drawn[1], drawn[0] / 10);

        // Undo must empty the left half again, and redo must bring back exactly the same measure.
        MainActivity.btnUndo.performClick();
        assertEquals(0, halves(picture)[0]);
        MainActivity.btnRedo.performClick();
        assertEquals(drawn[0], halves(picture)[0]);

        activity.findViewById(R.id.c0).performClick();
        activity.findViewById(R.id.mirror26).performClick();
        // A second stroke lower down in mirror26 must add to both halves.
        StartMenu.stroke(activity.gview, 700, 900, 720, 920, 740, 950, 760, 990, 780, 1040, 800, 1100);
        int[] both = halves(picture);
        assertTrue(both[0] > drawn[0] && both[1] > drawn[1]);
        // the rainbow colour walks round the hues along the stroke
        assertTrue(picture.getPixel(712, 912) != picture.getPixel(792, 1072));
        // This snapshot is kept so the replayed bitmap can be compared with what was on screen.
        Bitmap seen = picture.copy(Bitmap.Config.ARGB_8888, false);

        // With something drawn, play now starts PlayActivity. Five seconds of main looper time let
        // the replay end, and the result must match the snapshot pixel for pixel.
        StartMenu.stroke(play, 5, 5);
        PlayActivity replay = StartMenu.next(activity, PlayActivity.class).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(replay.isPlay);
        assertTrue(replay.magicDraw.gBitmap.sameAs(seen));
        // Share starts a chooser that wraps a SEND intent. Its stream path ends in tmp.png, and
        // that file must have content under the folder's .tmp directory.
        replay.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(replay).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("tmp.png"));
        File folder = new File(Environment.getExternalStorageDirectory(), "Glow Magic");
        assertTrue(new File(folder, ".tmp/tmp.png").length() > 0);

        // Save finishes MainActivity, so the test waits for that. tmp.png sits in .tmp, so the png
        // listing of the folder counts only the saved picture, whose base name is shared by a
        // thumbnail in .thb and a recording in .mlt.
        activity.findViewById(R.id.btn_save).performClick();
        Waits.idleUntil(activity::isFinishing);
        String[] pictures = folder.list((dir, name) -> name.endsWith(".png"));
        assertEquals(1, pictures.length);
        String name = pictures[0].replace(".png", "");
        assertTrue(new File(folder, ".thb/" + name + ".png").exists());
        assertTrue(new File(folder, ".mlt/" + name + ".mlt").length() > 0);
        StartMenu.next(activity, MySavePhotoActivity.class);
    }

    @Test
    public void clearWipesTheDrawingAndPlayThenHasNothingToShow() throws Exception {
        MainActivity activity = StartMenu.open(R.id.patternL, MainActivity.class).get();
        StartMenu.stroke(activity.gview, STROKE);
        assertTrue(halves(activity.magicDraw.gBitmap)[0] > 0);
        // Clear asks for confirmation. After Yes, both halves are empty and clear is disabled, so
        // play then starts no activity.
        activity.btnClear.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(0, halves(activity.magicDraw.gBitmap)[0] + halves(activity.magicDraw.gBitmap)[1]);
        assertFalse(activity.btnClear.isEnabled());
        activity.findViewById(R.id.btn_play).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
