/*
 * Thin wrappers over android.util.Log that take the caller's tag, plus a debug switch checked
 * under this class's own simple name, MMLog.
 */
package com.millennialmedia;

import android.util.Log;

public class MMLog {
    private final static String TAG = MMLog.class.getSimpleName();

    // setprop log.tag.MMLog DEBUG turns it on
    public static boolean isDebugEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
