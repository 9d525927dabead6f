/*
 * Builds the voice-recording overlay in code rather than from a layout. showRecorderDialog
 * replaces any earlier dialog and puts an icon, a level bar and a label into a rounded translucent
 * box before showing it. The three state methods swap the icon, the bar's visibility and the hint,
 * and upDataVoiceLevel moves the bar. Each of these acts only while the dialog is showing, so
 * calls before it is shown or after it is dismissed do nothing.
 */
package com.lordefen.tx.manager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The recording overlay of the voice button: a dark box with an icon, the voice level and a hint
 * that changes between recording, "release to cancel" and "too short".
 */
public class DialogManager {

    /**
     * This is the bar's maximum, matching the 1..7 levels passed to upDataVoiceLevel.
     */
    private static final int MAX_LEVEL = 7;
    private Context context;
    private Dialog dialog;
    private ImageView icon;
    private ProgressBar voiceLevel;
    private TextView label;

    public DialogManager(Context context) {
        this.context = context;
    }

    public void showRecorderDialog() {
        // Dismissing any earlier dialog first keeps only one overlay on screen.
        dismissDialog();
        dialog = new Dialog(context);
        // Sizes are given in dp and scaled by density; at density 2, the 16 dp padding becomes 32
        // px and the icon 128 px square.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // The alpha byte B3 makes a black that is about 70% opaque.
        bg.setColor(Color.parseColor("#B3000000"));
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        icon = new ImageView(context);
        box.addView(icon, new LinearLayout.LayoutParams((int) (64 * density), (int) (64 * density)));
        // The horizontal style gives a determinate bar; a plain ProgressBar would be an
        // indeterminate spinner.
        voiceLevel = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        voiceLevel.setMax(MAX_LEVEL);
        box.addView(voiceLevel, new LinearLayout.LayoutParams((int) (120 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setPadding(0, pad / 2, 0, 0);
        box.addView(label);
        // requestWindowFeature has to be called before setContentView, or the window rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the rounded box visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        recordDialog();
        dialog.show();
    }

    public void recordDialog() {
        if (isShowing()) {
            icon.setImageResource(android.R.drawable.ic_btn_speak_now);
            voiceLevel.setVisibility(ProgressBar.VISIBLE);
            label.setText("手指上滑，取消发送");
        }
    }

    public void wentToCancelDialog() {
        if (isShowing()) {
            icon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            // The level bar is hidden in the cancel and too-short states, and recordDialog shows
            // it again.
            voiceLevel.setVisibility(ProgressBar.GONE);
            label.setText("松开手指，取消发送");
        }
    }

    public void tooShortDialog() {
        if (isShowing()) {
            icon.setImageResource(android.R.drawable.ic_dialog_alert);
            voiceLevel.setVisibility(ProgressBar.GONE);
            label.setText("录音时间过短");
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dialog.dismiss();
        }
        // Nulling the dialog makes isShowing false, so later state and level calls are skipped.
        dialog = null;
    }

    /**
     * @param level 1..7
     */
    public void upDataVoiceLevel(int level) {
        if (isShowing()) {
            // ProgressBar clamps progress to 0..MAX_LEVEL, so a level above 7 shows a full bar.
            voiceLevel.setProgress(level);
        }
    }

    private boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
