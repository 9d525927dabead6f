package com.lordefen.tx.utils;

import java.io.File;

public class FileSizeUtil {

    /** Size of a file (or all files under a folder) in MB. */
    public static double getFileSizeMB(String filePath) {
        return size(new File(filePath)) / 1024.0 / 1024.0;
    }

    private static long size(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long sum = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                sum += size(child);
            }
        }
        return sum;
    }
}
