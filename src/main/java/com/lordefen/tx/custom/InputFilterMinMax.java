package com.lordefen.tx.custom;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {
    private float min, max;
    private int dot_num;//小数点后保留位数

    public InputFilterMinMax(float min, float max, int dot_num) {
        this.min = min;
        this.max = max;
        this.dot_num = dot_num;
    }

    /**
     * dot_num stays 0 here, so once a dot is present nothing can be typed after it. Float.valueOf
     * throws on text that is not a number.
     */
    public InputFilterMinMax(String min, String max) {
        this.min = Float.valueOf(min);
        this.max = Float.valueOf(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // A leading dot is replaced by "0." so the field never starts with a bare separator.
            if (source.toString().equals(".") && dest.toString().length() == 0) {
                return "0.";
            }
            if (dest.toString().contains(".")) {
                int index = dest.toString().indexOf(".");
                String s = dest.toString().substring(index);
                //小数位数已满 dot_num 位, 且输入落在小数点之后
                if (s.length() == dot_num + 1 && dstart > index) {
                    return "";
                }
            }
            // The value checked is the text as it will read once source replaces dest[dstart, dend).
            float input = Float.valueOf(dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            if (isInRange(min, max, input)) {
                return null;
            }
        } catch (Exception e) {

        }
        // Reached when the value is out of range or fails to parse, for example a lone "-", and
        // the input is then rejected.
        return "";
    }
    /**
     * Both bounds are inclusive and may be given in either order.
     */
    private boolean isInRange(float a, float b, float c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

}
