/*
 * Checks SVGParser.doPath against Paths built by hand. Both sides are flattened with
 * `approximate(0.1f)` and compared point by point to within 0.001. The tests cover absolute and
 * relative commands, implicit repeats, close, number formats, control-point reflection and the
 * zoom offsets.
 */
package com.zalsabex.glowcoloringapp.svgandroid;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SVGParserTest {

    /**
     * Every string passed in, parsed with zero offsets, must give the same outline. The string
     * itself is the assertion message, so a failure names the one that differs.
     */
    static void same(Path expected, String... data) {
        for (String d : data) {
            assertArrayEquals(d, expected.approximate(0.1f), SVGParser.doPath(d, 0, 0).approximate(0.1f), 0.001f);
        }
    }

    @Test
    public void linesAbsoluteRelativeImplicitRepeatsAndClose() {
        Path p = new Path();
        p.moveTo(10, 20);
        p.lineTo(30, 40);
        p.lineTo(50, 40);
        p.lineTo(50, 60);
        p.close();
        p.lineTo(10, 30);
        // After Z the current point returns to the start of the subpath, (10,20), so "L10 30", "l0
        // 10" and "v10" all end at (10,30). Pairs following M are taken as line segments.
        same(p, "M10 20 L30 40 H50 V60 Z L10 30", "m10 20 l20 20 h20 v20 z l0 10", "M10 20 30 40 50 40 50 60 z v10",
                "m10 20 20 20 20 0 0 20Z l0 10");
    }

    @Test
    public void separatorsSignsAndExponents() {
        Path p = new Path();
        p.moveTo(10, 20);
        p.lineTo(30, -40);
        p.lineTo(40, -60);
        p.lineTo(40.5f, -59.5f);
        // Signs, exponents and a second decimal point each start a new number. So "l1e1-2E+1"
        // moves (+10,−20) from (30,−40) to (40,−60), and ".5.5" then adds (0.5,0.5) to reach
        // (40.5,−59.5).
        same(p, "M10,20L30-40l1e1-2E+1.5.5", " M 10 , 20 L 30 , -40 l 10 , -20 , 0.5 , 0.5 ", "M1e1 2e1 L3e+1-4.0e1 L40-60 40.5-59.5");
    }

    @Test
    public void curvesReflectTheirControlPointsOnlyAfterTheirOwnKind() {
        Path cubic = new Path();
        cubic.moveTo(0, 0);
        cubic.cubicTo(10, 0, 20, 10, 20, 20);
        cubic.cubicTo(20, 30, 30, 40, 40, 40);
        // S reflects the previous second control point (20,10) about the current point (20,20),
        // which gives (20,30).
        same(cubic, "M0 0 C10 0 20 10 20 20 S30 40 40 40", "m0 0 c10 0 20 10 20 20 s10 20 20 20");

        Path quad = new Path();
        quad.moveTo(0, 0);
        quad.quadTo(10, 10, 20, 0);
        quad.quadTo(30, -10, 40, 0);
        quad.cubicTo(40, 0, 50, 10, 60, 0);
        quad.quadTo(60, 0, 70, 10);
        // T after Q reflects (10,10) about (20,0) to (30,−10). S after a T, and T after an S, have
        // no matching control point to reflect, so they take the current point ((40,0), then
        // (60,0)) as the control.
        same(quad, "M0 0 Q10 10 20 0 T40 0 S50 10 60 0 T70 10", "M0 0 q10 10 20 0 t20 0 s10 10 20 0 t10 10");
    }

    @Test
    public void theZoomOffsetsAreLeftToTheCaller() {
        Path p = new Path();
        p.moveTo(160, 60);
        p.lineTo(190, 150);
        // Offsets 40 and 25 are passed, yet the outline keeps the raw coordinates (160,60) to
        // (190,150).
        assertArrayEquals(p.approximate(0.1f), SVGParser.doPath("M160 60 L190 150", 40, 25).approximate(0.1f), 0.001f);
    }
}
