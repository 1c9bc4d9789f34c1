/*
 * Reads one string value from the app's manifest meta-data, returning an empty string for a null
 * context or any failure.
 */
package com.soldato.common.android.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 读取AndroidManifest文件中Meta标签数据
 *
 */
public class MetaDataUtil {

    private static final String TAG = MetaDataUtil.class.getSimpleName();


    /**
     * read meta data from AnroidManifest.xml
     *
     * @param context
     * @param metaName
     * @return
     */
    public static String readMetaDataFromApplication(Context context, String metaName) {

        if (context == null) {
            return "";
        }

        String metaData = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA
                    );
            // If the application has no meta-data bundle, the dereference throws and the result
            // stays empty. A missing key makes getString return null, which is returned as is.
            metaData = appInfo.metaData.getString(metaName);
        } catch (Exception e) {
            Log.e(TAG, "read meta data[" + metaName + "] exception: ", e);
        }
        return metaData;
    }
}
