/*
 * Checks each edit against the text it would produce, not against the typed characters alone.
 */
package com.lordefen.tx.bean;

import android.text.InputFilter;
import android.text.Spanned;

// 金额输入过滤：只允许数字和一个小数点，小数点后最多两位
public class EditInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // Returning null keeps the edit and an empty string drops it, so typing 5 after 12.34 is
        // refused.
        return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
    }
}
