/*
 * Decides whether one dotted version string is newer than another by comparing numeric segments
 * left to right.
 */
package com.soldato.common.android.lib;

import android.util.Log;

public class VersionCheckUtil {
    private static final String TAG = VersionCheckUtil.class.getSimpleName();

    /**
     * 判断版本是否需要更新
     *
     * @param oldVersion
     * @param newVersion
     * @return
     */
    public static boolean chkVersionUpdate(String oldVersion, String newVersion) {

        if (oldVersion == null || newVersion == null) {
            return false;
        }

        String[] oldVersionArr = oldVersion.trim().split("\\.");
        String[] newVersionArr = newVersion.trim().split("\\.");
        int oldVersionLen = oldVersionArr.length;
        int newVersionLen = newVersionArr.length;
        // The first unequal segment decides numerically, so old "1.10" with new "1.9" gives false.
        // If the old segment fails to parse, both stay 0 and the segment ties; if only the new one
        // fails, it counts as 0.
        for (int i = 0; i < oldVersionLen && i < newVersionLen; i++) {
            int oldSmallVersion = 0, newSmallVersion = 0;
            try {
                oldSmallVersion = Integer.valueOf(oldVersionArr[i]);
                newSmallVersion = Integer.valueOf(newVersionArr[i]);
                Log.i(TAG, "old[" + i + "]:" + oldSmallVersion + ", new[" + i + "]:" +
                        newSmallVersion);
            } catch (Exception e) {

            }
            if (newSmallVersion > oldSmallVersion) {
                return true;
            }
            if (newSmallVersion < oldSmallVersion) {
                return false;
            }
        }

        // Reached only when all shared segments tie, so the longer new version wins: old "1.2"
        // with new "1.2.1" gives true.
        return newVersionLen > oldVersionLen;
    }
}
