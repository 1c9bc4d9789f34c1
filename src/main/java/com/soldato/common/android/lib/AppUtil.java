/*
 * Reads the app's own versionName from the package manager and logs any lookup failure instead of
 * throwing it.
 */
package com.soldato.common.android.lib;

import android.content.Context;
import android.util.Log;

/**
 * 应用信息辅助类
 */
public class AppUtil {

    private static final String TAG = AppUtil.class.getSimpleName();

    /**
     * AndroidManifest中的versionName，读取失败时返回空字符串
     */
    public static String getVersionName(Context context) {
        // Starts empty so that a failed lookup returns "" rather than propagating the exception.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e(TAG, "get version name exception: ", e);
        }
        return versionName;
    }
}
