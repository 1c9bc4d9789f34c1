/*
 * Static helpers that send HTTP GET and POST requests and always hand back an HttpResult instead
 * of throwing. Each request method first asks NetworkUtil for the network type, and a blank type
 * returns an airplane-mode or no-network code without any connection attempt. GET and the
 * map-based doPost pass the transfer to HttpClientTools and only turn a null reply into a
 * response-error result and log it. The two doPostByHttpURLConnection overloads open an
 * HttpURLConnection themselves, write a form-encoded body and read the whole reply as text.
 */
package com.soldato.common.android.lib.http;

import android.content.Context;
import android.util.Log;

import com.soldato.common.android.lib.NetworkUtil;
import com.soldato.common.android.lib.StringUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClientUtil {
    private static final String TAG = HttpClientUtil.class.getSimpleName();

    /**
     * 从完整的url中解析出host，path和req
     * 注意，该url中的host可能包含非默认端口
     * @param url
     * @return
     */
    public static HttpResult doGetFromUrl(Context ctx, String url, String encoding) {
        HttpResult result = null;
        try {
            URL urlObj = new URL(url);
            String host = urlObj.getAuthority();
            String path = urlObj.getPath();
            String req = urlObj.getQuery();
            result = doGet(ctx, host, path, req, encoding);
        } catch (Exception e) {
            Log.e(TAG, "parse url(" + url + ") exception: ", e);
            result = new HttpResult(HttpErrorCodeConstant.ERR_CODE_NO_NET);
        }
        return result;
    }

    /**
     * 用httpclient
     * @param host
     * @param path
     * @param req
     * @return
     */
    public static HttpResult doGet(Context ctx, String host, String path, String req, String encoding) {
        HttpResult result = null;
        // A blank network type is treated as offline; airplane mode is checked only in that case,
        // to choose the more specific error code.
        if (StringUtil.isBlank(NetworkUtil.getNetworkType(ctx))) {
            if (NetworkUtil.isAirplaneModeOn(ctx)) {
                result = new HttpResult(HttpErrorCodeConstant.ERR_CODE_HTTP_AIRPLANE_MODE);
            } else {
                result = new HttpResult(HttpErrorCodeConstant.ERR_CODE_NO_NET);
            }
        } else {
            // Timing covers only the HttpClientTools call and is logged only when a result comes
            // back.
            long t0 = System.currentTimeMillis();
            result = HttpClientTools.httpGet(ctx, host, path, req, encoding);
            if (result == null) {
                result = new HttpResult(HttpErrorCodeConstant.ERR_CODE_HTTP_RESPONSE_ERROR, "resp null");
            } else {
                // The string concatenation prints a null req as "null" in this log line.
                Log.i(TAG, "[" + host + path + "?" + req + "] return[" + result + "]");
                long t1 = System.currentTimeMillis();
                long t = t1 - t0;
                Log.i(TAG, "doGet() 耗时：" + t + "ms");
            }
        }
        return result;
    }

    /**
     * by httpClient
     * @param url
     * @param paramsMap 存放请求参数
     * @return
     */
    public static HttpResult doPost(Context ctx, String url, Map<String, String> paramsMap) {
        HttpResult result = null;
        // Same offline check as doGet, so a POST is never attempted without a network type.
        if (StringUtil.isBlank(NetworkUtil.getNetworkType(ctx))) {
            if (NetworkUtil.isAirplaneModeOn(ctx)) {
                result = new HttpResult(HttpErrorCodeConstant.ERR_CODE_HTTP_AIRPLANE_MODE);
            } else {
                result = new HttpResult(HttpErrorCodeConstant.ERR_CODE_NO_NET);
            }
        } else {
            result = HttpClientTools.httpPost(ctx, url, paramsMap);
            if (result == null) {
                result = new HttpResult(HttpErrorCodeConstant.ERR_CODE_HTTP_RESPONSE_ERROR, "resp null");
            } else {
                Log.i(TAG, url + ", params[" + paramsMap + "] return[" + result + "]");
            }
        }

        return result;
    }

    /**
     * 用HttpURLConnection发送POST请求，参数以url编码的表单形式提交
     *
     * @param strUrl
     * @param paramsMap
     * @return
     */
    public static HttpResult doPostByHttpURLConnection(Context ctx, String strUrl, Map<String, String> paramsMap) {
        HttpResult result = null;
        if (StringUtil.isBlank(NetworkUtil.getNetworkType(ctx))) {
            // Same offline short-circuit as the other methods, written as a ternary.
            result = NetworkUtil.isAirplaneModeOn(ctx) ? new HttpResult(HttpErrorCodeConstant.ERR_CODE_HTTP_AIRPLANE_MODE) : new HttpResult(HttpErrorCodeConstant.ERR_CODE_NO_NET);
        } else {
            String content = "";
            HttpURLConnection conn = null;
            try {
                URL url = new URL(strUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                // setDoOutput must be true before getOutputStream can be used to send the form
                // body.
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Both the connect and read timeouts are 30000 ms, so a stalled server fails into
                // the catch block after about 30 seconds.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.connect();

                DataOutputStream dop = new DataOutputStream(conn.getOutputStream());
                StringBuffer paramsSB = new StringBuffer("");
                // index makes "&" appear only between pairs, so {a=1, b="x y"} becomes
                // "a=1&b=x+y"; pair order follows the map's key iteration, and only values go
                // through URLEncoder.
                int index = 0;
                // A null map sends an empty body.
                if (paramsMap != null) {
                    for (String key : paramsMap.keySet()) {
                        String value = paramsMap.get(key);
                        if (index > 0) {
                            paramsSB.append("&");
                        }
                        paramsSB.append(key + "=" + URLEncoder.encode(value, "utf-8"));
                        index++;
                    }
                }
                dop.writeBytes(paramsSB.toString());
                dop.flush();
                // Closing the output stream completes the request body before the response is
                // read.
                dop.close();
                // For error status codes HttpURLConnection throws here, so such replies end in the
                // catch block, not in a success result.
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                String str;
                // readLine drops line terminators, so a multi-line body is joined into one string
                // with no newlines.
                while ((str = reader.readLine()) != null) {
                    content += str;
                }
                Log.i(TAG, "" + url + ", params[" + paramsMap + "] return[" + content + "]");
                result = new HttpResult(HttpErrorCodeConstant.ERR_CODE_SUCCESS, content);
            } catch (Exception ex) {
                Log.e(TAG, "access url [" + strUrl + "] exception: ", ex);
                result = new HttpResult(HttpErrorCodeConstant.ERR_CODE_HTTP_CODE_ERROR, "");
            } finally {
                // Disconnecting in finally frees the connection on both the success path and the
                // failure path.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return result;
    }

    /**
     * 用HttpURLConnection发送POST请求，请求体为已编码的查询串
     *
     * @param strUrl
     * @param requestQuery 如："username=" + URLEncoder.encode("OK们who", "UTF-8")
     * @return
     */
    public static HttpResult doPostByHttpURLConnection(Context ctx, String strUrl, String requestQuery) {
        // Unlike the map overload, requestQuery must already be URL-encoded by the caller, as in
        // the Javadoc example.
        HttpResult result = null;
        if (StringUtil.isBlank(NetworkUtil.getNetworkType(ctx))) {
            result = NetworkUtil.isAirplaneModeOn(ctx) ? new HttpResult(HttpErrorCodeConstant.ERR_CODE_HTTP_AIRPLANE_MODE) : new HttpResult(HttpErrorCodeConstant.ERR_CODE_NO_NET);
        } else {
            String content = "";
            HttpURLConnection conn = null;
            try {
                URL url = new URL(strUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.connect();

                DataOutputStream dop = new DataOutputStream(conn.getOutputStream());
                // The query string is written unchanged as the whole request body.
                dop.writeBytes(requestQuery);
                dop.flush();
                dop.close();
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                String str;
                // As in the map overload, lines are joined without separators.
                while ((str = reader.readLine()) != null) {
                    content += str;
                }
                Log.i(TAG, "" + url + ", requestQuery[" + requestQuery + "] return[" + content + "]");
                result = new HttpResult(HttpErrorCodeConstant.ERR_CODE_SUCCESS, content);
            } catch (Exception ex) {
                Log.e(TAG, "access url [" + strUrl + "] exception: ", ex);
                // All exceptions collapse to the same HTTP code error with empty content, so
                // callers cannot tell a timeout from a bad status.
                result = new HttpResult(HttpErrorCodeConstant.ERR_CODE_HTTP_CODE_ERROR, "");
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return result;
    }
}
