// Stand-in for SwipeLayout (com.daimajia.swipe; the served 1.2.0 is support-library based): only the members this
// app calls; the last child is the surface, dragged sideways with androidx ViewDragHelper to reveal the bottom view.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

public class SwipeLayout extends FrameLayout {

    /**
     * Only Left and Right here; the library's DragEdge also has Top and Bottom.
     */
    public enum DragEdge {Left, Right}

    public enum ShowMode {LayDown, PullOut}

    private final ViewDragHelper mDragHelper;
    private DragEdge mDragEdge = DragEdge.Right;
    private View mBottomView;
    private ShowMode mShowMode = ShowMode.PullOut;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    /**
     * No XML attributes are read here, unlike the library, which can take the drag edge and show
     * mode from the layout.
     */
    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return mBottomView != null && child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return dragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                int start = getPaddingLeft();
                return mDragEdge == DragEdge.Right
                        ? Math.max(start - dragDistance(), Math.min(left, start))
                        : Math.min(start + dragDistance(), Math.max(left, start));
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                if (mShowMode == ShowMode.PullOut) mBottomView.offsetLeftAndRight(dx);
                invalidate();
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                int moved = Math.abs(releasedChild.getLeft() - getPaddingLeft());
                boolean towardsOpen = mDragEdge == DragEdge.Right ? xvel < 0 : xvel > 0;
                boolean open = Math.abs(xvel) > mDragHelper.getMinVelocity() ? towardsOpen : moved > dragDistance() / 2;
                int target = getPaddingLeft() + (open ? (mDragEdge == DragEdge.Right ? -dragDistance() : dragDistance()) : 0);
                mDragHelper.settleCapturedViewAt(target, releasedChild.getTop());
                invalidate();
            }
        });
    }

    /**
     * Keeps one edge only, so a second call replaces the first edge and bottom view; the library
     * keeps a bottom view for each edge.
     */
    public void addDrag(DragEdge dragEdge, View child) {
        mDragEdge = dragEdge;
        mBottomView = child;
        requestLayout();
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int dragDistance() {
        return mBottomView == null ? 0 : mBottomView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (mBottomView == null || surface == null || surface == mBottomView) return;
        int w = dragDistance();
        int t = mBottomView.getTop(), b = mBottomView.getBottom();
        int l;
        if (mDragEdge == DragEdge.Right) {
            l = mShowMode == ShowMode.PullOut ? surface.getRight() : right - left - getPaddingRight() - w;
        } else {
            l = mShowMode == ShowMode.PullOut ? surface.getLeft() - w : getPaddingLeft();
        }
        mBottomView.layout(l, t, l + w, b);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) postInvalidateOnAnimation();
    }
}
