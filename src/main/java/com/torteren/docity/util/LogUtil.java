/*
 * Wraps android.util.Log so that, while showLog is on, each level (v, d, i, w, e) writes the
 * message twice: once under the shared tag "Total" with the caller's tag as a prefix, and once
 * under the caller's own tag. The returned value comes from the second write only. With showLog
 * off, nothing is written and 0 is returned.
 */
package com.torteren.docity.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    /**
     * One switch read by every method below; when false, each method skips both writes and returns
     * its default 0.
     */
    private static boolean showLog = true;

    public static int v(String tag, String msg) {
        int res = 0;
        if (showLog) {
            // The copy under "Total" lets one tag filter gather messages from every caller; for
            // example, tag "Net" and msg "ok" are written as "Net -- ok".
            Log.v("Total", tag + " -- " + msg);
            // Only this write's result, the count Log returns, is passed back to the caller.
            res = Log.v(tag, msg);
        }
        return res;
    }

    public static int v(String tag, String msg, Throwable tr) {
        int res = 0;
        if (showLog) {
            Log.v("Total", tag + " -- " + msg, tr);
            res = Log.v(tag, msg, tr);
        }
        return res;
    }

    public static int d(String tag, String msg) {
        int res = 0;
        if (showLog) {
            Log.d("Total", tag + " -- " + msg);
            res = Log.d(tag, msg);
        }
        return res;
    }

    public static int d(String tag, String msg, Throwable tr) {
        int res = 0;
        if (showLog) {
            Log.d("Total", tag + " -- " + msg, tr);
            res = Log.d(tag, msg, tr);
        }
        return res;
    }

    public static int i(String tag, String msg) {
        int res = 0;
        if (showLog) {
            Log.i("Total", tag + " -- " + msg);
            res = Log.i(tag, msg);
        }
        return res;
    }

    public static int i(String tag, String msg, Throwable tr) {
        int res = 0;
        if (showLog) {
            Log.i("Total", tag + " -- " + msg, tr);
            res = Log.i(tag, msg, tr);
        }
        return res;
    }

    public static int w(String tag, String msg) {
        int res = 0;
        if (showLog) {
            Log.w("Total", tag + " -- " + msg);
            res = Log.w(tag, msg);
        }
        return res;
    }

    public static int w(String tag, String msg, Throwable tr) {
        int res = 0;
        if (showLog) {
            Log.w("Total", tag + " -- " + msg, tr);
            res = Log.w(tag, msg, tr);
        }
        return res;
    }

    /**
     * Unlike the other overloads, this one writes no "Total" copy, so the warning appears only
     * under the caller's tag.
     */
    public static int w(String tag, Throwable tr) {
        int res = 0;
        if (showLog) {
            res = Log.w(tag, tr);
        }
        return res;
    }

    public static int e(String tag, String msg) {
        int res = 0;
        if (showLog) {
            Log.e("Total", tag + " -- " + msg);
            res = Log.e(tag, msg);
        }
        return res;
    }

    public static int e(String tag, String msg, Throwable tr) {
        int res = 0;
        if (showLog) {
            Log.e("Total", tag + " -- " + msg, tr);
            res = Log.e(tag, msg, tr);
        }
        return res;
    }

}
