// Stand-in for QuadFlask colorpicker's ColorPickerDialogBuilder (not served by any registry here): it hands the
// picking on to the served yuku.ambilwarna.AmbilWarnaDialog. OK reports the colour to the selected listener and
// the positive listener; cancel reaches the negative listener. Wheel type and density do not apply to it.
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ColorPickerDialogBuilder {
    private final Context context;
    private String title;
    private OnColorSelectedListener colorSelectedListener;
    private ColorPickerClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.colorSelectedListener = listener;
        return this;
    }

    /**
     * The button text is ignored here, unlike QuadFlask's builder, which shows it on the dialog's
     * button.
     */
    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    /**
     * Its text is ignored as well; only the listener is kept.
     */
    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public AmbilWarnaDialog build() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, Color.WHITE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                if (colorSelectedListener != null) {
                    colorSelectedListener.onColorSelected(color);
                }
                if (positiveListener != null) {
                    // allColors holds only the chosen colour here, not every colour of the picker.
                    positiveListener.onClick(dialog.getDialog(), color, new Integer[]{color});
                }
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                if (negativeListener != null) {
                    negativeListener.onClick(dialog.getDialog(), DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        dialog.getDialog().setTitle(title);
        return dialog;
    }
}
