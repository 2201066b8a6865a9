/*
 * Pairs a stroke path with its Paint and brush settings, and draw renders that path onto a canvas
 * in a style picked by the brush type passed in. Each brush applies its effect by changing the
 * stored Paint itself, so mask filters, stroke width and xfermode carry over to later draws that
 * reuse the same Paint.
 */
package com.zalsabex.glowcoloringapp.view;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class DrawPath 
{
	
	private Path path;
	private Paint paint;
	public Boolean is_eraser;
	public int brush_Type;
	Paint paint1 = new Paint();
	Paint paint2 = new Paint();
	float strokeWidth;
BlurMaskFilter blurmask1 = new BlurMaskFilter(18, BlurMaskFilter.Blur.NORMAL);

BlurMaskFilter blurmask2 = new BlurMaskFilter(18, BlurMaskFilter.Blur.OUTER);


BlurMaskFilter blurmask3 = new BlurMaskFilter(18, BlurMaskFilter.Blur.SOLID);


BlurMaskFilter blurmask4 = new BlurMaskFilter(25, BlurMaskFilter.Blur.NORMAL);
	public DrawPath(Path path,Paint paint,int brush_type,boolean erase)
	{
		this.path = path;
		this.is_eraser=erase;
		this.paint = paint;
		this.brush_Type = brush_type;
	}
	
	EmbossMaskFilter emf = new EmbossMaskFilter(new float[]{1, 1, 1},0, 0, 10);
    DashPathEffect dashpathEffect = new DashPathEffect(new float[]{4, 4, 10},0);

	public final void draw(Canvas canvas,Boolean is_eraser,int brush_Type)
	{
		switch (brush_Type)
		{

			// Erasing brush: paint1 ends up as the stored Paint, not a fresh one, so the CLEAR
			// xfermode and transparent colour wipe existing pixels along the path and stay on that
			// Paint.
			case 1:
				Paint paint1= new Paint();
				paint1 = paint;
				paint1.setColor(Color.TRANSPARENT);
				paint1.setAntiAlias(true);
				paint1.setDither(true);
				paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				paint1.setStrokeWidth(paint.getStrokeWidth());
				canvas.drawPath(path, paint1);

				break;
			case 2:
				paint.setMaskFilter(blurmask3);
				canvas.drawPath(path,paint);
				break;
			case 3:
				canvas.drawPath(path,paint);
				break;
			case 4:
				Paint paint2 = new Paint();
				paint2 = paint;
				paint2.setStrokeWidth(paint.getStrokeWidth());
				canvas.drawPath(path,paint2);
				break;

			case 7:

				paint.setMaskFilter(blurmask2);
				canvas.drawPath(path,paint);
				break;
			case 6:

				paint.setMaskFilter(blurmask1);

				// Raises the width to at least 12, so width 5 becomes 5 + 12 - 5 = 12 while 15 is
				// kept.
				if(paint.getStrokeWidth() < 12)
					strokeWidth=paint.getStrokeWidth() + 12 - paint.getStrokeWidth();
				else
					strokeWidth=paint.getStrokeWidth();

				paint.setStrokeWidth(strokeWidth);
				canvas.drawPath(path,paint);


				break;
			case 5:

				paint.setMaskFilter(blurmask4);
				// Applies the same kind of floor at 20 for the wider blur, so width 8 becomes 20.
				if(paint.getStrokeWidth() < 20)
					strokeWidth=paint.getStrokeWidth() + 20 - paint.getStrokeWidth();
				else
					strokeWidth=paint.getStrokeWidth();

				paint.setStrokeWidth(strokeWidth);
				canvas.drawPath(path,paint);
				break;

			// Any other brush type, including 0, draws nothing.
			default:
		}

		}
	
}
