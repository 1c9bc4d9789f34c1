/*
 * Tests the app's HTTP layer against a local HttpServer. /app.json records the raw query and
 * request body into volatile fields and answers a fixed JSON body, while /broken answers 500 with
 * no body. Query exposes BaseHttpQuery's protected GET and POST so tests can read the callback's
 * code, JSON and message from a small array; HttpClientUtil and UrlUtil are called directly.
 * Network state is faked through Settings.Global and the ConnectivityManager shadow. The tests pin
 * the resulting codes: 0 on success, -1006 in airplane mode, -1001 with no network, -2001 with a
 * null context, and -1003, -1004 and -1005 for server and request failures.
 */
package com.torteren.docity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.soldato.common.android.lib.http.HttpClientUtil;
import com.soldato.common.android.lib.http.HttpResult;
import com.soldato.common.android.lib.http.UrlUtil;
import com.sun.net.httpserver.HttpServer;
import com.torteren.docity.business.constant.CfgConstant;
import com.torteren.docity.business.http.BaseHttpQuery;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    /**
     * The exact string tests expect back as the body; its non-ASCII text checks that the response
     * is decoded as UTF-8.
     */
    private static final String BODY = "{\"resultCode\":0,\"msg\":\"好\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;
    /**
     * Written on the server's thread and read on the test thread, hence volatile.
     */
    private volatile String lastQuery;
    private volatile String lastBody;

    /** Exposes the protected requests of BaseHttpQuery, as the app's own queries would. */
    static class Query extends BaseHttpQuery {
        Query(Context ctx) {
            super(ctx);
        }

        Object[] get(String url, Map<String, String> params) {
            // Slot 0 holds the code, 1 the JSON and, for post, 2 the message. Slot 0 staying null
            // is what await polls on.
            final Object[] result = new Object[3];
            // Failures found before sending call back before requestByGet returns, which is why
            // some tests read [0] without await.
            requestByGet(url, 2, params, (code, msg, json) -> { result[0] = code; result[1] = json; });
            return result;
        }

        Object[] post(String url, Map<String, String> params, File file) {
            final Object[] result = new Object[3];
            requestByPost(url, 2, params, file, "upload", (code, msg, json) -> { result[0] = code; result[1] = json; result[2] = msg; });
            return result;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.json", exchange -> {
            // The raw query keeps percent-encoding as sent, so tests match the encoded bytes.
            lastQuery = exchange.getRequestURI().getRawQuery();
            // Captured before the response is sent, so lastBody is already set when the caller
            // sees the answer.
            try (InputStream in = exchange.getRequestBody()) {
                lastBody = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            byte[] out = BODY.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            // -1 tells HttpServer there is no body at all.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Object[] await(Object[] result) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds, idling the main looper so callbacks
        // posted there are delivered.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result;
    }

    private void airplane(boolean on) {
        // Airplane mode is read from this global setting and wins over the offline state: with
        // both set, the code is -1006.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
    }

    private void offline() {
        // A null active network is how "no connection" is faked.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private int lastErrorBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(CfgConstant.RECEIVER_INTENT_HANDLE_HTTP_COMMON_ERROR, last.getAction());
        // The last broadcast must carry the common-error action. A missing errorCode extra reads
        // as 0, which never matches an asserted code.
        return last.getIntExtra("errorCode", 0);
    }

    @Test
    public void getSendsCommonParamsAndReturnsBody() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("city", "北京");
        Object[] result = await(new Query(app).get(base + "/app.json", params));
        assertEquals(0, result[0]);
        assertEquals(BODY, result[1]);
        // Besides the caller's city, the query carries version=2, source=1, the app version and a
        // deviceId. The message argument shows the failing query.
        assertTrue(lastQuery, lastQuery.contains("version=2"));
        assertTrue(lastQuery, lastQuery.contains("source=1"));
        assertTrue(lastQuery, lastQuery.contains("appVersion=2.0.2"));
        assertTrue(lastQuery, lastQuery.contains("deviceId="));
        // The value arrives percent-encoded as its UTF-8 bytes.
        assertTrue(lastQuery, lastQuery.contains("city=%E5%8C%97%E4%BA%AC"));
    }

    @Test
    public void getReportsAirplaneNoNetworkAndNullContext() throws Exception {
        airplane(true);
        // The code is returned synchronously and is also broadcast with the same value.
        assertEquals(-1006, new Query(app).get(base + "/app.json", null)[0]);
        assertEquals(-1006, lastErrorBroadcast());
        airplane(false);
        offline();
        // Offline is tested only after airplane mode is switched off, because airplane mode is
        // reported first when both hold.
        assertEquals(-1001, new Query(app).get(base + "/app.json", null)[0]);
        assertEquals(-1001, lastErrorBroadcast());
        // A null context is reported as -2001, and no broadcast is checked for it.
        assertEquals(-2001, new Query(null).get(base + "/app.json", null)[0]);
    }

    @Test
    public void postSendsFormAndFileAndReportsUnusableAnswer() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("advice", "good");
        Object[] result = await(new Query(app).post(base + "/app.json", params, null));
        assertEquals(0, result[0]);
        assertEquals(BODY, result[1]);
        // For POST, form fields travel in the request body, including the common source=1.
        assertTrue(lastBody, lastBody.contains("advice=good"));
        assertTrue(lastBody, lastBody.contains("source=1"));

        // With a file the body becomes multipart, and the file's part is named "upload", the name
        // Query.post passes.
        File file = File.createTempFile("upload", ".txt");
        Files.writeString(file.toPath(), "file-bytes-123");
        result = await(new Query(app).post(base + "/app.json", new HashMap<String, String>(), file));
        assertEquals(0, result[0]);
        assertTrue(lastBody, lastBody.contains("file-bytes-123"));
        assertTrue(lastBody, lastBody.contains("name=\"upload\""));

        file.delete();
        // The File still points at the deleted path, so reading it fails and the callback gets
        // -1005 with a message.
        result = await(new Query(app).post(base + "/app.json", new HashMap<String, String>(), file));
        assertEquals(-1005, result[0]);
        assertEquals("网络请求异常", result[2]);

        // A 500 gives -1004 here, not the -1003 that HttpClientUtil reports for the same endpoint.
        result = await(new Query(app).post(base + "/broken", null, null));
        assertEquals(-1004, result[0]);
        assertEquals("后台服务响应异常", result[2]);
        airplane(true);
        // Airplane mode is checked for POST too, before anything is sent.
        assertEquals(-1006, new Query(app).post(base + "/app.json", null, null)[0]);
        assertEquals(-2001, new Query(null).post(base + "/app.json", null, null)[0]);
    }

    @Test
    public void httpClientUtilGetAndPost() {
        // doGetFromUrl sends the URL as given: the query holds only a=1, with none of the common
        // parameters BaseHttpQuery adds.
        HttpResult get = HttpClientUtil.doGetFromUrl(app, base + "/app.json?a=1", "UTF-8");
        assertEquals(0, get.getCode());
        assertEquals(BODY, get.getBody());
        assertEquals("a=1", lastQuery);

        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("name", "城市");
        // LinkedHashMap keeps insertion order, and doPost sends only these params, form-encoded as
        // UTF-8.
        HttpResult post = HttpClientUtil.doPost(app, base + "/app.json", params);
        assertEquals(0, post.getCode());
        assertEquals(BODY, post.getBody());
        assertEquals("name=%E5%9F%8E%E5%B8%82", lastBody);

        assertEquals(-1003, HttpClientUtil.doPost(app, base + "/broken", params).getCode());
        // An unparsable URL reports -1001, the same code as having no network.
        assertEquals(-1001, HttpClientUtil.doGetFromUrl(app, "not a url", "UTF-8").getCode());
    }

    @Test
    public void httpClientUtilOfflineAndAirplane() {
        offline();
        assertEquals(-1001, HttpClientUtil.doGetFromUrl(app, base + "/app.json", "UTF-8").getCode());
        assertEquals(-1001, HttpClientUtil.doPost(app, base + "/app.json", null).getCode());
        assertEquals(-1001, HttpClientUtil.doPostByHttpURLConnection(app, base + "/app.json", "a=1").getCode());
        // Airplane mode is switched on while the faked offline state remains, and every entry
        // point then reports -1006.
        airplane(true);
        assertEquals(-1006, HttpClientUtil.doGetFromUrl(app, base + "/app.json", "UTF-8").getCode());
        assertEquals(-1006, HttpClientUtil.doPost(app, base + "/app.json", null).getCode());
        assertEquals(-1006, HttpClientUtil.doPostByHttpURLConnection(app, base + "/app.json", new HashMap<String, String>()).getCode());
    }

    @Test
    public void postByHttpURLConnectionSendsFormAndFailsWhenUnreachable() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("k", "a&b");
        HttpResult byMap = HttpClientUtil.doPostByHttpURLConnection(app, base + "/app.json", params);
        assertEquals(0, byMap.getCode());
        assertEquals(BODY, byMap.getBody());
        // The map overload form-encodes values, so & becomes %26. The string overload below is
        // sent verbatim.
        assertEquals("k=a%26b", lastBody);

        HttpResult byQuery = HttpClientUtil.doPostByHttpURLConnection(app, base + "/app.json", "x=1&y=2");
        assertEquals(0, byQuery.getCode());
        assertEquals("x=1&y=2", lastBody);

        // Stopping the server makes the connection fail, and both overloads report that as -1003.
        server.stop(0);
        assertEquals(-1003, HttpClientUtil.doPostByHttpURLConnection(app, base + "/app.json", params).getCode());
        assertEquals(-1003, HttpClientUtil.doPostByHttpURLConnection(app, base + "/app.json", "x=1").getCode());
    }

    @Test
    public void generateUrlJoinsSkipsBlankKeysAndEncodes() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("a", "1 2");
        params.put(" ", "skipped");
        params.put("b", "x&y");
        params.put("c", null);
        // The URL is trimmed and the blank key skipped. A space encodes as + and & as %26, and a
        // null value gives an empty value.
        assertEquals("http://h/p?a=1+2&b=x%26y&c=", UrlUtil.generateUrl(" http://h/p ", params, true));
        Map<String, String> plain = new LinkedHashMap<String, String>();
        plain.put("a", "x&y");
        // With encoding off, params join an existing query with & and values go in raw.
        assertEquals("http://h/p?z=1&a=x&y", UrlUtil.generateUrl("http://h/p?z=1", plain, false));
        // A null URL gives an empty string rather than throwing.
        assertEquals("", UrlUtil.generateUrl(null, null, true));
    }
}
