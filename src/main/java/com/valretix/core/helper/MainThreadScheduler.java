/*
 * Queues runnables on a Handler for the main Looper, so they run later on the UI thread.
 */
package com.valretix.core.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * 把回调抛到主线程执行
 */
public class MainThreadScheduler {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        sHandler.post(r);
    }
}
