// Stand-in for the Matisse fork com.darren.matissegt (not served): the media types a pick may return.
package com.darren.matissegt;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/bmp"), WEBP("image/webp"),
    /**
     * Matisse's MimeType also lists MPEG, QUICKTIME, THREEGPP2 and TS, which this stub lacks.
     */
    MP4("video/mp4"), THREEGPP("video/3gpp"), MKV("video/x-matroska"), WEBM("video/webm"), AVI("video/avi");

    final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    boolean isVideo() {
        return mimeTypeName.startsWith("video/");
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MP4, THREEGPP, MKV, WEBM, AVI);
    }
}
