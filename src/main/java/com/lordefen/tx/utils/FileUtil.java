package com.lordefen.tx.utils;

import com.lordefen.tx.APP;

import java.io.File;

public class FileUtil {
    /** Root of the app's own files (chat recordings etc.). */
    public static String basePath = APP.context.getFilesDir().getAbsolutePath() + "/lordefen";

    public static void makeDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
