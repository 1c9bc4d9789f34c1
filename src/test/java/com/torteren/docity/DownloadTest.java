package com.torteren.docity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.soldato.common.android.lib.download.DownloadFileTask;
import com.soldato.common.android.lib.download.FileDownloadingInfo;
import com.soldato.common.android.lib.download.FileDownloadingUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private static final int SIZE = 128 * 1024;

    private final Application app = RuntimeEnvironment.getApplication();
    private final byte[] content = new byte[SIZE];
    private final List<String> ranges = new ArrayList<String>();
    private HttpServer server;
    private String base;
    private File target;

    /** Records what a task reports; pauses or cancels it at the first progress when asked. */
    class Run implements DownloadFileTask.DownloadFileCallback {
        final List<Integer> progress = new ArrayList<Integer>();
        Integer result;
        FileDownloadingInfo info;
        DownloadFileTask task;
        String stopWith;

        Run(String path) {
            task = new DownloadFileTask(app, this, base + path, target.getPath(), "info");
        }

        @Override
        public void callbackProgressUpdate(Integer value, FileDownloadingInfo info) {
            progress.add(value);
            if ("pause".equals(stopWith)) {
                task.setDownloadContinue(false);
            } else if ("cancel".equals(stopWith)) {
                task.cancelDownload();
            }
        }

        @Override
        public void callbackRunComplete(int result, FileDownloadingInfo info) {
            this.result = result;
            this.info = info;
        }

        Run run() throws InterruptedException {
            task.execute();
            for (int i = 0; i < 2000 && result == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            return this;
        }
    }

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < SIZE; i++) {
            content[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/file", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            if (range != null) {
                synchronized (ranges) {
                    ranges.add(range);
                }
                from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            }
            exchange.sendResponseHeaders(range == null ? 200 : 206, SIZE - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int at = from; at < SIZE; at += 8192) {
                    out.write(content, at, Math.min(8192, SIZE - at));
                    out.flush();
                    Thread.sleep(20);
                }
            } catch (Exception e) {
                // the client closed the connection
            }
        });
        server.createContext("/chunked", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content, 0, 100);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        target = new File(app.getCacheDir(), "city.bin");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadsWholeFileWithRisingProgress() throws Exception {
        Run run = new Run("/file").run();
        assertEquals(Integer.valueOf(DownloadFileTask.DOWNLOAD_RESULT_SUCCESS), run.result);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        for (int i = 1; i < run.progress.size(); i++) {
            assertTrue(run.progress.get(i) >= run.progress.get(i - 1));
        }
        assertEquals(Integer.valueOf(100), run.progress.get(run.progress.size() - 1));
        assertEquals(SIZE, run.info.getFileTotalSize());
        assertEquals(SIZE, run.info.getDownloadedSize());
        assertEquals("bytes=0-" + SIZE, ranges.get(0));
    }

    @Test
    public void pausedDownloadResumesFromSavedOffset() throws Exception {
        Run first = new Run("/file");
        first.stopWith = "pause";
        first.run();
        assertEquals(Integer.valueOf(DownloadFileTask.DOWNLOAD_RESULT_PAUSED), first.result);
        assertFalse(target.exists());
        long saved = FileDownloadingUtil.getFileDownloadingInfo(app, "info").getDownloadedSize();
        assertTrue(saved > 0 && saved < SIZE);

        Run second = new Run("/file").run();
        assertEquals(Integer.valueOf(DownloadFileTask.DOWNLOAD_RESULT_SUCCESS), second.result);
        assertEquals("bytes=" + saved + "-" + SIZE, ranges.get(1));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void cancelRemovesFilesAndSavedRecord() throws Exception {
        Run run = new Run("/file");
        run.stopWith = "cancel";
        run.run();
        assertNotNull(run.result);
        assertFalse(new File(target.getPath() + ".tmp").exists());
        assertFalse(target.exists());
        assertNull(FileDownloadingUtil.getFileDownloadingInfo(app, "info"));
    }

    @Test
    public void serverWithoutContentLengthFails() throws Exception {
        Run run = new Run("/chunked").run();
        assertEquals(Integer.valueOf(DownloadFileTask.DOWNLOAD_RESULT_FAILED), run.result);
        assertFalse(target.exists());
    }
}
