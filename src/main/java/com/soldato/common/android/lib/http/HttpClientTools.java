/*
 * Builds GET or form-encoded POST requests and runs each one on a fresh Apache DefaultHttpClient.
 * Every outcome becomes an HttpResult instead of an exception. execute gives a different code to
 * each failure stage: connecting, a status other than 200 (with the status as the body), or
 * reading the body. On success the result carries the decoded body text.
 */
package com.soldato.common.android.lib.http;

import android.content.Context;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通过Apache HttpClient发送http请求
 */
public class HttpClientTools {

    private static final String TAG = HttpClientTools.class.getSimpleName();

    /**
     * Milliseconds, applied both to connecting and to waiting for data on the socket.
     */
    private static final int TIMEOUT = 30000;

    /**
     * GET http://host/path?req，返回内容按encoding解码
     */
    public static HttpResult httpGet(Context ctx, String host, String path, String req, String encoding) {
        String url = "http://" + host + (path == null ? "" : path) + (req == null ? "" : "?" + req);
        return execute(new HttpGet(url), encoding);
    }

    /**
     * POST url，参数以表单形式（UTF-8）提交
     */
    public static HttpResult httpPost(Context ctx, String url, Map<String, String> paramsMap) {
        HttpPost post = new HttpPost(url);
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // A null map posts an empty form.
            if (paramsMap != null) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
            }
            // Building the entity can throw, for example on an unsupported charset, so it is
            // guarded and yields the HTTP_EXCEPTION code with an empty body.
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, "build post params exception: ", e);
            return new HttpResult(HttpErrorCodeConstant.ERR_CODE_HTTP_EXCEPTION, "");
        }
        return execute(post, "UTF-8");
    }

    @SuppressWarnings("deprecation")
    private static HttpResult execute(HttpUriRequest request, String encoding) {
        // A new client per call keeps no connections between calls; the finally block shuts down
        // its connection manager on every return path.
        DefaultHttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
        HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
        try {
            HttpResponse response;
            try {
                // Only an IOException here counts as a socket failure; any other exception falls
                // through to the outer catch as a response error.
                response = client.execute(request);
            } catch (IOException e) {
                Log.e(TAG, "connect [" + request.getURI() + "] exception: ", e);
                return new HttpResult(HttpErrorCodeConstant.ERR_CODE_HTTP_SOCKET_FAIL, "");
            }
            int status = response.getStatusLine().getStatusCode();
            if (status != 200) {
                // The status code becomes the body, so a 404 yields body "404".
                return new HttpResult(HttpErrorCodeConstant.ERR_CODE_HTTP_CODE_ERROR, "" + status);
            }
            // EntityUtils.toString reads the whole body with the given charset; a read or decode
            // failure lands in the outer catch.
            return new HttpResult(HttpErrorCodeConstant.ERR_CODE_SUCCESS, EntityUtils.toString(response.getEntity(), encoding));
        } catch (Exception e) {
            Log.e(TAG, "read [" + request.getURI() + "] exception: ", e);
            return new HttpResult(HttpErrorCodeConstant.ERR_CODE_HTTP_RESPONSE_ERROR, "");
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
