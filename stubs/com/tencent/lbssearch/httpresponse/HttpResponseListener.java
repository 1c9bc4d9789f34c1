/*
 * Stand-in for Tencent's search SDK (a web service, not served here): the callback of a request.
 */
package com.tencent.lbssearch.httpresponse;

import org.apache.http.Header;

public interface HttpResponseListener {

    void onSuccess(int statusCode, Header[] headers, BaseObject response);

    void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
