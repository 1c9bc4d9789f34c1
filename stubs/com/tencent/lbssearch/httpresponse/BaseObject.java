/*
 * Stand-in for Tencent's search SDK (a web service, not served here): the base of every answer.
 */
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
