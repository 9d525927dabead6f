/*
 * A wrapping row layout whose children are rebuilt from a ListAdapter every time the adapter
 * reports a change. Each tag gets a click listener, either on its clickable descendants or on the
 * tag itself; a tap updates the list of selected positions according to the check mode and marks
 * the matching children selected. onMeasure and onLayout use the same wrapping rule, so the rows
 * that are measured match the rows that are placed. Children need MarginLayoutParams because both
 * passes cast to that type.
 */
package com.lordefen.tx.flowtaglayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its adapter's tags out left to right, wrapping into rows. A tap on a tag (or on a
 * clickable view inside it) selects it according to the checked mode and reports the selection.
 */
public class FlowTagLayout extends ViewGroup {

    /**
     * Any mode value other than NONE or SINGLE is handled as multi-select by onTagClick.
     */
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter adapter;
    private int tagCheckMode = FLOW_TAG_CHECKED_NONE;
    /**
     * Selected adapter positions, kept in the order they were tapped; cleared on every reload.
     */
    private final List<Integer> selected = new ArrayList<>();
    private OnTagSelectListener onTagSelectListener;

    /**
     * Any data change rebuilds all tag views and discards the selection.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // The observer is taken off the old adapter so that adapter's changes stop reloading this
        // layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reloadData();
    }

    public void setTagCheckedMode(int tagMode) {
        this.tagCheckMode = tagMode;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }

    /**
     * Every view is recreated with a null convertView, so no tag views are recycled between
     * reloads.
     */
    private void reloadData() {
        removeAllViews();
        selected.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(i, null, this);
            addView(tag);
            final int position = i;
            OnClickListener click = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(v, position);
                }
            };
            // The tag's own listener is used only when no clickable view was found inside it.
            if (!attachToClickable(tag, click)) {
                tag.setOnClickListener(click);
            }
        }
    }

    /**
     * Recursively gives every clickable view in the tree the same listener; returns true if at
     * least one got it. It still descends into a clickable group, so nested clickables also report
     * the tap.
     */
    private boolean attachToClickable(View view, OnClickListener click) {
        boolean attached = false;
        if (view.isClickable()) {
            view.setOnClickListener(click);
            attached = true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attached |= attachToClickable(group.getChildAt(i), click);
            }
        }
        return attached;
    }

    private void onTagClick(View view, int position) {
        if (tagCheckMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        // Single mode keeps exactly the last tapped position, even if that tag was already
        // selected.
        if (tagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            selected.clear();
            selected.add(position);
        } else if (selected.contains(position)) {
            // Integer.valueOf makes this remove the value rather than the element at that index.
            selected.remove(Integer.valueOf(position));
        } else {
            selected.add(position);
        }
        // Child index equals adapter position because reloadData adds the views in adapter order.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selected.contains(i));
        }
        if (onTagSelectListener != null) {
            // A copy is passed, so the listener cannot change the internal selection.
            onTagSelectListener.onItemSelect(this, view, new ArrayList<>(selected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width every tag stays on one row, since getSize gives no usable
        // limit.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row only breaks when it already holds a tag, so a tag wider than maxWidth gets a
            // row of its own. With maxWidth 300 and tags of 120, 120 and 100, the third starts a
            // new row (340 > 300).
            if (!unbounded && lineWidth + cw > maxWidth && lineWidth > 0) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = getWidth() - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same break rule as onMeasure, but checked against the final width, so the rows match
            // when the measured width was accepted.
            if (x + cw > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Margins offset the child inside its slot; x then moves past the whole slot including
            // the right margin.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    /**
     * These overrides make sure every child has MarginLayoutParams, which the cast in onMeasure
     * and onLayout needs.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
