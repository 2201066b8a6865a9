/*
 * Plain JUnit tests of Mirror. `setTag` chooses a mode, `setPoint` fills `flX` and `flY`, and
 * `lines` gives how many copies are in use. Axis modes are checked by reflection across the width
 * and height. Kaleidoscope mode is checked by equal distance from the centre, a 60° step between
 * copies, and a second half that is the first mirrored across the vertical centre line.
 */
package com.zalsabex.glowcoloringapp.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MirrorTest {

    @Test
    public void axisModesReflectAcrossTheCanvas() {
        // On a 100×200 canvas, tag 2 makes two copies, the second being (100−10, 20) = (90,20).
        // Tag 14 makes four copies, the last being (90, 200−20) = (90,180).
        Mirror mirror = new Mirror(100, 200);
        mirror.setTag(2);
        mirror.setPoint(10, 20);
        assertEquals(2, mirror.lines);
        assertEquals(90f, mirror.flX[1], 0f);
        assertEquals(20f, mirror.flY[1], 0f);

        mirror.setTag(14);
        mirror.setPoint(10, 20);
        assertEquals(4, mirror.lines);
        assertEquals(90f, mirror.flX[3], 0f);
        assertEquals(180f, mirror.flY[3], 0f);
    }

    @Test
    public void kaleidoscopeModesTurnCopiesRoundTheCentreAndMirrorThem() {
        // On a 100×100 canvas, tag 26 gives 12 copies of (70,30). The first six lie hypot(20,20)
        // from (50,50), with copy 0 at x 70. Copies 6 to 11 have x 100 minus that of copies 0 to
        // 5.
        Mirror mirror = new Mirror(100, 100);
        mirror.setTag(26);
        mirror.setPoint(70, 30);
        assertEquals(12, mirror.lines);
        for (int i = 0; i < 6; i++) {
            assertEquals(Math.hypot(20, 20), Math.hypot(mirror.flX[i] - 50, mirror.flY[i] - 50), 1e-3);
            assertEquals(100 - mirror.flX[i], mirror.flX[i + 6], 1e-4);
            assertEquals(mirror.flY[i], mirror.flY[i + 6], 1e-4);
        }
        double turn = Math.atan2(mirror.flY[1] - 50, mirror.flX[1] - 50) - Math.atan2(mirror.flY[0] - 50, mirror.flX[0] - 50);
        assertEquals(Math.PI / 3, Math.abs(Math.IEEEremainder(turn, 2 * Math.PI)), 1e-3);
        assertEquals(70f, mirror.flX[0], 0f);
    }
}
