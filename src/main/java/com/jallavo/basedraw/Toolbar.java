/*
 * Abstract View whose subclasses supply a drawing bitmap and a drawStroke step; the constructor is
 * the one used for layout inflation.
 */
package com.jallavo.basedraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public abstract class Toolbar extends View {

    public Toolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public abstract Bitmap getBitmap();

    public abstract void drawStroke();
}
