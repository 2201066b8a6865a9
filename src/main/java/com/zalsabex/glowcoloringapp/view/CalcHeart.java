/*
 * Builds a closed heart outline from two mirrored cubic Bézier curves, sized by radius to fit a
 * box about radius wide and radius/2 tall.
 */
package com.zalsabex.glowcoloringapp.view;

import android.graphics.Path;

public class CalcHeart implements ICalcShape {

    @Override
    public Path calcShape(float radius) {
        Path heartPath = new Path();
        float widthOfHeart = radius;
        float heightOfHeart = radius * 0.5f;
        float width = radius / 2f;
        float height = heightOfHeart / 4f;
        // For radius 100, it starts at the top notch (50, 12.5), curves down to the point at (50,
        // 50), then returns up the mirrored side.
        heartPath.moveTo(width, height);
        heartPath.cubicTo(widthOfHeart / 5, 0, widthOfHeart / 4,
                heightOfHeart * 4 / 5, width, heightOfHeart);

        heartPath.cubicTo(3 * widthOfHeart / 4, heightOfHeart * 4 / 5,
                widthOfHeart * 4 / 5, 0, width, height);
        heartPath.close();
        return heartPath;
    }
}
