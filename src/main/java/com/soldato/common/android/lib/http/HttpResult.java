/*
 * Immutable pair of a result code and a response body, as produced by the HTTP helpers.
 */
package com.soldato.common.android.lib.http;

/**
 * http请求的结果：code为0表示成功，其他取HttpErrorCodeConstant中的错误码；body为返回的内容
 */
public class HttpResult {

    private int code;
    private String body;

    public HttpResult(int code) {
        // This form leaves body null, whereas the helpers' failure results use an empty string.
        this(code, null);
    }

    public HttpResult(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "code:" + code + ", body:" + body;
    }
}
