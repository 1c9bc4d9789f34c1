/*
 * Downloads one URL in the background into a temp file next to the target path, resuming from a
 * byte offset saved under a caller-chosen name, and reports percent progress and a result code
 * through a callback on the main thread. downloadFile first asks the server for the size through
 * getFileSize. getTempFile then decides whether the saved record and the temp file can be reused.
 * The read loop writes chunks of up to 8 KB and saves the offset after each one. A volatile flag
 * shared with the main thread stops the loop: setDownloadContinue(false) pauses, cancelDownload
 * also marks files and record for deletion, which onPostExecute carries out before the callback,
 * and a complete stream is renamed onto the target path.
 */
package com.soldato.common.android.lib.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *
 * 异步下载文件的任务
 */
public class DownloadFileTask extends AsyncTask<String, Integer, String> {
    /**
     * Both methods run on the main thread because they are called from onProgressUpdate and
     * onPostExecute. The info argument is the task's live record, which the background thread
     * keeps changing, and it can be null in callbackRunComplete when the run failed before
     * getTempFile built it.
     */
    public interface DownloadFileCallback {
        void callbackProgressUpdate(Integer progress, FileDownloadingInfo fileDownloadingInfo);

        void callbackRunComplete(int result, FileDownloadingInfo fileDownloadingInfo);
    }

    private static final String TAG = DownloadFileTask.class.getSimpleName();

    /**
     * Result codes passed to callbackRunComplete; downloadResult starts at FAILED, so an early
     * return that sets nothing reports failure.
     */
    public static final int DOWNLOAD_RESULT_SUCCESS = 0;
    public static final int DOWNLOAD_RESULT_FAILED = 1;
    public static final int DOWNLOAD_RESULT_PAUSED = 2;
    /**
     * Scale of the progress value: 100 means the whole file is written.
     */
    public static final int PROGRESS_MAX = 100;

    /**
     * Android的Context对象
     */
    private Context ctx = null;
    /**
     * 回调对象
     */
    private DownloadFileCallback callback = null;
    /**
     * 下载的结果
     */
    private int downloadResult = DOWNLOAD_RESULT_FAILED;
    /**
     * 标志下载是否继续
     */
    private volatile boolean downloadContinue = false;
    /**
     * 真实的文件大小
     */
    private long fileRealSize = 0;
    /**
     * 要下载的文件的Url
     */
    private String fileUrl = "";
    /**
     * 文件下载到本地的保存路径
     */
    private String localSavePath = "";
    /**
     * 存储过程中的临时文件的路径
     */
    private String tmpFileSavePath = "";
    /**
     * 正在下载的文件信息的名称
     */
    private String downloadingFileName = "";
    /**
     * 正在下载的文件信息对象
     */
    private FileDownloadingInfo fileDownloadingInfo = null;
    /**
     * 是否删除所有的下载，包括完成的已下载文件一般以目标文件的路径+.tmp作为临时文件，已下载的信息在本地
     */
    private boolean deleteAllFiles = false;

    /**
     * The temp path is the save path plus ".tmp", e.g. /sdcard/a.apk downloads into
     * /sdcard/a.apk.tmp; downloadingFileInfoName keys the saved progress record and must stay the
     * same across runs for a resume to find it.
     */
    public DownloadFileTask(Context ctx, DownloadFileCallback callback, String fileUrl, String localSavePath, String downloadingFileInfoName) {
        super();
        this.ctx = ctx;
        this.callback = callback;
        this.fileUrl = fileUrl;
        this.localSavePath = localSavePath;
        this.tmpFileSavePath = this.localSavePath + ".tmp";
        downloadingFileName = downloadingFileInfoName;
    }

    /**
     * Setting the flag here overwrites a pause requested before execute, so only a pause after the
     * task starts stops it.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        downloadContinue = true;
    }

    /**
     * The params are ignored, since the URL and paths come from the constructor; the returned
     * String is always null and the outcome reaches onPostExecute through downloadResult.
     */
    @Override
    protected String doInBackground(String... params) {
        if (ctx == null) {
            downloadResult = DOWNLOAD_RESULT_FAILED;
            return null;
        }
        return downloadFile();
    }

