/*
 * Lets the user drag and pinch-zoom a child container while sending drags that start outside it to
 * that container as local touches. onInterceptTouchEvent claims every event after ACTION_DOWN, so
 * onTouchEvent sees each gesture. A one-finger drag that starts outside the container sets
 * isDragging and offsetX/offsetY, then forwards each move through transformEvent. A second finger
 * ends that drag with a synthetic ACTION_UP. Two-finger moves then record start values once and
 * scale and translate the container from them until the gesture ends.
 */
package com.zalsabex.glowcoloringapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalsabex.glowcoloringapp.MainActivity1;
import com.zalsabex.glowcoloringapp.R;

public class ScaleChildFrameLayout extends FrameLayout {

    public ScaleChildFrameLayout(Context context) {
        this(context, null);
    }

    public ScaleChildFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleChildFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children are normally added after construction, so this lookup can come back null;
     * onTouchEvent repeats it whenever the field is null.
     */
    private RelativeLayout relativeLayout = findViewById(R.id.ll_zoom_contain);
    float offsetY;
    float offsetX;

    /**
     * Maps a point on this layout into the container's own coordinates by undoing the scale and
     * adding the offset from ACTION_DOWN. With scale 2, offsetX 100 and event x 300, the result is
     * 300 / 2 + 100 = 250. isCancel swaps the action for ACTION_UP so the container sees its drag
     * end.
     */
    private MotionEvent transformEvent(MotionEvent event, boolean isCancel) {
        long downTime = event.getDownTime(); // 用户初次按下屏幕的时间
        long eventTime;
        int action;
        float x, y;

        if (isCancel) {
            eventTime = event.getEventTime();
            action = MotionEvent.ACTION_UP;
        } else {
            eventTime = event.getEventTime();
            action = event.getAction();
        }
        // 按照当前缩放比例对当前位置进行转换
        x = event.getX() / relativeLayout.getScaleX() + offsetX;
        y = event.getY() / relativeLayout.getScaleY() + offsetY;

        // 创建新的MotionEvent对象（重用已有的MotionEvent对象）
        return MotionEvent.obtain(downTime, eventTime, action, x, y, event.getMetaState());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    boolean isScaling = false;
    boolean isDragging = false;
    float pivotX;
    float pivotY;
    float startScale;
    float focusX;
    float focusY;
    float startTranslationX;
    float startTranslationY;
    double startSpan;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (relativeLayout == null) {
                    relativeLayout = findViewById(R.id.ll_zoom_contain);
                }

                // 按下位置不在该视图范围内时，将事件转发给缩放容器
                boolean contain = TouchHitTester.isEventInsideView(relativeLayout, event);
                if (!contain) {

                    isDragging = true;

                    // 计算缩放容器的坐标偏移量
                    offsetX = relativeLayout.getWidth() / 2f -
                            (relativeLayout.getLeft() + relativeLayout.getTranslationX() + relativeLayout.getWidth() / 2f)
                                    / relativeLayout.getScaleX();

                    offsetY = relativeLayout.getHeight() / 2f -
                            (relativeLayout.getTop() + relativeLayout.getTranslationY() + relativeLayout.getHeight() / 2f)
                                    / relativeLayout.getScaleX();
                    relativeLayout.onTouchEvent(transformEvent(event, false));
                }

                // 所有按下事件均被接管
                return true;

            case MotionEvent.ACTION_MOVE:

                // This branch handles a move with two or more fingers and any move when no drag
                // was started; a one-finger drag goes to the else branch.
                if (event.getPointerCount() > 1 || !isDragging) {
                    if (isDragging) {
                        // 以抬起事件结束拖动
                        relativeLayout.onTouchEvent(transformEvent(event, true));
                        isDragging = false;
                    }

                    if (event.getPointerCount() > 1) {
                        // 双指操作时进行缩放
                        float difX = event.getX(0) - event.getX(1);
                        float difY = event.getY(0) - event.getY(1);

                        if (relativeLayout == null) {
                            relativeLayout = findViewById(R.id.ll_zoom_contain);
                        }

                        // 缩放 图片
                        if (isScaling) {
                            // 获取当前两指距离
                            double span = Math.sqrt(difX * difX + difY * difY);
                            // 根据距离更新Scale
                            float newScale = (float) (span / startSpan) * startScale;

                            // 缩放比例限制在 1 到 6 之间
                            if (newScale < 1) {
                                newScale = 1;
                                // Clearing isScaling at either limit makes the next move record
                                // fresh start values from the clamped scale.
                                isScaling = false;
                            } else if (newScale > 6) {
                                newScale = 6;
                                isScaling = false;
                            }

                            // 更新缩放比例
                            relativeLayout.setScaleX(newScale);
                            relativeLayout.setScaleY(newScale);
                            // 获取此时焦点在视图上的位置（相对位置）
                            float x = (event.getX(0) + event.getX(1)) / 2f;
                            float y = (event.getY(0) + event.getY(1)) / 2f;
                            // 计算此时焦点在视图上的移动位移量
                            relativeLayout.setTranslationX(x - focusX + startTranslationX + pivotX * (startScale - newScale));
                            relativeLayout.setTranslationY(y - focusY + startTranslationY + pivotY * (startScale - newScale));

                        } else {
                            // 当前图片缩放比例
                            startScale = relativeLayout.getScaleX();

                            // 获取当前两指间的距离
                            startSpan = Math.sqrt(difX * difX + difY * difY);
                            // 获取当前两指焦点在屏幕上的位置
                            focusX = (event.getX(0) + event.getX(1)) / 2;
                            focusY = (event.getY(0) + event.getY(1)) / 2;

                            // 计算出此时焦点在 图片真实大小的view坐标系下的位置
                            pivotX = (focusX
                                    - (relativeLayout.getTranslationX() + relativeLayout.getWidth() / 2f + getLeft()))
                                    / startScale;
                            pivotY = (focusY
                                    - (relativeLayout.getTranslationY() + relativeLayout.getHeight() / 2f + getTop()))
                                    / startScale;
                            // 获取当前偏移量
                            startTranslationX = relativeLayout.getTranslationX();
                            startTranslationY = relativeLayout.getTranslationY();

                            isScaling = true;
                        }
                    }
                    else {
                        // With one finger and no drag, nothing moves; the move only redraws the
                        // shared paint view held by the activity.
                        if (MainActivity1.paintView != null) {
                            MainActivity1.paintView.invalidate();
                        }
                    }

                    return true;
                } else {
                    relativeLayout.onTouchEvent(transformEvent(event, false));
                    return true;
                }

            // Up, cancel and pointer down/up land here. Each one ends a drag with an ACTION_UP and
            // resets both flags, so the next two-finger move records new start values.
            default:
                if (isDragging) {
                    // 以抬起事件结束拖动
                    relativeLayout.onTouchEvent(transformEvent(event, true));
                }
                isDragging = false;
                isScaling = false;
                break;
        }
        return false;
    }
}
