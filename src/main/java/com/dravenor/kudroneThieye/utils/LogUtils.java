/*
 * Each one-argument method forwards to its two-argument form with the fixed tag, so the DEBUG
 * check lives in just three methods.
 */
package com.dravenor.kudroneThieye.utils;

import android.util.Log;

import com.dravenor.kudroneThieye.constant.Constant;

/**
 * Log output under the app's tag, or the caller's; silent unless Constant.DEBUG is set.
 */
public class LogUtils {
    private static final String TAG = Constant.APPNAME;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // Checked inside the call, so the caller still builds the message string even when nothing
        // is logged.
        if (Constant.DEBUG) Log.d(tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (Constant.DEBUG) Log.i(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (Constant.DEBUG) Log.e(tag, msg);
    }
}
