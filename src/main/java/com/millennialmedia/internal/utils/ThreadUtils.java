/*
 * runOnUiThread runs inline when already on the main looper and posts to it otherwise;
 * runOffUiThread always starts a new thread.
 */
package com.millennialmedia.internal.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void runOffUiThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
