/*
 * Draws 27 labels in equal vertical slots and maps a touch's y position back to a slot. touchIndex
 * is the single highlight state: drawing reads it, and both touch handling and setTouchIndex
 * change it, so whichever changed it last decides the orange label. Only touches call the
 * listener. setTouchIndex just redraws, so syncing the bar from a scrolling list does not send a
 * change back into the list.
 */
package com.lordefen.tx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A–Z index bar. Touching or sliding over a letter highlights it and reports it; the list
 * can highlight the letter of its first visible row through setTouchIndex.
 */
public class WordsNavigation extends View {

    /**
     * Drawing and touch mapping both take slot order and slot count from this array, so adding
     * entries shrinks every slot.
     */
    private static final String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private Paint wordsPaint;
    /**
     * Index into WORDS of the highlighted label; it starts at 0, so A is highlighted before any
     * touch.
     */
    private int touchIndex = 0;
    private onWordsChangeListener listener;

    public WordsNavigation(Context context) {
        this(context, null);
    }

    public WordsNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wordsPaint.setTextAlign(Paint.Align.CENTER);
        wordsPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets an equal share of the height; e.g. a 540 px tall view gives 20 px per
        // label.
        float itemHeight = (float) getHeight() / WORDS.length;
        Paint.FontMetrics fm = wordsPaint.getFontMetrics();
        for (int i = 0; i < WORDS.length; i++) {
            wordsPaint.setColor(i == touchIndex ? Color.parseColor("#FF8C00") : Color.GRAY);
            // Ascent is negative and descent positive, so subtracting their mean moves the
            // baseline down until the glyphs are centred in the slot rather than sitting on its
            // midline.
            float baseline = itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(WORDS[i], getWidth() / 2f, baseline, wordsPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With a 540 px height, y = 100 gives (int)(100 / 540 * 27) = 5, which is F;
                // sliding well past either end gives an index outside 0..26, which the check below
                // drops.
                int index = (int) (event.getY() / getHeight() * WORDS.length);
                // A move inside the same slot is skipped, so the listener fires only when the
                // letter changes, but a fresh press always reports, even on the letter already
                // highlighted.
                if (index >= 0 && index < WORDS.length
                        && (index != touchIndex || event.getAction() == MotionEvent.ACTION_DOWN)) {
                    touchIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.wordsChange(WORDS[index]);
                    }
                }
                // DOWN must be consumed for this view to keep getting the MOVE events of the same
                // gesture.
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting the finger counts as a click, so accessibility services and any click
                // listener see it.
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Highlights the given letter without reporting it; unknown letters are ignored.
     */
    public void setTouchIndex(String word) {
        // A null or unknown word matches no entry and leaves the highlight unchanged; a redraw
        // happens only when the slot actually changes.
        for (int i = 0; i < WORDS.length; i++) {
            if (WORDS[i].equals(word)) {
                if (touchIndex != i) {
                    touchIndex = i;
                    invalidate();
                }
                return;
            }
        }
    }

    public void setOnWordsChangeListener(onWordsChangeListener listener) {
        this.listener = listener;
    }

    public interface onWordsChangeListener {
        void wordsChange(String words);
    }
}
