/*
 * Reports whether the screen is on through PowerManager; a null context or failed lookup is
 * caught, logged and reported as off.
 */
package com.soldato.common.android.lib;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

public class ScreenUtil {

    private static final String TAG = "ScreenUtil";

    /**
     * 判断屏幕是否打开
     *
     * @param context
     * @return
     */
    public static boolean chkScreenIsOn(Context context) {
        boolean screenOn = false;
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            screenOn = pm.isScreenOn();
        } catch (Exception e) {
            Log.e(TAG, "判断屏幕是否打开出错：", e);
        }
        return screenOn;
    }
}
