// Stand-in for QuadFlask colorpicker's OnColorSelectedListener (not served by any registry here).
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
