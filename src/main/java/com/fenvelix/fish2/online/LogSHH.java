/*
 * Wraps Log.e so these error logs appear only when BuildConfig.DEBUG is true; release builds drop
 * them.
 */
package com.fenvelix.fish2.online;

import android.util.Log;

/**
 * Logs only in debug builds.
 */
public class LogSHH {
    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }
}
