/*
 * Draws one line of text that scrolls in from the right edge, moves past the left edge and
 * restarts. Separately, it hooks the built-in TextView marquee so that it can report repeat
 * counts. initScrollTextView must run before starScroll, because it sets the paint, text, speed
 * and positions that onDraw reads. setMarqueeListener uses reflection to put mRestartCallback
 * inside TextView's private marquee object, so the listener hears each restart together with its
 * remaining repeat count.
 */
package com.lordefen.tx.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.lordefen.tx.activity.HomePageActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView {
    /**
     * These are compared with the status byte read from the framework marquee; only
     * MARQUEE_RUNNING is used.
     */
    private static final byte MARQUEE_STOPPED = 0x0;
    private static final byte MARQUEE_STARTING = 0x1;
    private static final byte MARQUEE_RUNNING = 0x2;
    private float textLength = 0f;// 文本长度
    private float viewWidth = 0f;
    /**
     * tx is the distance already scrolled; the text is drawn at x = temp_tx1 - tx, and tx resets
     * once it passes temp_tx2.
     */
    private float tx = 0f;
    private float ty = 0f;
    private float temp_tx1 = 0f;
    private float temp_tx2 = 15f;
    private boolean isStarting = false;// 是否开始滚动
    private Paint paint = null;// 绘图样式
    private String text = "";// 滚动的文本内容
    private float sudu = 0;//滚动速度
    private OnMarqueeListener onMarqueeListener;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initScrollTextView(WindowManager windowManager, String text, float sudu) {
        paint = this.getPaint();// 得到画笔对象
        this.text = text;// 把文本赋值
        this.sudu = sudu;
        textLength = paint.measureText(this.text);// 得到文本的宽度
        // getWidth is 0 before layout, so the width falls back to the display width, or to
        // HomePageActivity.width1 when no WindowManager is given.
        viewWidth = this.getWidth();
        if (viewWidth == 0) {
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                viewWidth = display.getWidth();// 得到屏幕的宽度
            } else
                viewWidth = HomePageActivity.width1;// 得到屏幕的宽度
        }
        /*
         * 设置文本从边缘进入效果
         */
        tx = textLength;
        // Example: a width of 1000 and a text length of 200 give tx 200 and temp_tx1 1200, so the
        // first frame draws at x 1000, the right edge. temp_tx2 is 1400, where x is -200 and the
        // text has fully left the view.
        temp_tx1 = viewWidth + textLength;
        temp_tx2 = viewWidth + 2 * textLength;
        ty = getTextSize() + getPaddingTop(); // 文本距离上边框的距离,即文本的高度;
    }


    public void starScroll() {
        isStarting = true;
        invalidate(); // 刷新界面
    }

    public void stopScroll() {
        isStarting = false;
        invalidate(); // 刷新界面
    }

    private Choreographer.FrameCallback mRestartCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            try {
                // Reads the private mMarquee field of the runtime class's direct superclass, which
                // is TextView only when the instance is exactly MarqueeTextView.
                Field mMarquee = MarqueeTextView.this.getClass().getSuperclass().getDeclaredField("mMarquee");
                if (mMarquee != null) {
                    mMarquee.setAccessible(true);
                    Object mMarqueeObj = mMarquee.get(MarqueeTextView.this);
                    if (mMarqueeObj != null) {
                        Class marqueeClass = mMarqueeObj.getClass();
                        Field mStatus = marqueeClass.getDeclaredField("mStatus");
                        if (mStatus != null) {
                            mStatus.setAccessible(true);
                            Byte status = (Byte) mStatus.get(mMarqueeObj);
                            // Acts only while the framework marquee is running; any reflection
                            // failure lands in the catch, and start is then not invoked.
                            if (status == MARQUEE_RUNNING) {
                                //1、获取Marquee当前Repeat的值
                                Field mRepeatLimit = marqueeClass.getDeclaredField("mRepeatLimit");
                                mRepeatLimit.setAccessible(true);
                                int count = (int) mRepeatLimit.get(mMarqueeObj);
                                // Example: a limit of 3 becomes 2, which the listener receives and
                                // start is called with; -1 is left unchanged.
                                if (count >= 0) {
                                    //a、如果repeate大于等于1，那么repeate减1传入
                                    count--;
                                }
                                if (onMarqueeListener != null) {
                                    onMarqueeListener.onMarqueeRepeateChanged(count);
                                }
                                //c、如果repeate等于-1，这里传入-1依然表示一直循环
                                Method start = marqueeClass.getDeclaredMethod("start", int.class);
                                start.setAccessible(true);
                                start.invoke(mMarqueeObj, count);
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    @Override
    protected void onDraw(Canvas canvas) {
        if (isStarting) {
            canvas.drawText(text, temp_tx1 - tx, ty, paint);
            // The text advances by sudu pixels per frame; the invalidate below requests another
            // draw for as long as isStarting stays true.
            tx += sudu;
            if (tx > temp_tx2)
                tx = textLength;
            invalidate();
        }
        super.onDraw(canvas);
    }

    public void setMarqueeListener(OnMarqueeListener marqueeListener) {
        this.onMarqueeListener = marqueeListener;
        try {
            // If mMarquee is still null, only the listener is stored and no repeat callbacks
            // arrive until this is called again once the marquee exists.
            Field mMarquee = this.getClass().getSuperclass().getDeclaredField("mMarquee");
            if (mMarquee != null) {
                mMarquee.setAccessible(true);
                Object mMarqueeObj = mMarquee.get(this);
                if (mMarqueeObj != null) {
                    Class marqueeClass = mMarqueeObj.getClass();
                    Field mStatus = marqueeClass.getDeclaredField("mStatus");
                    if (mStatus != null) {
                        mStatus.setAccessible(true);
                    }
                    //2、将mRestartCallback替换为自己的准备启动的Runnable，也就是自己写的runnable
                    Field mRestartCallback = marqueeClass.getDeclaredField("mRestartCallback");
                    if (mRestartCallback != null) {
                        mRestartCallback.setAccessible(true);
                        // Replaces the marquee's own restart callback, so restarts go through
                        // doFrame above, which calls start itself.
                        mRestartCallback.set(mMarqueeObj, this.mRestartCallback);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface OnMarqueeListener {
        void onMarqueeRepeateChanged(int node);
    }

}
