/*
 * An EditText with one input filter that checks each would-be value against max and, in integer
 * mode, against digit-only and leading-zero rules. It checks min only when focus leaves, since
 * partly typed numbers are often below it. Both setters share the min, tip and filter state; a
 * static helper strips leading zeros from an Editable.
 */
package com.lordefen.tx.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Arrays;

/**
 * Number input: setMaxmumFilter refuses edits that make the value exceed max (toasting the tip) and toasts the tip
 * when focus leaves a value under min; setIntergerFilter allows whole numbers only, with no leading zero for min >= 1.
 */
public class XEditText extends AppCompatEditText {
    private double max = Double.MAX_VALUE;
    private double min = 0;
    private String tip;
    private boolean integerOnly;
    /**
     * Keeps numberFilter from being appended more than once when both setters are called.
     */
    private boolean filterAdded;

    private final InputFilter numberFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Builds the text as it would be after the edit: the kept part before dstart, the
            // inserted text, and the part after dend.
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            // Clearing the field is always allowed; returning null accepts the edit and returning
            // "" rejects it.
            if (result.isEmpty()) {
                return null;
            }
            // With min >= 1 a leading zero is refused, so "0" and "05" cannot be typed; with a
            // lower min they pass.
            if (integerOnly && (!TextUtils.isDigitsOnly(result) || (min >= 1 && result.startsWith("0")))) {
                return "";
            }
            double value;
            try {
                value = Double.parseDouble(result);
            } catch (NumberFormatException e) {
                // Text such as "." or "-" does not parse and is refused; "1." parses as 1.0 and is
                // kept.
                return "";
            }
            // Only max is enforced here; with max 100, typing 0 after 10 gives 100 and passes,
            // while 1000 is refused with the tip.
            if (value > max) {
                if (!TextUtils.isEmpty(tip)) {
                    ToastUtil.show(getContext(), tip);
                }
                return "";
            }
            return null;
        }
    };

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxmumFilter(double max, int min, String tip) {
        this.max = max;
        // Overwrites min outright, so calling this after setIntergerFilter replaces that lower
        // bound.
        this.min = min;
        this.tip = tip;
        addNumberFilter();
    }

    public void setIntergerFilter(int min) {
        this.integerOnly = true;
        // Keeps the larger of the current min and the given one.
        this.min = Math.max(this.min, min);
        addNumberFilter();
    }

    private void addNumberFilter() {
        if (filterAdded) {
            return;
        }
        // Existing filters, such as a maxLength from XML, are kept and numberFilter goes last.
        InputFilter[] old = getFilters();
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = numberFilter;
        setFilters(filters);
        filterAdded = true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused && filterAdded && !TextUtils.isEmpty(tip) && getText() != null && getText().length() > 0) {
            try {
                // With min 10, leaving the field holding 5 shows the tip; the text itself is left
                // unchanged.
                if (Double.parseDouble(getText().toString()) < min) {
                    ToastUtil.show(getContext(), tip);
                }
            } catch (NumberFormatException ignored) {
                // not a number: the filter keeps such text out
            }
        }
    }

    /** Drops leading zeros (a "0." decimal stays), so the number never starts with 0. */
    public static void NotZero(Editable s) {
        // "007" becomes "7", "00.5" becomes "0.5", and a lone "0" is removed entirely.
        while (s.length() > 0 && s.charAt(0) == '0' && !(s.length() > 1 && s.charAt(1) == '.')) {
            s.delete(0, 1);
        }
    }
}
