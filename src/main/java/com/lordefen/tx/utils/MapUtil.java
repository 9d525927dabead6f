/*
 * Builds route-planning URIs for three map apps and opens each with ACTION_VIEW pinned to that
 * app's package. A start latitude of 0 leaves the start out (Tencent gets CurrentLocation
 * instead), and every place name passes through encode. open does not check that the app exists,
 * and startActivity throws ActivityNotFoundException when it is missing, so the isXxxInstalled
 * methods let a caller check first.
 */
package com.lordefen.tx.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lordefen.tx.APP;

/**
 * Route planning in an installed map app (AMap, Baidu, Tencent). A start of 0,0 means "from my location";
 * coordinates are GCJ-02 as AMap gives them.
 */
public class MapUtil {
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    private static boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find, and that
            // exception is the "not installed" answer.
            APP.context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openGaoDeNavi(Activity activity, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("amapuri://route/plan?sourceApplication=").append(activity.getPackageName());
        // Only slat is tested, so a start with latitude exactly 0 counts as no start whatever slon
        // is.
        if (slat != 0) {
            uri.append("&sname=").append(encode(sname)).append("&slat=").append(slat).append("&slon=").append(slon);
        }
        uri.append("&dlat=").append(dlat).append("&dlon=").append(dlon).append("&dname=").append(encode(dname))
                .append("&dev=0&t=0");
        open(activity, uri.toString(), PN_GAODE_MAP);
    }

    public static void openBaiDuNavi(Activity activity, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        if (slat != 0) {
            // With a start this yields, for example, "origin=latlng:34.7,113.6|name:A&" before the
            // destination part; the separators are left unencoded.
            uri.append("origin=latlng:").append(slat).append(",").append(slon).append("|name:").append(encode(sname)).append("&");
        }
        uri.append("destination=latlng:").append(dlat).append(",").append(dlon).append("|name:").append(encode(dname))
                .append("&coord_type=gcj02&mode=driving&src=").append(activity.getPackageName());
        open(activity, uri.toString(), PN_BAIDU_MAP);
    }

    public static void openTencentMap(Activity activity, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive");
        if (slat != 0) {
            uri.append("&from=").append(encode(sname)).append("&fromcoord=").append(slat).append(",").append(slon);
        } else {
            // Without a start the from-coordinate is given as CurrentLocation rather than left
            // out.
            uri.append("&fromcoord=CurrentLocation");
        }
        uri.append("&to=").append(encode(dname)).append("&tocoord=").append(dlat).append(",").append(dlon)
                .append("&referer=").append(activity.getPackageName());
        open(activity, uri.toString(), PN_TENCENT_MAP);
    }

    private static String encode(String s) {
        // A null name becomes an empty string, so the literal text "null" never reaches the URI.
        return s == null ? "" : Uri.encode(s);
    }

    private static void open(Activity activity, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage pins the intent to this one app, so no chooser is shown and no other map app
        // receives it.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }
}
