/*
 * Turns a RecyclerView into a paged feed and reports page changes. Attaching to the RecyclerView
 * adds a PagerSnapHelper and a child attach listener, and detaching removes both. Every scroll
 * step records its delta in drift. A child that leaves is reported as released, with drift's sign
 * giving the direction. When scrolling goes idle, the snapped child is reported as selected if it
 * differs from the last one.
 */
package com.lordefen.tx.manager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lordefen.tx.listener.OnPageSlideListener;

/**
 * LinearLayoutManager that snaps to whole pages (one item per screen, as in a short-video feed)
 * and reports the page that settles and the page that scrolls away.
 */
public class CustomLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnPageSlideListener onPageSlideListener;
    /**
     * Holds the last requested scroll delta. Zero or positive counts as moving to the next page.
     */
    private int drift;
    /**
     * Stays at NO_POSITION until a page is first reported, which is what lets the first-attach
     * branch fire.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            // the first page shown counts as selected
            if (onPageSlideListener != null && getChildCount() == 1 && selectedPosition == RecyclerView.NO_POSITION) {
                // This fires once: the first child attached while nothing is selected and it is
                // the only child. After that selectedPosition is set.
                selectedPosition = getPosition(view);
                onPageSlideListener.onPageSelected(selectedPosition, false);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (onPageSlideListener != null) {
                // isNext is drift >= 0, so a detach before any scroll, when drift is 0, counts as
                // going to the next page.
                onPageSlideListener.onPageRelease(drift >= 0, getPosition(view));
            }
        }
    };

    public CustomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnPageSlideListener(OnPageSlideListener onPageSlideListener) {
        this.onPageSlideListener = onPageSlideListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper and listener are removed again on detach, so a later attach starts from
        // a clean state.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
        snapHelper.attachToRecyclerView(null);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && onPageSlideListener != null) {
            View snapView = snapHelper.findSnapView(this);
            // Comparing with selectedPosition keeps a scroll that settles back on the same page
            // from being reported again.
            if (snapView != null && getPosition(snapView) != selectedPosition) {
                selectedPosition = getPosition(snapView);
                // isBottom is true only on the last item; with 10 items, that is settling on
                // position 9.
                onPageSlideListener.onPageSelected(selectedPosition, selectedPosition == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The requested delta is stored before scrolling, so it is already current when children
        // detach during this scroll.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
