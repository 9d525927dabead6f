package com.lordefen.tx.custom;

/**
 * Null-safe string helpers.
 */
public class EmptyUtils {

    /**
     * Returns the string, or "" when it is null.
     */
    public static String strEmpty(String str) {
        return str == null ? "" : str;
    }
}
