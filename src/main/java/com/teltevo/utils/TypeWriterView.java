/*
 * A text view that reveals an HTML string one character per Handler tick, with an underscore as a
 * cursor. It reports start, each character, end and cancellation to a TypeWriterListener.
 * animateText starts a run only when none is active. The run ends by itself, by removeAnimation,
 * or when the view leaves the window. A natural end also asks LevelQuizActivity's current
 * instance, if any, to set its HTML question.
 */
package com.teltevo.utils;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.teltevo.kidsquiz.LevelQuizActivity;

public class TypeWriterView extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * Raw HTML source; mIndex counts its characters with tags included, not rendered ones.
     */
    private CharSequence mText;
    private int mIndex;
    private long mDelay = 100; // Default 100ms delay
    private Context mContext;
    /**
     * Rendered plain text of mText, passed to every listener callback and shown in full by
     * removeAnimation.
     */
    private String mPrintingText;

    private TypeWriterListener mTypeWriterListener;

    private boolean mWithMusic = false;


    private boolean animating = false;
    private int counter = 0;
    /**
     * Created with no explicit Looper, so it posts to the thread that built the view.
     */
    private Handler mHandler = new Handler();

    public TypeWriterView(Context context) {
        super(context);
        mContext = context;
    }

    public TypeWriterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Each tick renders the first mIndex raw characters plus an underscore, then advances the
     * index. For "ab" the ticks show "_", "a_" and "ab_", and mIndex ends at 3. Since 3 > 2 the
     * run ends, leaving "ab_" on screen, so a run takes length plus one ticks.
     */
    private Runnable mCharacterAdder = new Runnable() {
        @Override
        public void run() {
            // A tick still posted after animating was cleared does nothing.
            if (animating) {
                setText(Html.fromHtml(mText.subSequence(0, mIndex++) + "_").toString());
                if (mTypeWriterListener != null) {
                    mTypeWriterListener.onCharacterTyped(mPrintingText, mIndex);
                }
                if (mIndex <= mText.length()) {
                    mHandler.postDelayed(mCharacterAdder, mDelay);
                } else {
                    if (mTypeWriterListener != null) {
                        mTypeWriterListener.onTypingEnd(mPrintingText);
                    }
                    animating = false;
                    showHtmlQuestion();
                }
            }
        }
    };
    private Runnable mBlinker;

    private void showHtmlQuestion() {
        if (LevelQuizActivity.getInstance() != null) {
            LevelQuizActivity.getInstance().setHtmlQuestion();
        }
    }

    private void playMusic() {
    }

    /**
     * Animates the given text in this view with the set delay between characters
     *
     * @param text the HTML text to type out
     */
    public void animateText(String text) {
        // While a run is active, a second call is refused with a toast rather than restarting.
        if (animating == false) {
            animating = true;
            mText = text;
            mPrintingText = String.valueOf(Html.fromHtml(text));
            mIndex = 0;
            playMusic();
            setText("");
            // Clears any stray tick before posting the first one, one delay later.
            mHandler.removeCallbacks(mCharacterAdder);
            if (mTypeWriterListener != null) {
                mTypeWriterListener.onTypingStart(mPrintingText);
            }
            mHandler.postDelayed(mCharacterAdder, mDelay);
        } else {
            Toast.makeText(mContext, "Typewriter busy typing: " + mText, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the ticks keeps them from updating a detached view, and clearing the flag lets
        // a later animateText start.
        mHandler.removeCallbacks(mCharacterAdder);
        animating = false;
        super.onDetachedFromWindow();
    }

    public void removeAnimation() {
        mHandler.removeCallbacks(mCharacterAdder);
        animating = false;
        // Shows the whole rendered text at once with no cursor; unlike a natural end, onTypingEnd
        // and the question update do not happen.
        setText(mPrintingText);
        if (mTypeWriterListener != null) {
            mTypeWriterListener.onTypingRemoved(mPrintingText);
        }
    }


    /**
     * Sets the delay between character display (default=100ms)
     *
     * @param delay delay in milliseconds, ignored unless between 20 and 150
     */
    public void setDelay(int delay) {
        // The bounds are inclusive: 20 and 150 are accepted, while 10 or 200 keep the current
        // delay. A change applies from the next tick posted.
        if (delay < 20 || delay > 150) {
            return;
        }
        mDelay = delay;
    }

    public void setTypeWriterListener(TypeWriterListener listener) {
        mTypeWriterListener = listener;
    }

    public void setWithMusic(boolean withMusic) {
        mWithMusic = withMusic;
    }

    public interface TypeWriterListener {
        public void onTypingStart(String text);

        public void onTypingEnd(String text);

        public void onCharacterTyped(String text, int position);

        public void onTypingRemoved(String text);
    }


}
