package com.zalsabex.glowcoloringapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jallavo.basedraw.Toolbar;
import com.jallavo.basedraw.asm.SnapshotState;
import com.jallavo.basedraw.asm.StyleFactory;
import com.jallavo.basedraw.asm.Label;
import com.jallavo.basedraw.processdata.UndoManager;
import com.jallavo.basedraw.processdata.HistoryAction;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

public class MyDrawingView extends Toolbar {
    Context context;
    private Bitmap initializeBitmap;
    private int opacity;

    private boolean strokeActive = false;

    private Paint paint;



    private IntBuffer undoSurfaceBuffer = null;

    private Map<SnapshotState.StateKey, Object> styleParams;

    private boolean colorfulMode;

    private int brushSize = 15;

    private Label brush;


    private Canvas canvas;

    private Bitmap surfaceBitmap;

    SharedPreferences prefs;


    public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
        private final Context myContext;
        private final Class<?> myActivityClass;
        public MyExceptionHandler(Context context, Class<?> c){
            myContext = context;
            myActivityClass = c;
        }
        @Override
        public void uncaughtException(Thread thread, Throwable exception) {
            StringWriter stackTrace = new StringWriter();
            exception.printStackTrace(new PrintWriter(stackTrace));
            System.err.println(stackTrace);
            Intent intent = new Intent(myContext, myActivityClass);
            String s = stackTrace.toString();
            intent.putExtra("uncaughtException", "Exception is: " + stackTrace.toString());
            intent.putExtra("stacktrace", s);
            myContext.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    public MyDrawingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        prefs = context.getSharedPreferences("My_Flowers", Context.MODE_PRIVATE);


        initDefaults();
    }

    @Override
    public android.graphics.Bitmap getBitmap() {
        return surfaceBitmap;
    }

    public float getBrushSize() {
        return brushSize;
    }

    public boolean getColorfulMode() {
        return colorfulMode;
    }

    public int getOpacity() {
        return opacity;
    }

    public int getPaintColor() {
        return paint.getColor();
    }

    public IntBuffer getUndoSurfaceBuffer() {
        return undoSurfaceBuffer;
    }

    public IntBuffer copySurfacePixels(IntBuffer intBuffer) {
        if(intBuffer==null){
            intBuffer = IntBuffer.allocate(surfaceBitmap.getHeight()*surfaceBitmap.getWidth());
        }else{
            intBuffer.clear();
        }
        surfaceBitmap.copyPixelsToBuffer(intBuffer);
        return intBuffer;
    }
    public void initDefaults() {
        paint = new Paint(Paint.DITHER_FLAG);
        brush = StyleFactory.createStyle(StyleFactory.StyleType.FLOWER_STYLE);
        setOpacity(255);
    }

    @Override
    public void drawStroke() {
        if(strokeActive){
            brush.draw(canvas);
        }
    }

    public void clearDrawing(Context context){
        surfaceBitmap.eraseColor(Color.TRANSPARENT);
        if(undoSurfaceBuffer!=null){
            setUndoSurfaceBuffer(undoSurfaceBuffer);
            strokeActive = false;
            SnapshotState.resetState();
            styleParams = new HashMap<>();
            SnapshotState.capture(styleParams);
            UndoManager.getInstance().history.clear();
            UndoManager.getInstance().currentIndex = -1;
            UndoManager.getInstance().undoRes(false,context);
            UndoManager.getInstance().redoRes(false,context);
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(surfaceBitmap, 0, 0, paint);
    }

    @Override
    public void onSizeChanged(int i, int i1, int i2, int i3) {
        super.onSizeChanged(i, i1, i2, i3);
        try {
            surfaceBitmap = Bitmap.createBitmap(i, i1, Bitmap.Config.ARGB_4444);
        }
        catch (OutOfMemoryError outOfMemoryError){
            Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(context, StartActivity.class));
        }
        canvas = new Canvas(surfaceBitmap);
        if (initializeBitmap != null) {
            canvas.drawBitmap(initializeBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        DrawFunctionsActivity.cancel(false);

        float x = motionEvent.getX();
        float y = motionEvent.getY();

        try {
            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    undoSurfaceBuffer = null;
                    undoSurfaceBuffer = copySurfacePixels(undoSurfaceBuffer);
                    styleParams = new HashMap<>();
                    SnapshotState.capture(styleParams);
                    strokeActive = true;
                    brush.setStartPoint(x, y);
                    brush.startStroke(canvas, x, y);


                    break;

                case MotionEvent.ACTION_MOVE:
                    brush.moveStroke(canvas, motionEvent.getX(), motionEvent.getY());
                    drawStroke();
                    break;

                case MotionEvent.ACTION_UP:
                    UndoManager.getInstance().addAction(new HistoryAction(undoSurfaceBuffer, styleParams,this),context);
                    break;

                default:
                    return false;
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(context, StartActivity.class));
        }
        catch (Exception e) {
            }
        invalidate();
        return true;
    }

    public void setBrushData(Bitmap[] bitmapArr) {
        brush.setBrushBitmaps(bitmapArr);
    }


    public void setColorfulMode(boolean z) {
        brush.setColorful(z);
        this.colorfulMode = z;
    }

    public void setInitializeBitmap(Bitmap image) {
        this.initializeBitmap = image;
    }


    public void setOpacity(int i) {
        opacity = i;
        brush.setOpacity(i);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        brush.setColor(color);
        brush.setOpacity(opacity);
    }

    public void setStrokeWidth(float f) {
        paint.setStrokeWidth(f);
        brush.setStrokeWidth(f);
    }

    public void setStyle(Label newBrush) {
        strokeActive = false;
        int color = paint.getColor();
        newBrush.setColor(color);
        brush = newBrush;
        brush.setOpacity(opacity);
        brush.setStrokeWidth(paint.getStrokeWidth());
    }

    public void setUndoSurfaceBuffer(IntBuffer intBuffer) {
        this.undoSurfaceBuffer = intBuffer;
    }
}
