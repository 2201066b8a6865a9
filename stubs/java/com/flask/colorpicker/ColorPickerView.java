// Stand-in for QuadFlask colorpicker's ColorPickerView (not served by any registry here): only its wheel types;
// the picking itself is done by the served yuku.ambilwarna.AmbilWarnaDialog (see ColorPickerDialogBuilder).
package com.flask.colorpicker;

public class ColorPickerView {
    /**
     * Real library also has CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }
}
