/*
 * Lays a transparent, cursorless number EditText under a row of equal-width cells that initStyle
 * builds. Taps on the row focus the hidden field and open the keyboard. A text watcher mirrors the
 * text's length as dots in the cells and reports the text once it reaches pwdLength. initStyle
 * must run before input shows anything, and running it again clears the text and rebuilds the row.
 */
package com.lordefen.tx.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Payment password box: a row of cells (one dot per typed digit) over a hidden EditText that takes
 * the input. When all cells are filled the listener gets the typed password.
 */
public class PayPwdEditText extends RelativeLayout {

    /**
     * Receives the keystrokes; its text is invisible, so only the dots show.
     */
    private EditText editText;
    private LinearLayout cellLayout;
    /**
     * Null until initStyle runs, and the watcher skips its work while it is.
     */
    private TextView[] cells;
    /**
     * Also capped by the LengthFilter set in initStyle, so the text never grows past it.
     */
    private int pwdLength;
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setCursorVisible(false);
        // The transparent text colour hides the digits while the field still handles input.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cellLayout = new LinearLayout(context);
        cellLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Added after the EditText, so it is drawn over it and takes the taps.
        addView(cellLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cellLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocus();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (cells == null) {
                    return;
                }
                for (int i = 0; i < cells.length; i++) {
                    // With 3 digits typed in a 6-cell box, cells 0 to 2 show a dot and 3 to 5 are
                    // blank; deleting clears the trailing cells again.
                    cells[i].setText(i < s.length() ? "●" : "");
                }
                // Fires each time the text reaches full length, for example again after deleting
                // and retyping the last digit.
                if (s.length() == pwdLength && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
    }

    /**
     * @param bgDrawable  frame drawable of the whole box
     * @param pwdLength   number of digits
     * @param splitLineDp width of the lines between cells, in dp
     * @param splitColor  colour resource of those lines
     * @param pwdColor    colour resource of the dots
     * @param pwdTextSize dot size in sp
     */
    public void initStyle(int bgDrawable, int pwdLength, float splitLineDp, int splitColor, int pwdColor, int pwdTextSize) {
        this.pwdLength = pwdLength;
        // Replaces any earlier filters with a single length cap.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        // Clearing runs while cells still holds the old array (or null), so the watcher updates
        // the old cells before they are replaced.
        editText.setText("");
        cellLayout.setBackgroundResource(bgDrawable);
        cellLayout.removeAllViews();
        cells = new TextView[pwdLength];
        // Rounded down to whole pixels but at least 1; for example, 0.3 dp at density 2 gives 0.6,
        // so 1 px.
        int lineWidth = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, splitLineDp, getResources().getDisplayMetrics()));
        for (int i = 0; i < pwdLength; i++) {
            // Lines go only between cells: 6 digits give 6 cells and 5 lines.
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(ContextCompat.getColor(getContext(), splitColor));
                cellLayout.addView(line, new LinearLayout.LayoutParams(lineWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(ContextCompat.getColor(getContext(), pwdColor));
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, pwdTextSize);
            // Zero width with weight 1 gives every cell an equal share of the row after the lines.
            cellLayout.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            cells[i] = cell;
        }
    }

    /**
     * Focuses the hidden input and opens the soft keyboard for it.
     */
    public void setFocus() {
        // Makes the field focusable by touch before asking for focus, then requests the keyboard
        // for it.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    public interface OnTextFinishListener {
        void onFinish(String str);
    }
}
