package com.lordefen.tx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lordefen.tx.APP;
import com.lordefen.tx.activity.GoodDetailsActivity;
import com.lordefen.tx.activity.Job_CompanyInfoActivity;
import com.lordefen.tx.activity.KHKXRuleActivity;
import com.lordefen.tx.activity.ShopActivity;
import com.lordefen.tx.activity.WorkerCircleInfoActivity;
import com.lordefen.tx.websocket.IMChatOneKilomiterActivity;

import java.io.File;
import java.util.Locale;

/** Jumps between screens that several places share, and app version / cache helpers. */
public class AppUtils {
    /** Rule articles (Index/getRule a_id) holding the user service agreement and the privacy rules. */
    public static final String RULE_SERVICE_ID = "1";
    public static final String RULE_PRIVACY_ID = "2";
    /** Link types of an in-app jump (ads, banners): the id is a goods id, a shop id or a job id. */
    public static final int JUMP_GOODS = 1;
    public static final int JUMP_SHOP = 2;
    public static final int JUMP_JOB = 3;

    public static void GTJumpService(Context context) {
        context.startActivity(new Intent(context, KHKXRuleActivity.class).putExtra("a_id", RULE_SERVICE_ID));
    }

    public static void GTJumpPrivacyRule(Context context) {
        context.startActivity(new Intent(context, KHKXRuleActivity.class).putExtra("a_id", RULE_PRIVACY_ID));
    }

    /** A worker's circle page (their posts and videos). */
    public static void GTVideoCircleJump(Context context, int u_id) {
        context.startActivity(new Intent(context, WorkerCircleInfoActivity.class).putExtra("u_id", u_id));
    }

    /** The one-kilometre chat with a nearby merchant / boss. */
    public static void GTOneKiloIMChatJump(Context context, String to_id, String name, String shop_id, String tohead,
                                           String banner1, String banner2, int info) {
        Intent intent = new Intent(context, IMChatOneKilomiterActivity.class);
        intent.putExtra("to_id", to_id);
        intent.putExtra("name", name);
        intent.putExtra("shop_id", shop_id);
        intent.putExtra("tohead", tohead);
        intent.putExtra("banner1", banner1);
        intent.putExtra("banner2", banner2);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    /**
     * Opens the goods, shop or job screen an ad/banner links to. "class" tells the screen where it came from;
     * from the splash screen the target returns to MainActivity, so the splash is finished here.
     */
    public static void APPInsideJump(Activity activity, int type, int id, String from) {
        Intent intent;
        switch (type) {
            case JUMP_GOODS:
                intent = new Intent(activity, GoodDetailsActivity.class).putExtra("goods_id", id);
                break;
            case JUMP_SHOP:
                intent = new Intent(activity, ShopActivity.class).putExtra("shop_id", id);
                break;
            case JUMP_JOB:
                intent = new Intent(activity, Job_CompanyInfoActivity.class).putExtra("qiye_job_id", String.valueOf(id));
                break;
            default:
                Loger.e("APPInsideJump", "unknown link type " + type);
                return;
        }
        intent.putExtra("class", from);
        activity.startActivity(intent);
        if ("SplashActivity".equals(from)) {
            activity.finish();
        }
    }

    private static PackageInfo packageInfo() {
        try {
            return APP.context.getPackageManager().getPackageInfo(APP.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    /** Size of the app's caches (internal and external), e.g. "3.25MB". */
    public static String getAppCache() {
        long size = dirSize(APP.context.getCacheDir()) + dirSize(APP.context.getExternalCacheDir());
        return formatSize(size);
    }

    /** Empties the caches and returns the size left. */
    public static String clearAppCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
        return getAppCache();
    }

    private static long dirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += dirSize(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fMB", size / 1024.0 / 1024.0);
        }
        return String.format(Locale.CHINA, "%.2fGB", size / 1024.0 / 1024.0 / 1024.0);
    }
}
