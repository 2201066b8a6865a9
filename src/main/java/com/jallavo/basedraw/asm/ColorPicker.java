package com.jallavo.basedraw.asm;

import android.graphics.Color;

public final class ColorPicker {

    // hue in degrees, drawing state kept by SnapshotState
    static int position = 0;

    public static int getColor() {
        position = (position + 1) % 360;
        return Color.HSVToColor(new float[]{position, 1f, 1f});
    }
}
