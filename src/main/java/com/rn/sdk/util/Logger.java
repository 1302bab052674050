/*
 * Logging is controlled by the static DEBUG_ON switch. When it is on, each message goes to the
 * Android log under one tag and also to LogUtil's file; both levels write to that same file.
 */
package com.rn.sdk.util;

import android.util.Log;

public class Logger {

    private static String TAG = "rn_sdk";

    public static boolean DEBUG_ON = true;

    public static void d(String message) {
        if (DEBUG_ON) {
            Log.d(TAG, message);
            LogUtil.write(message);
        }
    }

    public static void e(String message) {
        if (DEBUG_ON) {
            Log.e(TAG, message);
            LogUtil.write(message);
        }
    }

}
