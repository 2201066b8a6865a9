/*
 * Stores the pixels one stroke changed, so that the stroke can be undone and redone. compare takes
 * a buffer filled from the bitmap before the stroke and reads the bitmap again after it. apply
 * swaps the stored values with the bitmap's current ones, so calling it once undoes the stroke and
 * calling it again restores it.
 */
package com.jallavo.basedraw.processdata;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.IntBuffer;

// The pixels one stroke changed: their indices in the surface's raw ints and the other version of each.
final class SurfaceDiff {

    private final int[] indices;
    private final int[] values;
    private final int capacity;

    private SurfaceDiff(int[] indices, int[] values, int capacity) {
        this.indices = indices;
        this.values = values;
        this.capacity = capacity;
    }

    static SurfaceDiff compare(IntBuffer before, Bitmap surface) {
        // copyPixelsToBuffer leaves the position after the last int written, so it gives the pixel
        // count. The bitmap must keep its size and config between the two copies.
        int length = before.position();
        IntBuffer after = IntBuffer.allocate(before.capacity());
        surface.copyPixelsToBuffer(after);
        int count = 0;
        for (int i = 0; i < length; i++) {
            if (before.get(i) != after.get(i)) {
                count++;
            }
        }
        // two ints per changed pixel: keep the whole buffer when that is no smaller
        if (2 * count >= length) {
            return null;
        }
        int[] indices = new int[count];
        int[] values = new int[count];
        int n = 0;
        for (int i = 0; n < count; i++) {
            if (before.get(i) != after.get(i)) {
                indices[n] = i;
                // Each entry keeps the pre-stroke value, so the first apply turns the bitmap back
                // to before the stroke.
                values[n++] = before.get(i);
            }
        }
        return new SurfaceDiff(indices, values, before.capacity());
    }

    void apply(Bitmap surface) {
        IntBuffer pixels = IntBuffer.allocate(capacity);
        surface.copyPixelsToBuffer(pixels);
        for (int i = 0; i < indices.length; i++) {
            int current = pixels.get(indices[i]);
            pixels.put(indices[i], values[i]);
            // The swap stores the value being replaced, which is what lets the next apply reverse
            // this one.
            values[i] = current;
        }
        ((Buffer) pixels).rewind();
        surface.copyPixelsFromBuffer(pixels);
    }
}
