/*
 * Drives the free sketch screen, opened from the start menu, through one long scenario and one
 * undo/redo scenario, reading pixels back from the drawing panel after each action. Strokes go to
 * the sketch container while pixels are read from mDrawingPanel, so the tests check that touches
 * on the outer view reach the panel. The first test runs its steps in a fixed order, and each step
 * works on the state the previous one left: brush, stroke width, eraser, background, zoom, reset
 * and save. Static state is read directly from share and from DrawingActivity's static undo and
 * redo buttons.
 */
package com.zalsabex.glowcoloringapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalsabex.glowcoloringapp.Share.GlobalData;
import com.zalsabex.glowcoloringapp.Share.share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Job 6: the free glow sketch (Start menu customL, DrawingActivity with Linedraw2 inside a ZoomLayout). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FreeSketchTest {

    @Test
    public void sketchWithBrushesEraserBackgroundsZoomThenSave() throws Exception {
        DrawingActivity activity = StartMenu.open(R.id.customL, DrawingActivity.class).get();
        View sketch = activity.findViewById(R.id.sketchContainer);
        View panel = activity.mDrawingPanel;
        ImageView background = activity.findViewById(R.id.galleryImage);
        assertEquals(19, activity.ll_view_colormenu.getChildCount());
        // Nothing has been drawn yet, so undo must start disabled; the first stroke below is
        // expected to enable it.
        assertFalse(activity.findViewById(R.id.btn_undo).isEnabled());

        // Child 3 of the colour menu is clicked before drawing; the stroke then runs through four
        // points from (100,100) to (400,500) in sketch container coordinates.
        activity.ll_view_colormenu.getChildAt(3).performClick();
        StartMenu.stroke(sketch, 100, 100, 200, 150, 300, 300, 400, 500);
        // The painted measure is taken against colour 0, which is fully transparent, so a value
        // above 300 shows the stroke left visible pixels on the panel.
        assertTrue(StartMenu.painted(StartMenu.frame(panel), 0) > 300);
        assertTrue(activity.findViewById(R.id.btn_undo).isEnabled());

        activity.findViewById(R.id.iv_menu_setting).performClick();
        Dialog size = ShadowDialog.getLatestDialog();
        ((SeekBar) size.findViewById(R.id.sb_img_seekbar)).setProgress(20);
        size.findViewById(R.id.done).performClick();
        assertEquals(22.0, share.strokeWidth, 0);

        activity.findViewById(R.id.iv_menu_eraser).performClick();
        assertEquals(View.VISIBLE, activity.ll_eraser_size.getVisibility());
        // The same path is retraced with the iv_eraser_six size, and nothing may stay painted, so
        // that eraser covers the whole earlier stroke. The pen is chosen again afterwards so later
        // strokes draw.
        activity.findViewById(R.id.iv_eraser_six).performClick();
        StartMenu.stroke(sketch, 100, 100, 200, 150, 300, 300, 400, 500);
        assertEquals(0, StartMenu.painted(StartMenu.frame(panel), 0));
        activity.findViewById(R.id.iv_menu_pen).performClick();

        // The background dialog is opened three times. A plain colour sets a ColorDrawable
        // background on galleryImage, a bg2 tile replaces it with a non-colour drawable, and a
        // picked photo becomes the image's drawable and closes the chooser.
        activity.findViewById(R.id.aSketch_btnGallery).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.color9).performClick();
        assertEquals(0xff498bf9, ((ColorDrawable) background.getBackground()).getColor());
        activity.findViewById(R.id.aSketch_btnGallery).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bg2).performClick();
        assertFalse(background.getBackground() instanceof ColorDrawable);
        Dialog choose = StartMenu.pickPhoto(activity, R.id.aSketch_btnGallery);
        assertEquals(0xff00ff00, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(30, 20));
        assertFalse(choose.isShowing());

        // The pinch-out is sent to the sketch container, but the scale is read from
        // drawingPanelLayout, which must pass 1.2.
        StartMenu.pinchOut(sketch);
        assertTrue(activity.findViewById(R.id.drawingPanelLayout).getScaleX() > 1.2f);

        // Reset asks for confirmation. After Yes, the zoom must be back to scale 1 and the panel
        // empty.
        activity.findViewById(R.id.iv_menu_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(1f, activity.findViewById(R.id.drawingPanelLayout).getScaleX(), 0);
        assertEquals(0, StartMenu.painted(StartMenu.frame(panel), 0));

        // A fresh stroke after the reset gives the save something to keep. The saved picture must
        // be as wide as the sketch container and have more than 100 painted units against black.
        StartMenu.stroke(sketch, 500, 500, 600, 600, 700, 800, 700, 900);
        File folder = new File(GlobalData.IMAGE_PATH);
        assertEquals("Glow Draw", folder.getName());
        Bitmap picture = StartMenu.save(activity, R.id.btn_save, folder);
        assertEquals(sketch.getWidth(), picture.getWidth());
        assertTrue(StartMenu.painted(picture, Color.BLACK) > 100);
        assertNotNull(StartMenu.next(activity, ViewSaveImagesActivity.class));
    }

    /**
     * Frames are captured blank, after one stroke and after two, and sameAs compares every pixel.
     * Each undo must restore the exact earlier frame. Undo is disabled once the history is back at
     * blank, and redo once it is back at the last stroke.
     */
    @Test
    public void undoAndRedoGiveBackEachStrokesPixels() throws Exception {
        DrawingActivity activity = StartMenu.open(R.id.customL, DrawingActivity.class).get();
        View sketch = activity.findViewById(R.id.sketchContainer);
        View panel = activity.mDrawingPanel;
        Bitmap blank = StartMenu.frame(panel);
        StartMenu.stroke(sketch, 100, 100, 200, 150, 300, 300, 400, 500);
        Bitmap one = StartMenu.frame(panel);
        // The second stroke lies far from the first, so the two frames are sure to differ, as the
        // next assertion checks.
        StartMenu.stroke(sketch, 600, 100, 700, 300, 800, 600, 900, 900);
        Bitmap two = StartMenu.frame(panel);
        assertFalse(two.sameAs(one));

        DrawingActivity.btn_undo.performClick();
        assertTrue(StartMenu.frame(panel).sameAs(one));
        DrawingActivity.btn_undo.performClick();
        assertTrue(StartMenu.frame(panel).sameAs(blank));
        assertFalse(DrawingActivity.btn_undo.isEnabled());
        DrawingActivity.btn_redo.performClick();
        assertTrue(StartMenu.frame(panel).sameAs(one));
        DrawingActivity.btn_redo.performClick();
        assertTrue(StartMenu.frame(panel).sameAs(two));
        assertFalse(DrawingActivity.btn_redo.isEnabled());
    }
}
