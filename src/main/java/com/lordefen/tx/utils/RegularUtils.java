package com.lordefen.tx.utils;

import java.util.regex.Pattern;

public class RegularUtils {
    private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";
    private static final String REGEX_MOBILE_SIMPLE = "^1\\d{10}$";
    private static final String REGEX_TEL = "^0\\d{2,3}-?\\d{7,8}$";
    private static final String REGEX_CHZ = "^[\\u4e00-\\u9fa5·]+$";

    /** Mainland mobile number with a real carrier prefix (13x-19x). */
    public static boolean isMobileExact(String input) {
        return input != null && Pattern.matches(REGEX_MOBILE_EXACT, input);
    }

    /** Any 11-digit number starting with 1. */
    public static boolean isMobileNum(String input) {
        return input != null && Pattern.matches(REGEX_MOBILE_SIMPLE, input);
    }

    /** Mobile number or land line with area code (e.g. 0371-12345678). */
    public static boolean isMobileAndTelNum(String input) {
        return isMobileExact(input) || (input != null && Pattern.matches(REGEX_TEL, input));
    }

    public static boolean isChz(String input) {
        return input != null && Pattern.matches(REGEX_CHZ, input);
    }
}
