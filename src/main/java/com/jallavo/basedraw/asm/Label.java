package com.jallavo.basedraw.asm;

import android.graphics.Bitmap;
import android.graphics.Canvas;

// The brush as the drawing view sees it; Item carries it out.
public interface Label {

    void setColor(int color);

    void setOpacity(int opacity);

    void setStrokeWidth(float width);

    void setColorful(boolean colorful);

    void setBrushBitmaps(Bitmap[] bitmaps);

    void setStartPoint(float x, float y);

    void startStroke(Canvas canvas, float x, float y);

    void moveStroke(Canvas canvas, float x, float y);

    void draw(Canvas canvas);
}
