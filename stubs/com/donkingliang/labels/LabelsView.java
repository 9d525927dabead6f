// Stand-in for LabelsView (com.donkingliang.labels, not served): shows a list of labels as TextViews in wrapping
// rows; with SelectType.MULTI a click toggles a label (up to maxSelect, 0 = no limit); selected labels are
// setSelected(true). Optional XML attributes, read only if the app declares them (res/values/attrs.xml):
// selectType (enum NONE=1, MULTI=4, the library's values), maxSelect (integer),
// labelTextColor (color), labelTextSize (dimension), labelBackground (reference), wordMargin and lineMargin (dimension).
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class LabelsView extends ViewGroup implements View.OnClickListener {

    /**
     * Only NONE and MULTI here; the library also has SINGLE and SINGLE_IRREVOCABLY.
     */
    public enum SelectType {
        NONE, MULTI
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    private final float density;
    private ColorStateList textColor;
    private float textSize;
    private int backgroundRes;
    private int wordMargin, lineMargin;
    private SelectType selectType = SelectType.NONE;
    private int maxSelect;
    private final List<Object> labelDatas = new ArrayList<>();
    private final TreeSet<Integer> selectLabels = new TreeSet<>();
    private OnLabelClickListener onLabelClickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        textColor = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.parseColor("#3C82F0"), Color.parseColor("#666666")});
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        wordMargin = lineMargin = (int) (8 * density);
        TypedArray ta;
        if ((ta = attr(context, attrs, "selectType")) != null) {
            selectType = ta.getInt(0, 1) == 4 ? SelectType.MULTI : SelectType.NONE;
            ta.recycle();
        }
        if ((ta = attr(context, attrs, "maxSelect")) != null) {
            maxSelect = ta.getInt(0, 0);
            ta.recycle();
        }
        if ((ta = attr(context, attrs, "labelTextColor")) != null) {
            if (ta.hasValue(0)) textColor = ta.getColorStateList(0);
            ta.recycle();
        }
        if ((ta = attr(context, attrs, "labelTextSize")) != null) {
            textSize = ta.getDimension(0, textSize);
            ta.recycle();
        }
        if ((ta = attr(context, attrs, "labelBackground")) != null) {
            backgroundRes = ta.getResourceId(0, 0);
            ta.recycle();
        }
        if ((ta = attr(context, attrs, "wordMargin")) != null) {
            wordMargin = ta.getDimensionPixelSize(0, wordMargin);
            ta.recycle();
        }
        if ((ta = attr(context, attrs, "lineMargin")) != null) {
            lineMargin = ta.getDimensionPixelSize(0, lineMargin);
            ta.recycle();
        }
    }

    private static TypedArray attr(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 || attrs == null ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }

    private Drawable labelBackground() {
        if (backgroundRes != 0) return getContext().getDrawable(backgroundRes);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, shape("#E8F0FE", "#3C82F0"));
        drawable.addState(new int[]{}, shape("#F5F5F5", "#F5F5F5"));
        return drawable;
    }

    private GradientDrawable shape(String fill, String stroke) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(4 * density);
        shape.setColor(Color.parseColor(fill));
        shape.setStroke((int) density, Color.parseColor(stroke));
        return shape;
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, new LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        labelDatas.clear();
        selectLabels.clear();
        if (labels == null) return;
        int padH = (int) (12 * density), padV = (int) (6 * density);
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setTextColor(textColor);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            label.setBackground(labelBackground());
            label.setPadding(padH, padV, padH, padV);
            label.setTag(i);
            label.setOnClickListener(this);
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            labelDatas.add(labels.get(i));
            addView(label);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener l) {
        onLabelClickListener = l;
    }

    public void setSelectType(SelectType selectType) {
        if (this.selectType != selectType) {
            this.selectType = selectType;
            clearAllSelect();
        }
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
        if (maxSelect > 0 && selectLabels.size() > maxSelect) clearAllSelect();
    }

    public int getMaxSelect() {
        return maxSelect;
    }

    public void setSelects(List<Integer> positions) {
        if (selectType == SelectType.NONE) return;
        clearAllSelect();
        for (int position : positions) {
            if (position >= 0 && position < getChildCount() && (maxSelect <= 0 || selectLabels.size() < maxSelect)) {
                select(position, true);
            }
        }
    }

    public void clearAllSelect() {
        for (int position : new ArrayList<>(selectLabels)) {
            select(position, false);
        }
    }

    public List<Integer> getSelectLabels() {
        return new ArrayList<>(selectLabels);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> datas = new ArrayList<>();
        for (int position : selectLabels) {
            datas.add((T) labelDatas.get(position));
        }
        return datas;
    }

    private void select(int position, boolean selected) {
        getChildAt(position).setSelected(selected);
        if (selected) selectLabels.add(position);
        else selectLabels.remove(position);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (selectType == SelectType.MULTI) {
            if (selectLabels.contains(position)) {
                select(position, false);
            } else if (maxSelect <= 0 || selectLabels.size() < maxSelect) {
                select(position, true);
            }
        }
        if (onLabelClickListener != null) {
            onLabelClickListener.onLabelClick((TextView) v, labelDatas.get(position), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (lineWidth > 0 && lineWidth + wordMargin + child.getMeasuredWidth() > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight + lineMargin;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? wordMargin : 0) + child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + wordMargin;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
