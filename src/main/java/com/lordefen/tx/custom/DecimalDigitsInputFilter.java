/*
 * Limits an EditText to decimalDigits digits after its first '.' or ','. Returning an empty string
 * drops the typed text, and returning null keeps it.
 */
package com.lordefen.tx.custom;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsInputFilter implements InputFilter {
    private final int decimalDigits;
    /* 小数点位数 */

    public DecimalDigitsInputFilter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        int dotPos = -1;
        int len = dest.length();
        for (int i = 0; i < len; i++) {
            char c = dest.charAt(i);
            if (c == '.' || c == ',') {
                dotPos = i;
                break;
            }
        }
        // A lone dot typed at the very start is dropped, whether or not text follows it.
        if (source.toString().equals(".") && dstart == 0 && dend == 0) {
            return "";
        }

        if (dotPos >= 0) {
            // 已有小数点时不允许再输入小数点
            if (source.toString().equals(".") || source.toString().equals(",")) {
                return "";
            }
            // 在小数点之前输入不受限制
            if (dend <= dotPos) {
                return null;
            }
            // Counts the separator plus the existing decimals. With decimalDigits 2, "12.3" gives
            // 4-2=2 and accepts another digit, while "12.34" gives 3 and rejects it.
            if (len - dotPos > decimalDigits) {
                return "";
            }
        }

        return null;
    }
}
