/*
 * Static string helpers: a blank test that also treats the literal text "null" as empty, a
 * validator for resident ID numbers that checks format, region prefix, birth date and the weighted
 * check character, and a masker that keeps only a string's ends.
 */
package com.lordefen.tx.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
    /**
     * Weights for the first 17 digits; the weighted sum modulo 11 indexes ID_CHECK to give the
     * expected 18th character.
     */
    private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /** Chinese resident ID number: 18 places (birth date and check digit verified) or the old 15-digit form. */
    public static boolean IDCardValidate(String id) throws ParseException {
        if (id == null) {
            return false;
        }
        // Upper-cases the number so that a lowercase x check character still matches.
        id = id.toUpperCase(Locale.ROOT);
        String birth;
        if (id.matches("\\d{15}")) {
            // The 15-digit form holds a two-digit year, so 19 is prefixed to form a yyyyMMdd date.
            birth = "19" + id.substring(6, 12);
        } else if (id.matches("\\d{17}[0-9X]")) {
            birth = id.substring(6, 14);
        } else {
            return false;
        }
        if (!id.substring(0, 2).matches("[1-9]\\d")) {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            // Strict parsing rejects impossible dates such as a 30th of February instead of
            // rolling them over.
            format.setLenient(false);
            Date date = format.parse(birth);
            // Birth dates in the future or before 1900-01-01 are refused.
            if (date.after(new Date()) || date.before(format.parse("19000101"))) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        if (id.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHT[i];
        }
        // For example, a weighted sum of 189 gives 189 % 11 = 2, so the last character must be
        // ID_CHECK[2], 'X'.
        return ID_CHECK[sum % 11] == id.charAt(17);
    }

    /** Masks a name for public display: first and last character kept, the rest as "*". */
    public static String getStringFirstAndEnd(String str) {
        // Blank, null or "null" gives ""; one character gets a star appended ("a" to "a*"), two
        // keep only the first ("ab" to "a*"), and longer ones keep both ends ("abcd" to "a**d").
        if (isEmpty(str)) {
            return "";
        }
        if (str.length() == 1) {
            return str + "*";
        }
        if (str.length() == 2) {
            return str.charAt(0) + "*";
        }
        StringBuilder sb = new StringBuilder().append(str.charAt(0));
        for (int i = 1; i < str.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(str.charAt(str.length() - 1)).toString();
    }
}
