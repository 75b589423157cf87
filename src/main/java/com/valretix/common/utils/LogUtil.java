/*
 * Thin wrapper over android.util.Log: every method prints only while the public DEBUG flag is
 * true, and the overloads without a tag use "ValretixAds".
 */
package com.valretix.common.utils;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "ValretixAds";

    /**
     * Mutable from anywhere; setting it to false silences all output from this class.
     */
    public static boolean DEBUG = true;

    private LogUtil() {
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (DEBUG) Log.v(tag, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (DEBUG) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, msg);
    }
}
