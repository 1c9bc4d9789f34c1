/*
 * Stores, loads and deletes a download's progress record under a caller-chosen name, keeping it in
 * two places: a CacheManager entry under a prefixed key with a one-minute lifetime and a CacheFile
 * object under the bare name. Reads try the memory entry first and fall back to the file. Every
 * method returns false or null when the Context is null.
 */
package com.soldato.common.android.lib.download;

import android.content.Context;
import android.util.Log;

import com.soldato.common.android.lib.cache.CacheFile;
import com.soldato.common.android.lib.cache.CacheManager;

/**
 *
 * 文件下载的Util类
 */
public class FileDownloadingUtil {
    /**
     * 该类的TAG
     */
    public static final String TAG = FileDownloadingUtil.class.getSimpleName();
    /**
     * 缓存Key的前缀
     */
    private static final String CACHE_KEY_PREFIX = "downloadingInfo_";

    /**
     * 获取缓存的Key
     *
     * @param downloadingFileInfoName
     * @return
     */
    private static String getCacheKey(String downloadingFileInfoName) {
        // Example: "apk1" becomes "downloadingInfo_apk1"; the file copy uses "apk1" without the
        // prefix.
        return CACHE_KEY_PREFIX + downloadingFileInfoName;
    }

    /**
     * 保存下载信息
     *
     * @param ctx
     * @param fileDownloadingInfo
     * @return
     */
    public static boolean saveDownloadingInfo(Context ctx, FileDownloadingInfo fileDownloadingInfo, String downloadingFileInfoName) {
        if (ctx == null) {
            return false;
        }
        String cacheKey = getCacheKey(downloadingFileInfoName);
        // 缓存1分钟
        CacheManager.putCacheValue(cacheKey, fileDownloadingInfo, 60000L);
        // The returned flag reports only the file write, not the memory entry.
        boolean isSaved = CacheFile.saveObject(ctx, fileDownloadingInfo, downloadingFileInfoName);
        return isSaved;
    }

    /**
     * <p>
     * 删除下载的信息
     *
     * @param ctx
     * @return
     */
    public static boolean removeDownloadingInfo(Context ctx, String downloadingFileInfoName) {
        if (ctx == null) {
            return false;
        }

        String cacheKey = getCacheKey(downloadingFileInfoName);
        CacheManager.removeCacheValue(cacheKey);
        // Both copies are removed, but only the file removal decides the result.
        boolean isOk = CacheFile.removeObject(ctx, downloadingFileInfoName);
        return isOk;
    }

    /**
     * 获取记录的下载信息对象
     *
     * @param ctx
     * @return
     */
    public static FileDownloadingInfo getFileDownloadingInfo(Context ctx, String downloadingFileInfoName) {
        if (ctx == null) {
            return null;
        }
        String cacheKey = getCacheKey(downloadingFileInfoName);
        Object object = CacheManager.getCacheValue(cacheKey);
        if (object != null) {
            try {
                // A cached value of another type throws a ClassCastException here, which is
                // logged, and the lookup falls through to the file.
                return (FileDownloadingInfo) object;
            } catch (Exception e) {
                Log.e(TAG, "Object\u7c7b\u578b\u8f6c\u53d8\u5f02\u5e38: ", e);
            }
        }

        FileDownloadingInfo fileDownloadingInfo = null;
        try {
            // Any read or cast failure yields null, which the task treats as no record and
            // downloads from zero.
            fileDownloadingInfo = (FileDownloadingInfo) CacheFile.readObject(ctx, downloadingFileInfoName);
        } catch (Exception e) {
            fileDownloadingInfo = null;
            Log.e(TAG, "read object from file[" + downloadingFileInfoName + "]", e);
        }
        return fileDownloadingInfo;
    }

}
