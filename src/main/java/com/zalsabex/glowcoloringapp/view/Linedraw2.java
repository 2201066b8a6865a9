/*
 * Lets the user draw with finger strokes into an offscreen ARGB bitmap that onDraw paints, with
 * the stroke in progress drawn on top. setType builds two paints per brush: a blurred underlay
 * (mStrokePaint) and a main paint (mPaint). A touch-down starts a path. Each move either extends
 * the path with smoothed curves or stamps tinted drawable bitmaps onto the canvas, and touch-up
 * commits the result. Each finished stroke is stored as a string snapshot in bitmapList for undo,
 * while undone bitmaps go to undoneBitmaps for redo; both update static buttons on
 * DrawingActivity. onSizeChanged must run before any touch or reset, because it creates
 * drawCanvas.
 */
package com.zalsabex.glowcoloringapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.zalsabex.glowcoloringapp.DrawingActivity;
import com.zalsabex.glowcoloringapp.R;
import com.zalsabex.glowcoloringapp.Share.share;
import com.zalsabex.glowcoloringapp.StartActivity;
import com.teltevo.utils.Global;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Linedraw2 extends View implements View.OnTouchListener{


	/**
	 * The minimum movement, in pixels on either axis, before touch_move accepts a sample. setType
	 * sets it to 0 and then raises it for some brushes.
	 */
	private float touchTolerance = 0;
	/**
	 * Counts the move events since the last touch-down or restart. MULTIPLE uses it to split a
	 * stroke into differently coloured pieces.
	 */
	float moveCount = 0;

	private Path mPath;
	private Paint mPaint, mStrokePaint;
	/**
	 * Undo history, oldest first, with the newest entry matching the current canvas. addImage
	 * keeps at most 15 entries.
	 */
	ArrayList<String> bitmapList = new ArrayList<>();
	private Paint canvasPaint;
	private Canvas drawCanvas;
	private Bitmap canvasBitmap;
	Context context;

	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Redo stack, with the most recent undo at the end. It is emptied whenever a new stroke
	 * finishes.
	 */
	List<Bitmap> undoneBitmaps = new ArrayList<Bitmap>();
	private static final int ERASER = 0;
	private static final int GLOW = 1;
	private static final int SIMPLE = 2;
	private static final int CIRCLE_PAINT_FILL = 3;
	private static final int MULTIPLE = 4;
	private static final int RAINBOW_PATTERN = 5;
	private static final int EMBOSS = 6;
	private static final int NECKLASE = 7;
	private static final int CHALKBOARD = 8;
	/**
	 * Static, so it is shared by all instances. addImage and redo increment it, undo decrements
	 * it, and the constructor and reset zero it.
	 */
	public static int cnt = 0;
	private static final int WATERCOLOR = 9;
	private static final int BLURDRAW = 10;
	private static final int CIRCLESTROCK = 11;
	private static final int STAR_PAINT = 12;
	private static final int SPLASH_PAINT = 13;
	private int circleRadius = 20;
	/**
	 * Position of the last chalk or watercolour stamp, separate from the last touch sample.
	 * touch_start does not reset it, so the first stamp of a new stroke is measured from the
	 * previous stroke's last stamp.
	 */
	private float lastPointX = 0;
	private float lastPointY = 0;
	/**
	 * Mirrors type so that reset can reapply the current brush.
	 */
	private int currentType;

	public int type;
	
	public static int[] getScreenResolution(Activity activ) {
	    DisplayMetrics metrics = new DisplayMetrics();
	    activ.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
	
	/**
	 * Chooses the watercolour spacing from screen width: above 1920 gives 50, above 720 gives 30,
	 * otherwise 25. For example, a 1080-pixel-wide screen gets 30.
	 */
	public static int getTouchTollerance(Activity activ){
		int[] screenres = getScreenResolution(activ);
		if(screenres[0] > 1920)
			return 50;
		else if (screenres[0] > 720)
			return 30;
		else
			return 25;
	}

	/**
	 * Rotates the source and then scales it with factors that would map the unrotated source to a
	 * random size between 80 and 200 pixels (nextInt(121) yields 0 to 120).
	 */
	private Bitmap RotateBitmap(Bitmap source, float angle)
	{
		Random ran = new Random();
		int size = ran.nextInt(121) + 80;
		float scaleWidth = ((float) size) / source.getWidth();
		float scaleHeight = ((float) size) / source.getHeight();
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
	/**
	 * Draws the input into a new mutable ARGB_8888 bitmap of the same size, so the copy and the
	 * original never share pixels. It requests garbage collection before allocating.
	 */
	private Bitmap getAlteredBitmap(Bitmap newbitmap) {
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
		Bitmap copyBitmap = Bitmap.createBitmap(newbitmap.getWidth(), newbitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(copyBitmap);
		canvas.drawBitmap(newbitmap, new Matrix(), new Paint());
		return copyBitmap;
	}
	
	private static String[] colors = {
		"#fc0000",
		"#fca800",
		"#fcf300",
		"#b8fc00",
		"#1dfc00",
		"#00fcf3",
		"#00acfc",
		"#0043fc",
		"#9700fc",
		"#fc00eb",
		"#fc009b",
		"#fc002e"
	};
	
	/**
	 * Tint for stamped brush bitmaps. setType picks it at random, and touch_up calls setType, so
	 * each stroke gets a new colour.
	 */
	private int drawbleColor;
	
	/**
	 * Parses a random entry from the palette on every call.
	 */
	public int getColor(){
		Random r = new Random();
		return Color.parseColor(colors[r.nextInt(colors.length)]);
	}
	
	/**
	 * Also sets DrawingActivity.save. Both helpers require DrawingActivity's static buttons to be
	 * assigned already.
	 */
	private void undoRes(boolean b)
	{
		if (b)
		{
			DrawingActivity.save = true;
			DrawingActivity.btn_undo.setEnabled(true);
			DrawingActivity.btn_undo.setAlpha(1f);
		}
		else
		{
			DrawingActivity.save = false;
			DrawingActivity.btn_undo.setEnabled(false);
			DrawingActivity.btn_undo.setAlpha(.5f);
		}
	}

	private void redoRes(boolean b)
	{
		if (b)
		{
			DrawingActivity.btn_redo.setEnabled(true);
			DrawingActivity.btn_redo.setAlpha(1f);
		}
		else
		{
			DrawingActivity.btn_redo.setEnabled(false);
			DrawingActivity.btn_redo.setAlpha(.5f);
		}
	}
	/**
	 * Appends a snapshot. When a 16th entry arrives, the oldest is removed and decoded only so the
	 * decoded bitmap can be recycled.
	 */
	private void addImage(Bitmap bm) {
		cnt++;
		bitmapList.add(Global.BitMapToString(bm));
		if (bitmapList.size() > 15) {
			Global.StringToBitMap(bitmapList.remove(0)).recycle();
		}
	}

	private void clearBitmaps()
	{
		while (bitmapList.size() > 0)
		{
			Global.StringToBitMap(bitmapList.remove(bitmapList.size() - 1)).recycle();
		}
	}

	private void clearUndo()
	{
		while (undoneBitmaps.size() > 0)
		{
			undoneBitmaps.remove(undoneBitmaps.size() - 1).recycle();
		}
	}

	/**
	 * Replaces the canvas with a blank bitmap of the new size, which drops any earlier drawing. It
	 * then pushes a blank snapshot as the base entry, which undo never removes.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		drawCanvas = new Canvas(canvasBitmap);
		addImage(getAlteredBitmap(canvasBitmap));
	}

	private void setCanvasBitmap(Bitmap newbitmap)
	{
		// Copies the bitmap so that drawing never writes into a snapshot taken from the undo or
		// redo stacks.
		canvasBitmap = getAlteredBitmap(newbitmap);
		drawCanvas = new Canvas(canvasBitmap);
	}

	/**
	 * Pops the newest undone bitmap, shows a copy of it, and pushes it onto the history. It
	 * returns whether further redos remain, and disables the redo button when none do.
	 */
	public boolean redo()
	{
		cnt++;
		Bitmap redobitmap;
		if (undoneBitmaps.size() > 0) {
			redobitmap = undoneBitmaps.remove(undoneBitmaps.size() - 1);
			setCanvasBitmap(redobitmap);
			addImage(redobitmap);
			undoRes(true);
			invalidate();
		}
		if (undoneBitmaps.size() > 0)
		{
			return true;
		}
		else
		{
			redoRes(false);
			return false;
		}
	}

	public void remove() {
		try {
			for (String bm : bitmapList) {
				if (bm != null) {
					Global.StringToBitMap(bm).recycle();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the pixels and both stacks, then has setType(currentType) rebuild the paints. It
	 * pushes a blank snapshot so that undo keeps its base entry.
	 */
	public void reset()
	{
		cnt = 0;
		drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		clearBitmaps();
		clearUndo();
		mPath = new Path();
		mPaint = new Paint();
		mStrokePaint = new Paint();
		invalidate();
		setType(currentType);
		addImage(getAlteredBitmap(canvasBitmap));
	}

	/**
	 * The tiled, mirrored resource supplies the stroke colours. A white colour lets the shader
	 * show as it is, and the transparent underlay removes the glow.
	 */
	public void setPattern(int res)
	{
		BitmapShader bitmapshader = new BitmapShader(BitmapFactory.decodeResource(getResources(), res), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
		mPaint.setColor(Color.WHITE);
		mPaint.setShader(bitmapshader);
		mPaint.setMaskFilter(null);
		mPaint.setPathEffect(null);
		mStrokePaint.setColor(Color.TRANSPARENT);
	}

	/**
	 * Needs at least two snapshots. With history [blank, A, B], B moves to the redo stack, the
	 * canvas becomes a copy of A, and it returns true. With [blank, A], the canvas becomes blank,
	 * it returns false, and the undo button is disabled.
	 */
	public boolean undo()
	{
		cnt--;
		if (bitmapList.size() > 1) {
			Bitmap undobitmap = Global.StringToBitMap(bitmapList.remove(bitmapList.size() - 1));
			setCanvasBitmap(Global.StringToBitMap(bitmapList.get(bitmapList.size() - 1)));
			undoneBitmaps.add(undobitmap);
			redoRes(true);
			invalidate();
		}
		if (bitmapList.size() > 1)
			return true;
		else
		{
			undoRes(false);
			return false;
		}
	}

	/**
	 * mPath must exist before setType, because CIRCLE_PAINT_FILL sets its fill type. GLOW is the
	 * starting brush.
	 */
	public Linedraw2(Context context) {
		super(context);
		this.context = context;
		cnt = 0;
		mPath = new Path();
		canvasPaint = new Paint(Paint.DITHER_FLAG);
		setType(GLOW);
		setBackgroundColor(Color.TRANSPARENT);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);
	}

	/**
	 * Draws the underlay before the main paint, the same order touch_up uses when committing, so
	 * the preview matches the result. CIRCLESTROCK skips the path because its circles go straight
	 * into the bitmap.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
		if (type != CIRCLESTROCK) {
			canvas.drawPath(mPath, mStrokePaint);
			canvas.drawPath(mPath, mPaint);
		}
	}

	private void touch_start(float x, float y)
	{
		mPath.reset();
		mPath.moveTo(x, y);
		lastTouchX = x;
		lastTouchY = y;
	}

	/**
	 * Decodes the resource on every call. Brushes other than chalk and watercolour get a random
	 * rotation and size. SRC_IN replaces the pixel colours with drawbleColor while keeping the
	 * image's alpha, and the image is centred on (x, y).
	 */
	private void drawDrawble(int source, float x, float y) {
		Bitmap image;
	    if(!((type == CHALKBOARD) || (type == WATERCOLOR)))
			image = RotateBitmap(BitmapFactory.decodeResource(getResources(), source), new Random().nextInt(360));
		else
			image = BitmapFactory.decodeResource(getResources(), source);

		Paint painter = new Paint();
		PorterDuffColorFilter filter =  new PorterDuffColorFilter(drawbleColor, PorterDuff.Mode.SRC_IN);
		painter.setColorFilter(filter);
		drawCanvas.drawBitmap(image, x - image.getWidth() / 2, y - image.getHeight() / 2, painter);
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - lastTouchX);
		float dy = Math.abs(y - lastTouchY);
		if (type == CHALKBOARD || type == WATERCOLOR)
		{
			float distX = Math.abs(x - lastPointX);
			float distY = Math.abs(y - lastPointY);
			if (distX >= touchTolerance || distY >= touchTolerance)
			{
				// Walks from the new point back toward the previous sample in 1-pixel steps and
				// stamps whenever a step is farther than the tolerance from the last stamp. For
				// example, with tolerance 30, a last stamp at (0,0) and a move from (0,0) to
				// (100,0), stamps land at x = 100, 69, 38 and 7.
				float pathDeltaX = x - lastTouchX;
				float pathDeltaY = y - lastTouchY;
				float pathDist = (float) Math.sqrt(pathDeltaX * pathDeltaX + pathDeltaY * pathDeltaY);
				int dst;
				// stamp the brush along the segment, spaced by the touch tolerance
				for (dst = 0; dst < pathDist; dst += 1)
				{
					float frac = (float) dst / pathDist;
					float ptX = x + (lastTouchX - x) * frac;
					float ptY = y + (lastTouchY - y) * frac;
					float sqx = (ptX - lastPointX);
					float sqy = (ptY - lastPointY);
					float distance = (float)Math.sqrt(sqx*sqx+ sqy*sqy);
					if (distance > touchTolerance)
					{
						if(type == WATERCOLOR)
							drawDrawble(R.drawable.brush_flat_wet_water, ptX, ptY);
						else if(type == CHALKBOARD)
							drawDrawble(R.drawable.chalkbrushnew, ptX, ptY);
						lastPointX = ptX;
						lastPointY = ptY;
					}
				}
				lastTouchX = x;
				lastTouchY = y;
			}
			// Chalk and watercolour never extend mPath, so onDraw only has an empty path for them.
			return;
		}
		if (dx >= touchTolerance || dy >= touchTolerance)
		{
			// Uses the previous sample as the control point and the midpoint as the end point,
			// which smooths the line. For example, from (0,0) to (10,20) the curve ends at (5,10).
			mPath.quadTo(lastTouchX, lastTouchY, (x + lastTouchX) / 2, (y + lastTouchY) / 2);
			lastTouchX = x;
			lastTouchY = y;
			if (type == CIRCLESTROCK)
			{
				Random r = new Random();
				// Gives a radius from 5 to 30, filling one circle per accepted sample.
				circleRadius = r.nextInt(26) + 5;
				drawCanvas.drawCircle(x, y, circleRadius, mPaint);
			}
			if (type == STAR_PAINT)
			{
				drawDrawble(R.drawable.cross_star_2_brush_mask, x, y);
				
			}
			if (type == SPLASH_PAINT)
			{
				drawDrawble(R.drawable.splash1, x, y);
			}
			
			// Types 14 to 19 each stamp their own drawable, the same ones touch_up uses.
			if(type == 14)
				drawDrawble(R.drawable.star_1_brush_mask, x, y);
			if(type == 15)
				drawDrawble(R.drawable.firework_12, x, y);
			if(type == 16)
				drawDrawble(R.drawable.soap_bubble, x, y);
			if(type == 17)
				drawDrawble(R.drawable.soap_bubble_circle, x, y);
			if(type == 18)
				drawDrawble(R.drawable.firework_10, x, y);
			if(type == 19)
				drawDrawble(R.drawable.music_brush, x, y);
			
			invalidate();
		}
	}

	/**
	 * Stamp brushes add one last stamp at the lift point and return without committing mPath,
	 * because their paints are transparent. For other brushes, setType at the end rebuilds the
	 * paints, which gives the next stroke new random colours.
	 */
	private void touch_up(float x, float y)
	{
		if(type == CIRCLESTROCK)
		{
			Random r = new Random();
			circleRadius = r.nextInt(26) + 5;
			drawCanvas.drawCircle(x, y, circleRadius, mPaint);
			setType(this.type);
			return;
		}	
		
		if(type == STAR_PAINT)
		{
			drawDrawble(R.drawable.cross_star_2_brush_mask, x, y);
			setType(this.type);
			return;
		}
		if (type == SPLASH_PAINT)
		{
			drawDrawble(R.drawable.splash1, x, y);
			setType(this.type);
			return;
		}
		if(type == 14)
		{
			drawDrawble(R.drawable.star_1_brush_mask, x, y);
			setType(this.type);
			return;
		}
		if(type == 15)
		{
			drawDrawble(R.drawable.firework_12, x, y);
			setType(this.type);
			return;
		}
		if(type == 16)
		{
			drawDrawble(R.drawable.soap_bubble, x, y);
			setType(this.type);
			return;
		}
		if(type == 17)
		{
			drawDrawble(R.drawable.soap_bubble_circle, x, y);
			setType(this.type);
			return;
		}
		if(type == 18)
		{
			drawDrawble(R.drawable.firework_10, x, y);
			setType(this.type);
			return;
		}
		if(type == 19)
		{
			drawDrawble(R.drawable.music_brush, x, y);
			setType(this.type);
			return;
		}
		if (type == CHALKBOARD)
		{
			drawDrawble(R.drawable.chalkbrushnew, x, y);
		}
		else
		{
			// Ends at the last accepted sample, not at the lift point. The path is then reset so
			// that onDraw stops drawing it as live.
			mPath.lineTo(lastTouchX, lastTouchY);
			drawCanvas.drawPath(mPath, mStrokePaint);
			drawCanvas.drawPath(mPath, mPaint);
			mPath.reset();
		}
		setType(this.type);
	}

	/**
	 * Always returns true, so the view keeps receiving this gesture's move and up events. On
	 * OutOfMemoryError the event is dropped, collection is requested, and a handler is installed
	 * that will restart StartActivity on the next uncaught exception.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		try {
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				touch_start(x, y);
				invalidate();
				moveCount = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				touch_move(x, y);
				moveCount++;

				// Once moveCount exceeds 6, the piece is committed and a new one starts at the
				// same point. touch_up's setType picks new paints, and then the main colour is
				// re-randomised.
				if (type == MULTIPLE && moveCount > 6) {
					moveCount = 0;
					touch_up(x, y);
					mPaint.setColor(getColor());
					touch_start(x, y);
				}
				// Every move enables the static reset and undo controls on DrawingActivity.
				DrawingActivity.iv_menu_reset.setAlpha(1f);
				DrawingActivity.iv_menu_reset.setEnabled(true);
				undoRes(true);
				invalidate();

				break;
			case MotionEvent.ACTION_UP:
				touch_up(x, y);
				invalidate();
				// A finished stroke is snapshotted and the redo stack is cleared, because the
				// undone states no longer follow from the current one.
				addImage(getAlteredBitmap(canvasBitmap));
				clearUndo();
				break;
			}
		} catch (OutOfMemoryError e) {
			System.runFinalization();
			Runtime.getRuntime().gc();
			System.gc();
			Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(context,StartActivity.class));
		}
		return true;
	}
	/**
	 * Prints the stack trace to stderr and starts the given activity with the trace in the
	 * "uncaughtException" and "stacktrace" extras. It then kills its own process.
	 */
	public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
		private final Context myContext;
		private final Class<?> myActivityClass;

		public MyExceptionHandler(Context context, Class<?> aClass) {
			myContext = context;
			myActivityClass = aClass;
		}

		@Override
		public void  uncaughtException(Thread thread, Throwable exception) 
		{
			final StringWriter result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			exception.printStackTrace(printWriter);
			System.err.println(result);
			Intent intent = new Intent(myContext,myActivityClass);
			String s = result.toString();
			intent.putExtra("uncaughtException","Exception is: " + result.toString());
			intent.putExtra("stacktrace", s);
			myContext.startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

	}


	/**
	 * Rebuilds both paints from share's widths, with the eraser using eraseWidth + 3. It also sets
	 * the tolerance: 50 for CIRCLESTROCK, 80 for SPLASH_PAINT and STAR_PAINT through 19, 5 for
	 * chalk, screen-based for watercolour and 0 otherwise. An unknown type still updates type, the
	 * tolerance and drawbleColor, but keeps the old paints.
	 */
	public void setType(int newtype)
	{
		type = newtype;
		Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		newPaint.setStrokeWidth(this.type == ERASER ? share.eraseWidth + 3 : (float) share.strokeWidth);
		newPaint.setColor(getColor());
		newPaint.setStrokeJoin(Paint.Join.ROUND);
		newPaint.setStrokeCap(Paint.Cap.ROUND);
		newPaint.setMaskFilter(null);
		newPaint.setAntiAlias(true);
		newPaint.setStyle(Paint.Style.STROKE);
		newPaint.setDither(true);
		newPaint.setPathEffect(null);
		touchTolerance = 0;
		if (mPaint != null)
			mPaint.setStyle(Paint.Style.STROKE);
		currentType = newtype;
		drawbleColor = getColor();
		switch(newtype)
		{
		case ERASER:
			// With CLEAR, eraser strokes turn the canvas pixels they cover transparent.
			newPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			changePaint(newPaint);
			break;
		case GLOW:
			changePaint(newPaint);
			break;
		case NECKLASE:
			newPaint.setPathEffect(new DashPathEffect(new float[] { 20, 20 }, 0));
			changePaint(newPaint);
			break;
		case EMBOSS:
			newPaint.setMaskFilter(new EmbossMaskFilter(new float[] { 0, 1, 1 }, 0.7f, 6, 7.5f));
			changePaint(newPaint);
			break;
		case CIRCLESTROCK:
			touchTolerance = 50;
			newPaint.setStyle(Paint.Style.FILL);
			changePaint(newPaint);
			break;
		case CIRCLE_PAINT_FILL:
			newPaint.setStyle(Paint.Style.FILL);
			// Set on the shared mPath. touch_start's reset() keeps the fill type, so it persists
			// after switching brushes until reset() replaces the path.
			mPath.setFillType(Path.FillType.EVEN_ODD);
			changePaint(newPaint);
			break;
		case SIMPLE:
			changePaint(newPaint);
			break;
		case RAINBOW_PATTERN:
			changePaint(newPaint);
			// Must follow changePaint, because changePaint replaces mPaint and would discard the
			// shader.
			setPattern(R.drawable.rainbow_pattern);
			break;
		case MULTIPLE:
			changePaint(newPaint);
			break;
		case SPLASH_PAINT:
			touchTolerance = 80;
			changePaint(newPaint);  
			break;
		case CHALKBOARD:
			touchTolerance = 5;
			changePaint(newPaint);
			break;
		case WATERCOLOR:
			// Requires the view's context to be an Activity; otherwise the cast throws
			// ClassCastException.
			touchTolerance=getTouchTollerance((Activity) getContext());
			changePaint(newPaint);
			break;
		case BLURDRAW:
			changePaint(newPaint);
			break;
		case STAR_PAINT:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
			touchTolerance = 80;
			changePaint(newPaint);
			break;
		default:
			break;
		}
	}

	/**
	 * Makes two copies of the template and blurs the underlay by 20 pixels to create a halo. Glow
	 * and necklace draw a white core over a randomly coloured halo, and BLURDRAW shows only the
	 * halo. Stamp, chalk and watercolour brushes make the main paint transparent. Most other
	 * listed brushes hide the halo and give the main paint a random colour.
	 */
	private void changePaint(Paint newP)
	{
		mPaint = new Paint(newP);
		mStrokePaint = new Paint(newP);
		mStrokePaint.setStrokeWidth(this.type == ERASER ? share.eraseWidth + 3 : (float) share.strokeWidth);
		mStrokePaint.setMaskFilter(new BlurMaskFilter(20f, BlurMaskFilter.Blur.NORMAL));
		if (type == SIMPLE || type == EMBOSS || type == ERASER || type == CIRCLE_PAINT_FILL || type == MULTIPLE
				|| type == CIRCLESTROCK || type == STAR_PAINT || type == SPLASH_PAINT || type == 14 || type == 15 
				|| type == 16 || type == 17 || type == 18 || type == 19)
		{
			mStrokePaint.setColor(Color.TRANSPARENT);
			if(type == STAR_PAINT || type == SPLASH_PAINT || type == 14 || type == 15 || type == 16 || type == 17 || type == 18 || type == 19)
				mPaint.setColor(Color.TRANSPARENT);
			else
				mPaint.setColor(getColor());
		}
		else if (type == GLOW || type == NECKLASE)
			mPaint.setColor(Color.WHITE);
		else if (type == CHALKBOARD || type == WATERCOLOR)
		{
			mStrokePaint.setColor(Color.TRANSPARENT);
			mPaint.setColor(Color.TRANSPARENT);
		}
		else if (type == BLURDRAW)
			mPaint.setColor(Color.TRANSPARENT);
		// With alpha 0 and no mask filter, the CLEAR xfermode from setType erases at eraseWidth +
		// 3. Every other brush ends up with share.strokeWidth.
		if (type == ERASER)
		{
			mPaint.setStrokeWidth(this.type == ERASER ? share.eraseWidth + 3 : (float) share.strokeWidth);
			mPaint.setAlpha(0);
			mPaint.setColor(Color.TRANSPARENT);
			mPaint.setMaskFilter(null);
		}
		else if(type == ERASER)
		mPaint.setStrokeWidth(this.type == ERASER ? share.eraseWidth + 3 : (float) share.strokeWidth);
		else
		mPaint.setStrokeWidth((float) share.strokeWidth);
	}
}
