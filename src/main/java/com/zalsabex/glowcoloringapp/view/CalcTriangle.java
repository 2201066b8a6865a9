package com.zalsabex.glowcoloringapp.view;

import android.graphics.Path;

public class CalcTriangle implements ICalcShape {

    @Override
    public Path calcShape(float radius) {
        Path trianglePath = new Path();
        float halfRadius = radius / 2;
        trianglePath.moveTo((float) (0 - halfRadius), (float) (0 - halfRadius));
        trianglePath.lineTo((float) (0 + halfRadius), (float) (0 - halfRadius));
        trianglePath.lineTo((float) (0), (float) (0 + halfRadius));
        trianglePath.close();
        return trianglePath;
    }
}
