/*
 * Replays a recorded drawing. onCreate sizes an offscreen frame, loads the recording through Mult
 * and starts playback. Each tick of playTask feeds up to four recorded events into MDraw, which
 * draws them into the frame. The tick then invalidates PlayView, which copies the frame to the
 * screen. Ticks repeat every 10 ms until the recording reports its end. The buttons close the
 * screen, restart playback, or share MDraw's own bitmap.
 */
package com.zalsabex.glowcoloringapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsabex.glowcoloringapp.view.MDraw;
import com.zalsabex.glowcoloringapp.view.Mult;
import com.zalsabex.glowcoloringapp.view.Palette1;
import com.zalsabex.glowcoloringapp.view.Share;

public class PlayActivity extends AppCompatActivity {
    int displayHeight;
    int displayWidth;
    MDraw magicDraw;
    Mult mult;
    Share shareHelper;
    Bitmap frameBitmap;
    Canvas frameCanvas;
    PlayView playView;
    Handler handler = new Handler();
    boolean isPlay = false;

    // replays a few recorded events per tick until the recording ends
    Runnable playTask = new Runnable() {
        // Four events per tick at 10 ms between ticks; the pause between ticks is a minimum, since
        // frame drawing time adds to it.
        public void run() {
            for (int i = 0; i < 4; i++) {
                int type = mult.nextPlay();
                // -1 marks the end of the recording: isPlay is cleared, so the tick below draws
                // the last frame and posts no further tick.
                if (type == -1) {
                    isPlay = false;
                    break;
                }
                switch (type) {
                    case MotionEvent.ACTION_DOWN:
                        // The point events take their position from mult.mItem, read after
                        // nextPlay has returned the event type.
                        magicDraw.setPoint(mult.mItem.a, mult.mItem.b);
                        magicDraw.actionDown();
                        break;
                    case MotionEvent.ACTION_UP:
                        magicDraw.setPoint(mult.mItem.a, mult.mItem.b);
                        magicDraw.actionUp();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        magicDraw.setPoint(mult.mItem.a, mult.mItem.b);
                        magicDraw.actionMove();
                        break;
                    // Code 9 clears with the colour from mult.getColor. 17, 18 and 19 set the tag
                    // of brush, mrr and palette from mItem.a. Any other code changes nothing but
                    // is still followed by a redraw.
                    case 9:
                        magicDraw.clear(mult.getColor());
                        break;
                    case 17:
                        magicDraw.brush.setTag(mult.mItem.a);
                        break;
                    case 18:
                        magicDraw.mrr.setTag(mult.mItem.a);
                        break;
                    case 19:
                        magicDraw.palette.setTag(mult.mItem.a);
                        break;
                }
                // The frame is redrawn after every event, not once per tick, so each event's
                // effect reaches frameBitmap before the next one is applied.
                magicDraw.draw(frameCanvas);
            }
            // The view is invalidated once per tick, after up to four events, so the screen is
            // refreshed at most once per tick.
            playView.invalidate();
            if (isPlay) {
                handler.postDelayed(this, 10);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // The display's full height and width in pixels; 55 dp is then taken off the height.
        displayHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        displayWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // At density 3, 55 dp is 165 px, so a 1920 px display leaves 1755 and the frame height
        // below is (int) (1755 / 1.5) = 1170.
        displayHeight -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55.0f, getResources().getDisplayMetrics());
        // MDraw and frameBitmap get the same width and height, so what MDraw draws fits the frame
        // exactly.
        magicDraw = new MDraw(getApplicationContext(), new Palette1(), displayWidth, (int) (displayHeight / 1.5));
        frameBitmap = Bitmap.createBitmap(displayWidth, (int) (displayHeight / 1.5), Bitmap.Config.ARGB_8888);
        frameCanvas = new Canvas(frameBitmap);
        shareHelper = new Share(this);
        mult = new Mult(this);
        // A true "flag" extra loads with loadTmp; otherwise the recording named by the "fileName"
        // extra is loaded.
        if (getIntent().getBooleanExtra("flag", false)) {
            mult.loadTmp();
        } else {
            mult.loadName(getIntent().getStringExtra("fileName"));
        }
        playView = new PlayView(this);
        ((FrameLayout) findViewById(R.id.fl_play)).addView(playView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_replay).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startPlay();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Shares MDraw's gBitmap, not frameBitmap.
                shareHelper.shareTmp(magicDraw.gBitmap);
            }
        });
        startPlay();
    }

    public void startPlay() {
        // Removing pending ticks first keeps a replay tap during playback from running two tick
        // chains at once.
        handler.removeCallbacks(playTask);
        mult.startPlay();
        isPlay = true;
        handler.post(playTask);
    }

    @Override
    public void onDestroy() {
        // Ticks are stopped before MDraw is removed, so no queued tick draws with a removed MDraw.
        handler.removeCallbacks(playTask);
        magicDraw.remove();
        super.onDestroy();
    }

    public class PlayView extends View {

        public PlayView(Context context) {
            super(context);
        }

        public void onDraw(Canvas canvas) {
            // Only copies the frame; all drawing happens in playTask.
            canvas.drawBitmap(frameBitmap, 0, 0, null);
        }
    }
}