    /**
     * values[0] is the percentage from 0 to PROGRESS_MAX published by downloadFile.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if (callback != null) {
            callback.callbackProgressUpdate(values[0], fileDownloadingInfo);
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute when the task is cancelled through cancel(),
     * so in that case neither file deletion nor callbackRunComplete happens.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String s) {
        this.downloadContinue = false;

        // Deletion runs only after the background loop has returned and closed the temp file, so
        // it does not race with writes.
        if (deleteAllFiles) {
            deleteAllFiles = false;
            deleteAllFiles();
        }

        if (callback != null) {
            callback.callbackRunComplete(downloadResult, fileDownloadingInfo);
        }
    }

    /**
     * Resumes from the saved byte offset into the presized temp file, saves progress after every
     * chunk, and renames the temp file when the stream ends with the whole file.
     */
    private String downloadFile() {
        URL url = null;
        InputStream is = null;
        RandomAccessFile file = null;
        HttpURLConnection urlConn = null;

        try {
            url = new URL(this.fileUrl);
            urlConn = (HttpURLConnection) url.openConnection();
            // setFollowRedirects is static and applies to every HttpURLConnection in the process,
            // not just this one.
            HttpURLConnection.setFollowRedirects(true);
            urlConn.setConnectTimeout(5000);
            urlConn.setReadTimeout(10000);
            urlConn.setRequestProperty("Accept-Encoding", "identity");
            if (urlConn != null) {
                /** 获取下载资源的总大小 */
                URL urlFlg = new URL(this.fileUrl);
                // The size comes from a separate request so it can be checked against the saved
                // record before any byte is written.
                fileRealSize = getFileSize(urlFlg);

                // Zero means the size lookup failed or the server gave no length; nothing is
                // created in that case.
                if (fileRealSize <= 0) {
                    downloadResult = DOWNLOAD_RESULT_FAILED;
                    return null;
                }
                /** 创建临时文件 */
                file = getTempFile();

                /** 当前已完成多少个字节 */
                long fileCurrPos = fileDownloadingInfo.getDownloadedSize();

                /** 每次只读取8Kb */
                int bufSize = 8192;
                byte[] buf = new byte[bufSize];
                int readLen = 0;
                // 设置一些Http请求对应的头信息，主要用来完成断点续传
                urlConn.setRequestProperty("Range", "bytes=" + fileCurrPos + "-" + fileRealSize);
                is = urlConn.getInputStream();
                // A server that ignores the Range header sends the whole file, so it is written
                // from the start.
                if (urlConn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    // Example: with 3,000 bytes saved and a 200 reply carrying the whole body,
                    // writing restarts at offset 0 and the count restarts from 0.
                    fileCurrPos = 0;
                    file.seek(0);
                }

                int currProgress = 0;
                do {
                    // 循环读取字节
                    readLen = is.read(buf, 0, buf.length);
                    // End of stream counts as success only once fileRealSize bytes are in; a
                    // shorter stream fails and keeps the saved offset for a later resume.
                    if (readLen == -1) {
                        Log.d(TAG, TAG + " downloadFileFromURL over len =" + fileCurrPos);
                        if (fileCurrPos < fileRealSize) {
                            downloadResult = DOWNLOAD_RESULT_FAILED;
                            return null;
                        }
                        competeDownload();
                        downloadResult = DOWNLOAD_RESULT_SUCCESS;
                        return null;
                    }
                    Log.d(TAG, TAG + " downloadFileFromURL  READ LEN =" + readLen);

                    // The chunk just read is dropped before it is written, so the saved offset
                    // still matches what the file holds.
                    if (!downloadContinue) {
                        // stop by the user
                        downloadResult = DOWNLOAD_RESULT_PAUSED;
                        return null;
                    }

                    // 写入文件
                    file.write(buf, 0, readLen);

                    fileCurrPos += readLen;
                    // 更新下载进度信息
                    fileDownloadingInfo.setDownloadedSize(fileCurrPos);
                    // 保存下载进度信息
                    FileDownloadingUtil.saveDownloadingInfo(ctx, fileDownloadingInfo, downloadingFileName);

                    // 刷新界面
                    currProgress = (int) ((float) PROGRESS_MAX * fileCurrPos / fileRealSize);
                    // Example: 5,242,880 of 10,485,760 bytes gives (float) 100 * 5,242,880 /
                    // 10,485,760 = 50.
                    publishProgress(currProgress);

                } while (downloadContinue);

                // The loop condition ends the loop when the flag is cleared after a chunk is
                // written; that also counts as a pause.
                downloadResult = DOWNLOAD_RESULT_PAUSED;
                return null;
            }
        } catch (Exception e) {
            // Any exception, from opening the connection, reading, writing, or using a temp file
            // that getTempFile could not open, ends as a failure with the saved offset kept.
            Log.e(TAG, TAG + " download file from url[" + url + "]  Exception: ", e);
            downloadResult = DOWNLOAD_RESULT_FAILED;
        } finally {
            // Stream, file and connection are released on every path, including the early returns
            // inside the try.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e) {
                }
            }
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }

        return null;
    }

    /**
     * 删除本地下载文件
     */
    private void deleteAllFiles() {
        // Removes the temp file, any finished file at the save path and the saved record, so a
        // later run starts from zero.
        File file = null;
        try {
            file = new File(tmpFileSavePath);
            file.delete();
            file = new File(localSavePath);
            file.delete();
            FileDownloadingUtil.removeDownloadingInfo(ctx, downloadingFileName);
        } catch (Exception e) {
            Log.e(TAG, "\u5220\u9664\u4e0b\u8f7d\u7684\u6587\u4ef6\u5931\u8d25\uff1a", e);
        }
    }

    /**
     * 完成存储过程
     */
    private void competeDownload() {
        // Moves the finished temp file onto the save path; the saved progress record is left as it
        // is.
        File tmpFile = null;
        File commFile = null;
        try {
            tmpFile = new File(tmpFileSavePath);
            commFile = new File(localSavePath);
            tmpFile.renameTo(commFile);
        } catch (Exception e) {
            Log.e(TAG, "\u4e0b\u8f7d\u5b8c\u6210\u7684\u5904\u7406\u5931\u8d25\uff1a", e);
        }
    }

    /**
     * 获取下载资源的大小，最多尝试3次
     *
     * @param url
     * @return 失败或发生错误后返回 0
     */
    private long getFileSize(URL url) {
        // Asks the server for the content length up to three times, stopping at the first positive
        // value.
        int tryCount = 3;
        long size = 0;

        for (int i = 0; i < tryCount; i++) {
            HttpURLConnection urlConn = null;

            try {
                urlConn = (HttpURLConnection) url.openConnection();
                HttpURLConnection.setFollowRedirects(true);
                urlConn.setConnectTimeout(5000);
                urlConn.setReadTimeout(10000);
                // A compressed answer has no usable length, so the size is asked of the plain body.
                urlConn.setRequestProperty("Accept-Encoding", "identity");
                // getContentLength returns an int and gives -1 when the length is missing or too
                // large for an int; both become 0, which downloadFile treats as failure.
                size = urlConn.getContentLength();
                if (size < 0) {
                    size = 0;
                }
            } catch (Exception e) {
                Log.e(TAG, TAG + " get file size from url[" + url + "] error: ", e);
            } finally {
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            }

            if (size > 0) {
                break;
            }
        }

        Log.i(TAG, TAG + " get file size : " + size);
        return size;
    }

    /**
     * 获取存储文件
     *
     * @return
     */
    private RandomAccessFile getTempFile() {
        // Reuses the temp file and saved record only when both exist and the record's total equals
        // the size just fetched; otherwise the temp file is deleted and a fresh record starting at
        // 0 is built.
        RandomAccessFile file = null;
        try {
            File f = new File(tmpFileSavePath);
            if (f.exists()) {
                fileDownloadingInfo = FileDownloadingUtil.getFileDownloadingInfo(ctx, downloadingFileName);

                if (fileDownloadingInfo == null) { // 无缓存信息，重新下载。
                    f.delete();
                } else if (fileRealSize != fileDownloadingInfo.getFileTotalSize()) { // 缓存信息不对，重新下载
                    f.delete();
                    fileDownloadingInfo = null;
                }
            }
            if (fileDownloadingInfo == null) {
                fileDownloadingInfo = new FileDownloadingInfo();
                fileDownloadingInfo.setDownloadedSize(0);
                fileDownloadingInfo.setDownloadUrl(fileUrl);
                fileDownloadingInfo.setLocalSavePath(localSavePath);
                fileDownloadingInfo.setFileTotalSize(fileRealSize);
                fileDownloadingInfo.setRefreshTimestamp(System.currentTimeMillis());
            }

            if (!f.exists()) {
                f.createNewFile();
            }
            file = new RandomAccessFile(f, "rwd");
            // The file is presized to the full length, and "rwd" makes each write reach the device
            // before write returns, so data is stored ahead of the offset saved right after it.
            file.setLength(fileRealSize);
            // Seeking to the saved offset makes the first write continue where the last run
            // stopped, e.g. offset 40,960 after five full 8 KB chunks.
            file.seek(fileDownloadingInfo.getDownloadedSize());
        } catch (Exception e) {
            Log.e(TAG, TAG + " getTempFile() error: ", e);
            if (file != null) {
                try {
                    file.close();
                } catch (Exception ex) {
                }
            }
            // A null return makes the first file access in downloadFile throw, which ends the run
            // as a failure.
            file = null;
        }
        return file;
    }

    /**
     * <p>
     *
     * @param downloadContinue
     * @see com.soldato.common.android.lib.download.DownloadFileTask#downloadContinue
     */
    public void setDownloadContinue(boolean downloadContinue) {
        // Passing false pauses: the loop stops at its next check and reports PAUSED. Passing true
        // does not restart a finished task.
        this.downloadContinue = downloadContinue;
    }

    /**
     * <p>
     *
     * @return
     * @see com.soldato.common.android.lib.download.DownloadFileTask#downloadContinue
     */
    public boolean isDownloadContinue() {
        return downloadContinue;
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        // Only sets flags; the loop stops at its next check and onPostExecute then deletes files
        // and record. Called after the task has finished, it deletes nothing because onPostExecute
        // has already run.
        downloadContinue = false;
        deleteAllFiles = true;
    }

    /**
     * <p>
     *
     * @return
     * @see com.soldato.common.android.lib.download.DownloadFileTask#fileDownloadingInfo
     */
    public FileDownloadingInfo getFileDownloadingInfo() {
        // Before a run has built its record, this loads the saved one, e.g. to show progress of a
        // paused download; it is null when nothing was saved.
        if (fileDownloadingInfo == null) {
            fileDownloadingInfo = FileDownloadingUtil.getFileDownloadingInfo(ctx, downloadingFileName);
        }
        return fileDownloadingInfo;
    }

}
