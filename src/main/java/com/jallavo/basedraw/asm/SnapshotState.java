/*
 * Saves and restores two static drawing counters, ColorPicker's hue position and Item's stamp
 * counter, through a map keyed by StateKey. restore expects a map filled by capture, and
 * resetState sets both to zero.
 */
package com.jallavo.basedraw.asm;

import java.util.Map;

public final class SnapshotState {

    public enum StateKey {
        COLOR_POSITION, STAMP_COUNTER
    }

    public static void capture(Map<StateKey, Object> state) {
        state.put(StateKey.COLOR_POSITION, ColorPicker.position);
        state.put(StateKey.STAMP_COUNTER, Item.stampCounter);
    }

    public static void restore(Map<StateKey, Object> state) {
        ColorPicker.position = (Integer) state.get(StateKey.COLOR_POSITION);
        Item.stampCounter = (Integer) state.get(StateKey.STAMP_COUNTER);
    }

    public static void resetState() {
        ColorPicker.position = 0;
        Item.stampCounter = 0;
    }
}
