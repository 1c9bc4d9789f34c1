/*
 * Answers connectivity questions for a Context: whether a network is connected, whether airplane
 * mode is on, and what kind of network carries the connection. Both connection checks go through
 * getActiveNetworkInfo. That method turns a null context, a missing ConnectivityManager or any
 * exception into null, so callers see "no connection" rather than an error.
 */
package com.soldato.common.android.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

/**
 * 网络状态辅助类
 */
public class NetworkUtil {

    private static final String TAG = NetworkUtil.class.getSimpleName();

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network that is not connected yet, for example one still connecting, counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 判断是否为飞行模式
     */
    public static boolean isAirplaneModeOn(Context context) {
        if (context == null) {
            return false;
        }
        // A missing setting defaults to 0 and so reads as off; any nonzero value counts as on.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * 当前连接的网络类型："WIFI"、"MOBILE"或"OTHER"；没有连接时返回空字符串
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is present but not connected gets "", the same as having no network.
        if (info == null || !info.isConnected()) {
            return "";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            // Any type other than wifi or mobile, such as ethernet, is reported as OTHER.
            default:
                return "OTHER";
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            Log.e(TAG, "get network info exception: ", e);
            return null;
        }
    }
}
