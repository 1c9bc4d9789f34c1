/*
 * Runs the download task end to end against a local HttpServer whose contexts each misbehave in
 * one way: a range-aware file, a server that ignores Range, one that cuts the body short, one that
 * compresses unless asked for identity, and one that sends no length. Each test builds a Run,
 * which starts the task and pumps the main looper until the completion callback fills in a result.
 * It then checks the result code, the bytes at target and the record the task saves under the key
 * "info". Pausing and cancelling happen inside the progress callback, so the body is served slowly
 * enough for the task to still be mid-transfer.
 */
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
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric supplies the Application, the cache directory and the main looper the task posts its
 * callbacks to.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * 128 KiB, which send serves as 16 blocks of 8192 bytes.
     */
    private static final int SIZE = 128 * 1024;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled in startServer; the server serves it and the assertions compare the downloaded file
     * against it.
     */
    private final byte[] content = new byte[SIZE];
    /**
     * Range headers in arrival order. Handlers add to it on pool threads, hence the lock. Tests
     * read index 0 for the first request and index 1 for a resume.
     */
    private final List<String> ranges = new ArrayList<String>();
    private HttpServer server;
    /**
     * Set only once the server has its port, so a Run must be built after startServer.
     */
    private String base;
    private File target;

    /** Records what a task reports; pauses or cancels it at the first progress when asked. */
    class Run implements DownloadFileTask.DownloadFileCallback {
        /**
         * One entry per progress callback, in the order they were delivered.
         */
        final List<Integer> progress = new ArrayList<Integer>();
        /**
         * Stays null until callbackRunComplete runs; run() polls on it, and tests compare it with
         * the task's result constants.
         */
        Integer result;
        FileDownloadingInfo info;
        DownloadFileTask task;
        /**
         * When null, the download runs normally. Otherwise "pause" or "cancel" is applied in every
         * progress callback, and so from the first one on.
         */
        String stopWith;

        Run(String path) {
            // "info" is the key the task saves its progress record under, which tests read back
            // through getFileDownloadingInfo.
            task = new DownloadFileTask(app, this, base + path, target.getPath(), "info");
        }

        @Override
        public void callbackProgressUpdate(Integer value, FileDownloadingInfo info) {
            progress.add(value);
            if ("pause".equals(stopWith)) {
                // Pausing ends the run with DOWNLOAD_RESULT_PAUSED and leaves a saved record
                // holding the offset reached.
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
            // The transfer runs off the test thread while callbacks come through the main looper,
            // which only the loop below drives.
            task.execute();
            // Up to 2000 rounds of 5 ms, roughly ten seconds. If the task never completes, result
            // stays null and the caller's assertEquals fails instead of hanging.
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
            // Multiplying by 31 and truncating to a byte gives a non-constant pattern, so
            // assertArrayEquals compares real contents and not just length.
            content[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Handlers sleep while sending, so a cached pool gives each request its own thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/file", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            if (range != null) {
                synchronized (ranges) {
                    ranges.add(range);
                }
                // "bytes=" is six characters. For "bytes=40960-131072" the start is 40960, and the
                // answer is 206 with 131072 - 40960 = 90112 bytes from that offset.
                from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            }
            // Without a Range header, the whole body goes out with status 200.
            exchange.sendResponseHeaders(range == null ? 200 : 206, SIZE - from);
            send(exchange.getResponseBody(), from, SIZE);
        });
        // ignores Range and answers with the whole file
        server.createContext("/whole", exchange -> {
            exchange.sendResponseHeaders(200, SIZE);
            send(exchange.getResponseBody(), 0, SIZE);
        });
        // promises the whole file and closes the connection halfway
        server.createContext("/short", exchange -> {
            exchange.sendResponseHeaders(200, SIZE);
            exchange.getResponseBody().write(content, 0, SIZE / 2);
            exchange.getResponseBody().flush();
            // The handler throws after flushing half, so the connection ends with the promised
            // length unmet.
            throw new IOException("connection cut");
        });
        // compresses, and so gives no length, unless asked for the plain body
        server.createContext("/gzip", exchange -> {
            boolean plain = "identity".equals(exchange.getRequestHeaders().getFirst("Accept-Encoding"));
            if (!plain) {
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            // A length of 0 makes HttpServer use chunked encoding, so the compressed answer has no
            // Content-Length. When asked for identity, it declares the full SIZE.
            exchange.sendResponseHeaders(200, plain ? SIZE : 0);
            send(plain ? exchange.getResponseBody() : new GZIPOutputStream(exchange.getResponseBody()), 0, SIZE);
        });
        server.createContext("/chunked", exchange -> {
            // Same zero length: 100 bytes in chunked form, with no Content-Length header.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content, 0, 100);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        target = new File(app.getCacheDir(), "city.bin");
    }

    private void send(OutputStream body, int from, int to) {
        // Closing the stream ends the response, and for the gzip wrapper it also writes the
        // compressed trailer.
        try (OutputStream out = body) {
            for (int at = from; at < to; at += 8192) {
                out.write(content, at, Math.min(8192, to - at));
                out.flush();
                // At 8192 bytes per 20 ms a full file takes about 320 ms. The task therefore
                // reports progress several times, and a pause or cancel lands mid-transfer.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // the client closed the connection
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadsWholeFileWithRisingProgress() throws Exception {
        // Progress must never fall and must end at 100. The saved info must record SIZE both as
        // total and as downloaded.
        Run run = new Run("/file").run();
        assertEquals(Integer.valueOf(DownloadFileTask.DOWNLOAD_RESULT_SUCCESS), run.result);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        for (int i = 1; i < run.progress.size(); i++) {
            assertTrue(run.progress.get(i) >= run.progress.get(i - 1));
        }
        assertEquals(Integer.valueOf(100), run.progress.get(run.progress.size() - 1));
        assertEquals(SIZE, run.info.getFileTotalSize());
        assertEquals(SIZE, run.info.getDownloadedSize());
        // Even a fresh download sends a Range header, starting at 0 and ending at SIZE as written
        // here.
        assertEquals("bytes=0-" + SIZE, ranges.get(0));
    }

    /** Pauses a download of /file at its first progress and returns the saved offset. */
    private long pausePartway() throws InterruptedException {
        Run first = new Run("/file");
        first.stopWith = "pause";
        first.run();
        assertEquals(Integer.valueOf(DownloadFileTask.DOWNLOAD_RESULT_PAUSED), first.result);
        // A paused download leaves nothing at the target path, and the saved offset lies strictly
        // between 0 and SIZE.
        assertFalse(target.exists());
        long saved = FileDownloadingUtil.getFileDownloadingInfo(app, "info").getDownloadedSize();
        assertTrue(saved > 0 && saved < SIZE);
        return saved;
    }

    @Test
    public void pausedDownloadResumesFromSavedOffset() throws Exception {
        long saved = pausePartway();
        Run second = new Run("/file").run();
        assertEquals(Integer.valueOf(DownloadFileTask.DOWNLOAD_RESULT_SUCCESS), second.result);
        // Index 0 is the paused first request, so index 1 is the resume; with 40960 saved it reads
        // "bytes=40960-131072".
        assertEquals("bytes=" + saved + "-" + SIZE, ranges.get(1));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void resumeFromServerIgnoringRangeRestartsAtZero() throws Exception {
        pausePartway();
        // /whole answers 200 with the full body despite the Range request. The finished file must
        // still equal content, so the task has to start again from zero.
        Run second = new Run("/whole").run();
        assertEquals(Integer.valueOf(DownloadFileTask.DOWNLOAD_RESULT_SUCCESS), second.result);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void streamEndingEarlyFailsAndCompressingServerIsAskedForPlainBody() throws Exception {
        Run cut = new Run("/short").run();
        // The declared length is never reached, which must count as failure and leave no target
        // file.
        assertEquals(Integer.valueOf(DownloadFileTask.DOWNLOAD_RESULT_FAILED), cut.result);
        assertFalse(target.exists());

        // Success here depends on the task asking for identity encoding, since only then does
        // /gzip send a length.
        Run gzip = new Run("/gzip").run();
        assertEquals(Integer.valueOf(DownloadFileTask.DOWNLOAD_RESULT_SUCCESS), gzip.result);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void cancelRemovesFilesAndSavedRecord() throws Exception {
        Run run = new Run("/file");
        run.stopWith = "cancel";
        run.run();
        // Only completion is checked for the result; the point is that the temporary file, the
        // target and the saved record are all gone.
        assertNotNull(run.result);
        assertFalse(new File(target.getPath() + ".tmp").exists());
        assertFalse(target.exists());
        assertNull(FileDownloadingUtil.getFileDownloadingInfo(app, "info"));
    }

    @Test
    public void serverWithoutContentLengthFails() throws Exception {
        Run run = new Run("/chunked").run();
        // /chunked sends no length, and the task treats that as failure rather than saving the 100
        // bytes.
        assertEquals(Integer.valueOf(DownloadFileTask.DOWNLOAD_RESULT_FAILED), run.result);
        assertFalse(target.exists());
    }
}
