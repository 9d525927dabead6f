/*
 * STATUS_NORMAL and STATUS_RECYCLE are fixed int codes, 1 and -1.
 */
package com.lordefen.tx.utils;

public class AppStatus {
    public static final int STATUS_NORMAL=1;
    public static final int STATUS_RECYCLE=-1;

}
