/*
 * Holds the brush-key table and a helper that saves the current brush, opacity, size, colour mode
 * and colour to the "My_Flowers" preferences.
 */
package com.zalsabex.glowcoloringapp;

import android.content.Context;
import android.content.SharedPreferences;

public class ClassData {
    /**
     * 25 keys indexed by brush number; indices 3 to 18 all map to "FLOWER_SIZE", so those brushes
     * share one saved size.
     */
    public static final String[] brushKeys = new String[]{"NONE","ERASER", "MAGIC_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE",
            "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE",
            "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE",
            "SIMPLE", "BITMAP", "ART", "CRAYON", "STAR", "PENCIL"};

    public static void saveBrushSettings(Context context, int currentBrush, int opacity, int brushSize,
                                      boolean colorfulMode, int currentColor) {
        SharedPreferences.Editor editor = context.getSharedPreferences("My_Flowers", Context.MODE_PRIVATE).edit();
        editor.putInt("CURRENT_BRUSH", currentBrush);
        editor.putInt("CURRENT_OPACITY", opacity);
        // currentBrush must lie from 0 to 24 or this throws ArrayIndexOutOfBoundsException; for
        // example, brush 19 stores its size under "SIMPLE".
        editor.putInt(ClassData.brushKeys[currentBrush], brushSize);
        editor.putBoolean("COLORFUL_MODE", colorfulMode);
        // In colorful mode, the previously saved colour is left as it was.
        if (!colorfulMode) {
            editor.putInt("CURRENT_COLOR_F", currentColor);
        }
        editor.apply();
    }

    public static String defaultCategory = "Flower_Drawing";
}
