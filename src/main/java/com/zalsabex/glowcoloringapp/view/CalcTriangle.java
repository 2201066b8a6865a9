/*
 * Builds a closed downward-pointing triangle centred on the origin, so callers must translate it;
 * for radius 10 the vertices are (-5, -5), (5, -5) and (0, 5).
 */
package com.zalsabex.glowcoloringapp.view;

import android.graphics.Path;

public class CalcTriangle implements ICalcShape {

    @Override
    public Path calcShape(float radius) {
        Path trianglePath = new Path();
        float halfRadius = radius / 2;
        trianglePath.moveTo(0 - halfRadius, 0 - halfRadius);
        trianglePath.lineTo(0 + halfRadius, 0 - halfRadius);
        trianglePath.lineTo(0, 0 + halfRadius);
        trianglePath.close();
        return trianglePath;
    }
}
