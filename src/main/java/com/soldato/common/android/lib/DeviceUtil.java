/*
 * Reads two device identifiers through Android system services. Each returns an empty string for a
 * null context, and logs a failed lookup instead of throwing.
 */
package com.soldato.common.android.lib;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 设备信息辅助类
 *
 */
public class DeviceUtil {

    private static final String TAG = DeviceUtil.class.getSimpleName();

    /**
     * 获取 IMEI,在手机唯一的惟一标识
     *
     * @param context
     * @return 返回IMEI,获取失败时返回空字符串
     */
    public static String getImei(Context context) {

        if (context == null) {
            return "";
        }

        String _imei = "";
        try {
            TelephonyManager ts = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service leaves the empty default; a null from getDeviceId is
            // returned as is.
            if (ts != null) {
                _imei = ts.getDeviceId();
            }
        } catch (Exception e) {
            Log.e(TAG, "获取IMEI失败, exception: ", e);
        }

        return _imei;
    }

    /**
     * 获取客户端手机的本地Mac地址
     *
     * @param context
     * @return
     */
    public static String getLocalMacAddress(Context context) {
        if (context == null) {
            return "";
        }

        String macAddr = "";
        // A null WifiManager or connection info raises an exception that is caught below, which
        // keeps the empty default.
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wiInfo = wm.getConnectionInfo();
            macAddr = wiInfo.getMacAddress();
        } catch (Exception e) {
            Log.e(TAG, "获取mac地址失败, exception: ", e);
        }

        return macAddr;
    }
}
