/*
 * Decides whether a path or URL names a video, judged only by its extension against a fixed set.
 */
package com.lordefen.tx.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MediaFile {
    private static final Set<String> VIDEO_TYPES = new HashSet<>(Arrays.asList(
            "mp4", "m4v", "3gp", "3gpp", "3g2", "mkv", "webm", "ts", "avi", "mov", "wmv", "asf", "flv",
            "mpg", "mpeg", "rm", "rmvb", "m3u8"));

    /** Judged by the extension of the path or URL (query part ignored). */
    public static boolean isVideoFileType(String path) {
        if (path == null) {
            return false;
        }
        int q = path.indexOf('?');
        if (q >= 0) {
            // For example, "a/b.MP4?x=1" becomes "a/b.MP4", whose lower-cased extension "mp4" is
            // in the set.
            path = path.substring(0, q);
        }
        int dot = path.lastIndexOf('.');
        // A path without a dot, or one ending in a dot, gives false.
        return dot >= 0 && VIDEO_TYPES.contains(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
