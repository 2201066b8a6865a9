/*
 * Builds a five-pointed star as one closed polyline of five crossing strokes, with every vertex
 * truncated to whole pixels.
 */
package com.zalsabex.glowcoloringapp.view;

import android.graphics.Path;

public class CalcStar implements ICalcShape {

    @Override
    public Path calcShape(float radius) {
        double wing = radius * Math.tan(Math.toRadians(18));
        double radius1 = (radius / Math.cos(Math.toRadians(18))) / ((Math.cos(Math.toRadians(72))) + 2 + (Math.cos(Math.toRadians(72))));
        double xengle = radius1 * Math.cos(Math.toRadians(72));
        double yengle = radius1 * Math.sin(Math.toRadians(72));
        // For radius 100, wing is about 32.5, radius1 about 40.2, xengle 12.4 and yengle 38.2.
        // This gives an apex at (50, 0), feet at (82, 100) and (17, 100), and arm tips at (0, 38)
        // and (100, 38).
        int x = (int) (radius / 2);
        double y = 0;
        Path starPath = new Path();
        starPath.moveTo(x, (int) y);
        y = y + (int) radius;
        starPath.lineTo((int) (x + wing), (int) y);
        double armY = (int) yengle;
        starPath.lineTo((int) (x - xengle - yengle), (int) armY);
        starPath.lineTo((int) (x + xengle + yengle), (int) armY);
        starPath.lineTo((int) (x - wing), (int) y);
        starPath.lineTo(x, 0);

        starPath.close();
        return starPath;
    }
}
