package com.lordefen.tx.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibratorUtil {

    /** Vibrates by pattern (off/on millis); isRepeat repeats it from the start until cancelled. */
    public static void Vibrate(Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(pattern, isRepeat ? 0 : -1);
    }
}
