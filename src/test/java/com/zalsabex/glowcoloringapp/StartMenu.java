package com.zalsabex.glowcoloringapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalsabex.glowcoloringapp.stub.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The user's hands on the drawing screens: the launcher's Start menu, a finger, two fingers, the gallery. */
public final class StartMenu {

    private StartMenu() {
    }

    /** Starts the app, waits for its RawData, taps Start and then the menu button; returns the screen it opened. */
    public static <T extends Activity> ActivityController<T> open(int button, Class<T> screen) throws Exception {
        // The launcher downloads its RawData from this server.
        ContentServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Waits.idleUntil(() -> start.dataLoaded);
        start.findViewById(R.id.start).performClick();
        start.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next(start, screen);
    }

    /** Runs the screen `from` started last, which must be `screen`. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError(screen.getSimpleName() + " not started: " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // 300 ms of main-looper time for work the screen posts while starting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return controller;
    }

    /** What the view shows. */
    public static Bitmap frame(View view) {
        // The view must be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Pixels (every second one each way) that differ from `background`. */
    public static int painted(Bitmap bitmap, int background) {
        int n = 0;
        // Steps of 2 read a quarter of the pixels: a 100 x 100 bitmap gives at most 2500.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (bitmap.getPixel(x, y) != background) n++;
            }
        }
        return n;
    }

    /** A finger goes down at (x0, y0), moves through the other points and lifts at the last; the display draws a frame after each event. */
    public static void stroke(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        Canvas frame = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // One event more than there are points, the last an UP at the final point: three points
        // give DOWN p0, MOVE p1, MOVE p2, UP p2. Needs an even count of at least two values.
        for (int i = 0; i <= xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int at = Math.min(i, xy.length - 2);
            // i rises by 2, so events are 16 ms apart, matching the 16 ms the looper is run after
            // each.
            MotionEvent event = MotionEvent.obtain(t, t + i * 8, action, xy[at], xy[at + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Drawing after every event, as a display would, runs whatever onDraw does between
            // touches.
            view.draw(frame);
        }
    }

    /** Two fingers 200 px apart spread to 350 px. */
    public static void pinchOut(View view) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // Pointer index 1 packed into the action bits.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | second};
        // The first finger stays at x 400 and the second sits at 500 + span / 2: 600, 650, 750, so
        // the gap goes 200, 250, 350.
        float[] spans = {0, 200, 300, 500, 500};
        for (int k = 0; k < actions.length; k++) {
            int fingers = k == 0 ? 1 : 2;
            MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers];
            for (int i = 0; i < fingers; i++) {
                at[i] = new MotionEvent.PointerCoords();
                at[i].x = 500 + (i == 0 ? -100 : spans[k] / 2);
                at[i].y = 500;
            }
            MotionEvent event = MotionEvent.obtain(t, t + k * 10, actions[k], fingers, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Opens the background dialog with `button` and picks a green photo from the gallery; returns that dialog. */
    public static Dialog pickPhoto(Activity activity, int button) throws Exception {
        File photo = new File(activity.getCacheDir(), "photo.png");
        Bitmap green = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(0xff00ff00);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(button).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.cameraL).performClick();
        choose.findViewById(R.id.gallery).performClick();
        // Hands the gallery request its result as if the user had chosen the file.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        return choose;
    }

    /** Taps `save` and waits until `screen` has finished; returns the one picture that appeared in `folder`. */
    public static Bitmap save(Activity screen, int save, File folder) throws Exception {
        // Names already present are left out, so only the new file is returned; a missing folder
        // counts as empty.
        List<String> before = folder.exists() ? Arrays.asList(folder.list()) : Collections.emptyList();
        screen.findViewById(save).performClick();
        Waits.idleUntil(screen::isFinishing);
        File[] added = folder.listFiles((dir, name) -> !before.contains(name));
        // Zero or several new files both fail.
        if (added.length != 1) throw new AssertionError("pictures saved: " + added.length);
        try (FileInputStream in = new FileInputStream(added[0])) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
