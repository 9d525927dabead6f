/*
 * Runs a CountDownTimer tied to one button, which stays disabled until the countdown finishes.
 */
package com.lordefen.tx.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/** Verification-code button countdown: starts at once, disables the button and shows the seconds left. */
public class CountDownUtils extends CountDownTimer {
    private final Button button;

    public CountDownUtils(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // Disabled here so the button is already off before the first tick arrives.
        button.setEnabled(false);
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounds up to whole seconds: 59400 ms left gives (59400+999)/1000 = 60, shown as 60s.
        button.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
    }
}
