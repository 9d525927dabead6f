/*
 * Shows toasts: plain short or long ones through the application context in APP.context, fixed
 * prompts for common messages, one placed near the top of an activity, and centred ones built from
 * a layout holding an icon and a text view.
 */
package com.lordefen.tx.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordefen.tx.APP;
import com.lordefen.tx.R;

public class ToastUtil {

    /**
     * Needs APP.context to be set before use, and works without an activity at hand.
     */
    public static void showToast(String msg) {
        Toast.makeText(APP.context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(APP.context, msg, Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showError() {
        showToast("网络连接失败，请稍后重试");
    }

    public static void showWaitfor() {
        showToast("敬请期待");
    }

    public static void showPhoneError() {
        showToast("请输入正确的手机号");
    }

    public static void showUpload() {
        showToast("资料审核中，暂不能修改");
    }

    public static void showTop(Activity activity, String msg) {
        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        // The y offset is a tenth of the screen height, for example 192 px below the top on a 1920
        // px tall display.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, activity.getResources().getDisplayMetrics().heightPixels / 10);
        toast.show();
    }

    /** Centred toast with a prompt icon (R.mipmap.*) above the text. */
    public static void imgToast(Context context, int imgRes, String msg) {
        Toast toast = customImgToast(context, R.layout.layout_custom_toast, imgRes, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Builds (does not show) a toast from a layout holding ImageView R.id.iv and TextView R.id.tv. */
    public static Toast customImgToast(Context context, int layoutRes, int imgRes, String msg, int duration) {
        // The layout is inflated without a parent, so layout params on its root are not applied;
        // the toast hosts the view.
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        ((ImageView) view.findViewById(R.id.iv)).setImageResource(imgRes);
        TextView tv = view.findViewById(R.id.tv);
        tv.setText(msg);
        // An empty or null message hides the text, so only the icon shows.
        tv.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        // The toast is built on the application context; the given context is used only for
        // inflating.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
