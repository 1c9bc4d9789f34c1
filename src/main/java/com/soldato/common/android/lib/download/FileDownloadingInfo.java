/*
 * Serializable record of one download's progress, holding source URL, total and downloaded byte
 * counts, a timestamp and the save path, which the task updates and FileDownloadingUtil persists
 * so a later run can resume. Equality and hash use only the URL, so two records for the same URL
 * with different progress are equal. The size descriptions format bytes as whole MB, KB or B.
 */
package com.soldato.common.android.lib.download;

import java.io.Serializable;

/**
 *
 * 下载文件的信息，主要用来标示可用当前的文件下
 *
 */
public class FileDownloadingInfo implements Serializable {
    /**
     * Changing this value makes records written under the old value unreadable by standard Java
     * serialization, and a record that cannot be read makes the task start over.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 要下载的文件的Url
     */
    private String downloadUrl = "";
    /**
     * 文件总大小
     */
    private long fileTotalSize = 0L;
    /**
     * 已下载多少字节
     */
    private long downloadedSize = 0L;
    /**
     * 记录更新的时间
     */
    private long refreshTimestamp = 0L;
    /**
     * 文件下载到本地的保存路径
     */
    private String localSavePath = "";

    /**
     * <p>
     *
     * @return
     * @see com.soldato.common.android.lib.download.FileDownloadingInfo#downloadUrl
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * <p>
     *
     * @param downloadUrl
     * @see com.soldato.common.android.lib.download.DownloadFileTask#fileUrl
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * <p>
     *
     * @return
     * @see com.soldato.common.android.lib.download.FileDownloadingInfo#fileTotalSize
     */
    public long getFileTotalSize() {
        return fileTotalSize;
    }

    /**
     * <p>
     *
     * @return
     * @see com.soldato.common.android.lib.download.FileDownloadingInfo#fileTotalSize
     */

    public String getFileTotalSizeDesc() {
        // Whole units by integer division, e.g. 1,572,864 bytes gives "1MB".
        return getFileSizeDesc(fileTotalSize);
    }

    /**
     * <p>
     *
     * @param fileTotalSize
     * @see com.soldato.common.android.lib.download.FileDownloadingInfo#fileTotalSize
     */
    public void setFileTotalSize(long fileTotalSize) {
        // getTempFile compares this against the freshly fetched size to decide whether a saved
        // record can be reused.
        this.fileTotalSize = fileTotalSize;
    }

    /**
     * <p>
     *
     * @return
     * @see com.soldato.common.android.lib.download.FileDownloadingInfo#downloadedSize
     */
    public long getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * <p>
     *
     * @return
     * @see com.soldato.common.android.lib.download.FileDownloadingInfo#downloadedSize
     */
    public String getDownloadedSizeDesc() {
        return getFileSizeDesc(downloadedSize);
    }

    /**
     * <p>
     *
     * @param downloadedSize
     * @see com.soldato.common.android.lib.download.FileDownloadingInfo#downloadedSize
     */
    public void setDownloadedSize(long downloadedSize) {
        // The task sets this after each written chunk, so it never runs ahead of the bytes in the
        // temp file.
        this.downloadedSize = downloadedSize;
    }

    /**
     * <p>
     *
     * @return
     * @see com.soldato.common.android.lib.download.FileDownloadingInfo#refreshTimestamp
     */
    public long getRefreshTimestamp() {
        return refreshTimestamp;
    }

    /**
     * <p>
     *
     * @param refreshTimestamp
     * @see com.soldato.common.android.lib.download.FileDownloadingInfo#refreshTimestamp
     */
    public void setRefreshTimestamp(long refreshTimestamp) {
        this.refreshTimestamp = refreshTimestamp;
    }

    /**
     * <p>
     *
     * @return
     * @see com.soldato.common.android.lib.download.FileDownloadingInfo#localSavePath
     */
    public String getLocalSavePath() {
        return localSavePath;
    }

    /**
     * <p>
     *
     * @param localSavePath
     * @see com.soldato.common.android.lib.download.FileDownloadingInfo#localSavePath
     */
    public void setLocalSavePath(String localSavePath) {
        this.localSavePath = localSavePath;
    }

    /**
     * <p>
     * 重写toString。适用于LOG输出
     *
     * @return
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Only the URL is printed, which keeps log lines short and leaves the progress counts out.
        return "downloadUrl:" + this.getDownloadUrl();
    }

    /**
     * <p>
     * 重写equals
     *
     * @param obj
     * @return
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // A record whose URL is null is equal only to itself.
        if (this.getDownloadUrl() == null || obj == null || !(obj instanceof FileDownloadingInfo)) {
            return false;
        }

        FileDownloadingInfo fobj = (FileDownloadingInfo) obj;
        // Progress fields are ignored, so a fresh record and a half-finished one for the same URL
        // compare equal.
        return this.getDownloadUrl().equals(fobj.getDownloadUrl());
    }

    /**
     * <p>
     * 重写hashCode
     *
     * @return
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // The fixed 100 for a null URL stays consistent with equals, since such records are equal
        // only to themselves.
        return (this.getDownloadUrl() == null) ? 100 : this.getDownloadUrl().hashCode();
    }

    /**
     * <p>
     * 获取描述的字符串
     *
     * @param size
     * @return
     */
    private static String getFileSizeDesc(long size) {
        String desc = "";

        // Both limits are strict: 1,024 gives "1024B", 1,048,576 gives "1024KB" and 1,048,577
        // gives "1MB".
        if (size > 1024 * 1024) {
            desc = size / (1024 * 1024) + "MB";
        } else if (size > 1024) {
            desc = size / 1024 + "KB";
        } else {
            desc = size + "B";
        }

        return desc;
    }

}
