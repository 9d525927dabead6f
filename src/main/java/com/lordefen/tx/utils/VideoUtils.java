package com.lordefen.tx.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;

public class VideoUtils {

    /** Plays a local file or URL in PictureSelector's video player screen. */
    public static void localVideoPlay(Activity activity, String path) {
        PictureSelector.create(activity).externalPictureVideo(path);
    }
}
