/*
 * Loads the drawable sets that a drawing tool stamps or shows, and decodes them into mutable
 * bitmaps. loadBrushBitmaps maps a brush code to one fixed array of resource ids, decodes every
 * entry, and stores the result in the single static loadedBitmaps field as well as returning it.
 * recycleBitmaps frees whatever that field holds. Only the most recent set is tracked, so a caller
 * should call recycleBitmaps before loading another set and stop using the old bitmaps after that
 * call.
 */
package com.zalsabex.glowcoloringapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class DrawShortData {
    /**
     * The set most recently built by loadBrushBitmaps. It is the same array that was returned to
     * the caller, so recycling it also recycles the bitmaps that caller holds. It stays null until
     * the first load and again after recycleBitmaps.
     */
    private static Bitmap[] loadedBitmaps;
    /**
     * Single-colour sets, one array per colour, used by brush codes 10 to 18. A drawable can
     * appear in more than one array, for example flower_rose_red in both redFlowers and
     * roseFlowers, and each load decodes its own copy.
     */
    private static final int[] blackFlowers = {R.drawable.flower_black, R.drawable.flower_black_1, R.drawable.flower_black_2};

    private static final int[] whiteFlowers = {R.drawable.flower_orchid_white2, R.drawable.flower_rose_white,
            R.drawable.flower_white_1, R.drawable.flower_white_2, R.drawable.flower_white_3, R.drawable.flower_white_4};

    private static final int[] redFlowers = {R.drawable.flower_daisy_red, R.drawable.flower_red_1, R.drawable.flower_red_2,
            R.drawable.flower_red_3, R.drawable.flower_red_4, R.drawable.flower_red_5, R.drawable.flower_rose_red};

    private static final int[] greenFlowers = {R.drawable.flower_green_1, R.drawable.flower_green_2, R.drawable.flower_green_3,
            R.drawable.flower_rose_green};

    private static final int[] blueFlowers = {R.drawable.flower_blue_1, R.drawable.flower_orchid_blue, R.drawable.flower_rose_blue};

    private static final int[] pinkFlowers = {R.drawable.flower_orchid_pink3, R.drawable.flower_orchid_pink5, R.drawable.flower_pink_3,
            R.drawable.flower_rose_pink, R.drawable.flower_rose_pink2, R.drawable.flower_daisy_purple};

    private static final int[] yellowFlowers = {R.drawable.flower_daisy_yellow, R.drawable.flower_orchid_yellow2, R.drawable.flower_rose_yellow,
            R.drawable.flower_yellow_1, R.drawable.flower_yellow_2, R.drawable.flower_yellow_3};

    private static final int[] violetFlowers = {R.drawable.flower_rose_violet, R.drawable.flower_violet_2, R.drawable.flower_violet_3,
            R.drawable.flower_violet_4, R.drawable.flower_violet_5, R.drawable.flower_violet_6};

    private static final int[] orangeFlowers = {R.drawable.flower_orange_2, R.drawable.flower_orange_3, R.drawable.flower_orange_4,
            R.drawable.flower_orange_5, R.drawable.flower_orange_6, R.drawable.flower_orange_7, R.drawable.flower_rose_orange};

    /**
     * Sets grouped by flower kind instead of colour: brush 7 gives 10 roses, 8 gives 11 orchids
     * and 9 gives 7 daisies.
     */
    private static final int[] roseFlowers = {R.drawable.flower_rose_blue, R.drawable.flower_rose_green, R.drawable.flower_rose_orange,
            R.drawable.flower_rose_pink, R.drawable.flower_rose_pink2, R.drawable.flower_rose_red, R.drawable.flower_rose_violet,
            R.drawable.flower_rose_white, R.drawable.flower_rose_yellow, R.drawable.flower_rose_yellow2};

    private static final int[] orchidFlowers = {R.drawable.flower_orchid_blue, R.drawable.flower_orchid_pink, R.drawable.flower_orchid_pink2,
            R.drawable.flower_orchid_pink3, R.drawable.flower_orchid_pink4, R.drawable.flower_orchid_pink5, R.drawable.flower_orchid_violet,
            R.drawable.flower_orchid_white, R.drawable.flower_orchid_white2, R.drawable.flower_orchid_yellow, R.drawable.flower_orchid_yellow2};

    private static final int[] daisyFlowers = {R.drawable.flower_5, R.drawable.flower_daisy_orange, R.drawable.flower_daisy_pink,
            R.drawable.flower_daisy_purple, R.drawable.flower_daisy_red, R.drawable.flower_daisy_white, R.drawable.flower_daisy_yellow};

    /**
     * Mixed sets for brush codes 4, 5 and 6, holding 12, 11 and 11 images.
     */
    private static final int[] setFourFlowers ={
        R.drawable.flower_daisy_pink
        , R.drawable.flower_orange_5
        , R.drawable.flower_orange_7
        , R.drawable.flower_orchid_pink5
        , R.drawable.flower_orchid_violet
        , R.drawable.flower_red_4
        , R.drawable.flower_rose_green
        , R.drawable.flower_rose_pink2
        , R.drawable.flower_rose_yellow2
        , R.drawable.flower_violet_2
        , R.drawable.flower_white_3,
        R.drawable.flower_yellow_1};

    private static final int[] setFiveFlowers ={
        R.drawable.flower_green_1
        , R.drawable.flower_orange_4
        , R.drawable.flower_orange_6
        , R.drawable.flower_pink_1
        , R.drawable.flower_pink_3
        , R.drawable.flower_red_1
        , R.drawable.flower_red_2
        , R.drawable.flower_rose_blue
        , R.drawable.flower_violet_4
        , R.drawable.flower_white_2
        , R.drawable.flower_yellow_3
    };

    private static final int[] setSixFlowers ={
          R.drawable.flower_green_3
        , R.drawable.flower_orange_1
        , R.drawable.flower_orchid_pink
        , R.drawable.flower_orchid_pink2
        , R.drawable.flower_orchid_white2
        , R.drawable.flower_pink_2
        , R.drawable.flower_red_5
        , R.drawable.flower_rose_orange
        , R.drawable.flower_rose_red
        , R.drawable.flower_violet_5
        , R.drawable.flower_yellow_2

    };

    /**
     * Fallback set of 12 images, used for every brush code that has no case of its own in
     * loadBrushBitmaps.
     */
    private static final int[] defaultFlowers = {R.drawable.flower_1, R.drawable.flower_2, R.drawable.flower_3, R.drawable.flower_4,
        R.drawable.flower_5, R.drawable.flower_blue_1, R.drawable.flower_green_2, R.drawable.flower_orange_2,
        R.drawable.flower_red_3, R.drawable.flower_rose_pink, R.drawable.flower_violet_3, R.drawable.flower_white_4
    };

    /**
     * Eighteen frames, t1 to t18, returned for brush code 2.
     */
    private static final int[] tutorialImages = {R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4, R.drawable.t5,
            R.drawable.t6, R.drawable.t7, R.drawable.t8, R.drawable.t9, R.drawable.t10, R.drawable.t11,
            R.drawable.t12,R.drawable.t13,R.drawable.t14,R.drawable.t15,R.drawable.t16,R.drawable.t17,R.drawable.t18};

    /**
     * Tool images used by codes 21 to 24. Each is a one-element array except crayonImages, which
     * has two, so loadBrushBitmaps returns arrays of length 1 or 2 for these codes.
     */
    private static final int[] pencilImages = {R.drawable.pencil_1};
    private static final int[] brushImages = {R.drawable.br_test};
    private static final int[] ellipseImages = {R.drawable.elipse_2};
    private static final int[] crayonImages = {R.drawable.crayon_2, R.drawable.crayon_3};

    /**
     * Recycles each bitmap that is non-null and not already recycled, then drops the reference. A
     * second call in a row does nothing because the field is then null.
     */
    public static void recycleBitmaps() {
        if (loadedBitmaps != null) {
            for (Bitmap bitmap : loadedBitmaps) {
                // Entries can be null because decodeResource returns null for a resource it cannot
                // decode, and a bitmap may already have been recycled elsewhere.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            loadedBitmaps = null;
        }
    }
    /**
     * Returns a new array with one decoded bitmap per resource id in the chosen set, in array
     * order, and records it in loadedBitmaps. For example, brush 10 selects redFlowers and yields
     * 7 bitmaps.
     */
    public static Bitmap[] loadBrushBitmaps(Context context, int brush) {
        int[] imageResources = null;
        // Codes 2, 4 to 18 and 21 to 24 have their own sets. Every other value, such as 0, 1, 3,
        // 19, 20 or a negative number, falls to defaultFlowers, so imageResources is never null
        // after the switch.
        switch (brush) {
            case 2:
                imageResources = tutorialImages;
                break;
            case 4:
                imageResources = setFourFlowers;
                break;
            case 5:
                imageResources = setFiveFlowers;
                break;
            case 6:
                imageResources = setSixFlowers;
                break;
            case 7:
                imageResources = roseFlowers;
                break;
            case 8:
                imageResources = orchidFlowers;
                break;
            case 9:
                imageResources = daisyFlowers;
                break;
            case 10:
                imageResources = redFlowers;
                break;
            case 11:
                imageResources = orangeFlowers;
                break;
            case 12:
                imageResources = yellowFlowers;
                break;
            case 13:
                imageResources = greenFlowers;
                break;
            case 14:
                imageResources = blueFlowers;
                break;
            case 15:
                imageResources = violetFlowers;
                break;
            case 16:
                imageResources = pinkFlowers;
                break;
            case 17:
                imageResources = whiteFlowers;
                break;
            case 18:
                imageResources = blackFlowers;
                break;
            case 21:
                imageResources = ellipseImages;
                break;
            case 22:
                imageResources = crayonImages;
                break;
            case 23:
                imageResources = brushImages;
                break;
            case 24:
                imageResources = pencilImages;
                break;
            default:
                imageResources = defaultFlowers;
        }

        // Load bitmaps without resizing and keeping them mutable
        BitmapFactory.Options options = new BitmapFactory.Options();
        // One Options object is shared by every decode in the loop. With inMutable set, each
        // decoded bitmap can be drawn on or edited in place.
        options.inMutable = true; // Keep bitmaps mutable
        int numberOfImages = imageResources.length;
        // This replaces the previous array without recycling it. Bitmaps from an earlier load are
        // freed only if recycleBitmaps ran before this call.
        loadedBitmaps = new Bitmap[numberOfImages];

        for (int i = 0; i < numberOfImages; i++) {
            // A null result is stored as it is, so callers must allow for null slots.
            loadedBitmaps[i] = BitmapFactory.decodeResource(context.getResources(), imageResources[i], options);
        }

        return loadedBitmaps;
    }
}
