/*
 * Keeps the tabs in one horizontal LinearLayout that buildTabs rebuilds from the adapter, both
 * when the adapter is set and whenever its DataSetObserver fires. setCurrentItem marks the
 * selected tab, scrolls it toward the centre and moves the underline bounds barLeft and barRight,
 * which dispatchDraw paints using the ColorBar's colour and height. onLayout snaps the bar to the
 * current tab after each layout unless an animation is running.
 */
package com.lordefen.tx.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lordefen.tx.inter.IndicatorInterface;
import com.lordefen.tx.utils.ColorBar;

/**
 * Horizontally scrolling tab strip. Tabs come from an IndicatorAdapter; the current tab is
 * styled by the transition listener, scrolled to the middle and underlined by the scroll bar.
 */
public class ScrollIndicatorInterfaceView extends HorizontalScrollView implements IndicatorInterface {

    private final LinearLayout tabContainer;
    private IndicatorAdapter adapter;
    private OnTransitionListener transitionListener;
    private ColorBar scrollBar;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentItem;
    /**
     * -1 means no bar has been placed yet; dispatchDraw then skips the bar, and setCurrentItem
     * will not animate from this position.
     */
    private float barLeft = -1, barRight = -1;
    private ValueAnimator barAnimator;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }
    };

    public ScrollIndicatorInterfaceView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorInterfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        // Unregister from the previous adapter first, so that its later data changes no longer
        // rebuild these tabs.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        buildTabs();
    }

    private void buildTabs() {
        tabContainer.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each rebuild creates the tabs afresh with a null convertView, and the old tab views
            // are dropped.
            View tab = adapter.getView(i, null, tabContainer);
            tabContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the selection in range when the list shrinks, so item 4 with 3 tabs falls back to
        // 0; an empty adapter leaves currentItem at 0 with no tabs.
        if (currentItem >= count) {
            currentItem = 0;
        }
        // Resetting the bar makes the first placement after a rebuild jump into place instead of
        // animating from stale positions.
        barLeft = barRight = -1;
        updateTabs();
        // Deferred with post so it runs after the current message, by which time the new tabs have
        // normally been laid out; before that, their left and width would still read 0.
        post(new Runnable() {
            @Override
            public void run() {
                setCurrentItem(currentItem, false);
            }
        });
    }

    @Override
    public void setCurrentItem(final int item, boolean anim) {
        // currentItem is stored and the tabs restyled even for an out-of-range item, in which case
        // no tab ends up selected.
        currentItem = item;
        updateTabs();
        if (item < 0 || item >= tabContainer.getChildCount()) {
            return;
        }
        View tab = tabContainer.getChildAt(item);
        // Scrolls so that the tab's centre sits at the view's centre: a tab at left 500 with width
        // 120 in a 400-wide view gives 560 - 200 = 360. HorizontalScrollView clamps values past
        // either end.
        int scrollTo = tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2;
        if (anim) {
            smoothScrollTo(scrollTo, 0);
        } else {
            scrollTo(scrollTo, 0);
        }
        // Animates only when asked to and when the bar already has a position; otherwise it jumps.
        moveBar(tab.getLeft(), tab.getRight(), anim && barLeft >= 0);
    }

    private void moveBar(final float toLeft, final float toRight, boolean anim) {
        // Cancelling a running slide keeps two animators from writing barLeft and barRight at
        // once; the new slide starts from wherever the old one stopped.
        if (barAnimator != null) {
            barAnimator.cancel();
        }
        if (!anim) {
            barLeft = toLeft;
            barRight = toRight;
            invalidate();
            return;
        }
        final float fromLeft = barLeft, fromRight = barRight;
        // Interpolates both edges over 200 ms; halfway from [0, 100] to [100, 250] gives [50,
        // 175].
        barAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        barAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                barLeft = fromLeft + (toLeft - fromLeft) * f;
                barRight = fromRight + (toRight - fromRight) * f;
                invalidate();
            }
        });
        barAnimator.start();
    }

    private void updateTabs() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View tab = tabContainer.getChildAt(i);
            tab.setSelected(i == currentItem);
            if (transitionListener != null) {
                // The listener receives 1 for the current tab and 0 for every other tab; no
                // intermediate fractions are produced here.
                transitionListener.onTransition(tab, i, i == currentItem ? 1f : 0f);
            }
        }
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.transitionListener = listener;
        // Restyles the existing tabs at once, so a listener set after the adapter still takes
        // effect.
        updateTabs();
    }

    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout can move tabs, so the bar is snapped to the current tab's bounds, but not while
        // an animation is driving it.
        if (currentItem >= 0 && currentItem < tabContainer.getChildCount() && (barAnimator == null || !barAnimator.isRunning())) {
            View tab = tabContainer.getChildAt(currentItem);
            barLeft = tab.getLeft();
            barRight = tab.getRight();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is painted after the children, so it sits on top of the tabs.
        super.dispatchDraw(canvas);
        // No bar is drawn without a ColorBar or before the first placement.
        if (scrollBar == null || barLeft < 0) {
            return;
        }
        barPaint.setColor(scrollBar.getColor());
        // The ColorBar height is multiplied by density, so a height of 2 at density 3 draws a 6 px
        // strip along the bottom edge.
        float barHeight = scrollBar.getHeight() * getResources().getDisplayMetrics().density;
        canvas.drawRect(barLeft, getHeight() - barHeight, barRight, getHeight(), barPaint);
    }
}
