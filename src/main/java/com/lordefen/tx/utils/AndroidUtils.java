package com.lordefen.tx.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import com.lordefen.tx.Dialog.TipsDialog;

import java.math.BigDecimal;

public class AndroidUtils {

    /** Places after the decimal point of an amount, trailing zeros not counted. */
    public static int getNumberOfDecimalPlace(float value) {
        return Math.max(0, new BigDecimal(Float.toString(value)).stripTrailingZeros().scale());
    }

    /** A plain non-negative amount: digits, optionally a point and more digits. */
    public static boolean isCorrectPriceFormat(String price) {
        return price != null && price.matches("^\\d+(\\.\\d+)?$");
    }

    /** Asks with the message, then opens the dialer with the number. */
    public static void phoneDialog(final Activity activity, FragmentManager fragmentManager, String message, final String phone) {
        TipsDialog.newInstance()
                .setMessage(message)
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                }).show(fragmentManager);
    }
}
