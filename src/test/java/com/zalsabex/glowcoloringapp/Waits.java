package com.zalsabex.glowcoloringapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until work done on background threads (AsyncTask, Retrofit, Glide) has come back. */
public final class Waits {

    private Waits() {
    }

    public static void idleUntil(BooleanSupplier done) {
        // A wall-clock deadline of 20 s, as background threads run in real time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting on the app");
            try {
                // Gives the background threads time; the check right after idle sees a result that
                // arrived while sleeping.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
