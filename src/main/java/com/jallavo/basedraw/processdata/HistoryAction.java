/*
 * Holds one reversible step of the drawing surface together with the SnapshotState values that go
 * with it. The constructor compares the given pixel buffer with the toolbar's bitmap and keeps
 * only a SurfaceDiff when compare returns one, otherwise the whole buffer. Both undo and redo call
 * swapSnapshot, which exchanges the stored pixels and state with the current ones. So after each
 * call the object holds what was just replaced, and the next call reverses it. The direction field
 * only records whether the step is waiting to be undone or redone.
 */
package com.jallavo.basedraw.processdata;

import android.graphics.Bitmap;

import com.jallavo.basedraw.Toolbar;
import com.jallavo.basedraw.asm.SnapshotState;
import com.jallavo.basedraw.asm.SnapshotState.StateKey;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

public final class HistoryAction {

    private SurfaceDiff diff;
    private Map<StateKey, Object> state = new HashMap<StateKey, Object>();

    private Toolbar toolbar;
    private IntBuffer buffer;

    public static enum Direction {
        UNDO, REDO
    }

    ;
    private Direction type = Direction.UNDO;

    public HistoryAction(IntBuffer buffer, Map<StateKey, Object> state, Toolbar toolbar) {
        this.toolbar = toolbar;
        final Bitmap surface = toolbar.getBitmap();
        diff = SurfaceDiff.compare(buffer, surface);
        // A null diff means the whole buffer is kept. It is rewound so a later copy reads from the
        // first pixel.
        if (null == diff) {
            ((Buffer) buffer).rewind();
            this.buffer = buffer;
        }
        this.state = state;
    }

    private void swapSnapshot() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        final Bitmap surface = toolbar.getBitmap();
        final HashMap<StateKey, Object> previous = new HashMap<StateKey, Object>();
        // The current state is captured before the stored one is restored, so the next swap can
        // put it back.
        SnapshotState.capture(previous);
        if (null != diff) {
            diff.apply(surface); // swap the differing pixels with the stored ones
        } else {
            // swap the whole bitmap with the stored pixels
            Buffer curBuffer = IntBuffer.allocate(surface.getWidth() * surface.getHeight());
            surface.copyPixelsToBuffer(curBuffer);
            ((Buffer) buffer).rewind();
            surface.copyPixelsFromBuffer(buffer);
            // The replaced pixels become the stored buffer, so repeated swaps alternate between
            // the two images.
            buffer = (IntBuffer) curBuffer.rewind();
        }
        SnapshotState.restore(state);
        // Swapping the state maps as well keeps the pixels and the state in step across repeated
        // undo and redo.
        this.state = previous;
        toolbar.invalidate();
    }

    public final void undo() {
        swapSnapshot();
    }

    public final void setType(Direction type) {
        this.type = type;
    }

    public final void redo() {
        swapSnapshot();
    }

    public final Direction getType() {
        return type;
    }

}
