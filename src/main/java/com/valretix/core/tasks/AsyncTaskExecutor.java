/*
 * Lazily creates one process-wide cached thread pool with daemon threads named ValretixAds_Task,
 * and runs submitted Runnables on it.
 */
package com.valretix.core.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 共享的后台线程池
 */
public class AsyncTaskExecutor {

    /**
     * volatile lets the double-checked creation in getInstance hand a fully built instance to
     * other threads.
     */
    private static volatile AsyncTaskExecutor sInstance;

    /**
     * A cached pool reuses idle threads and starts new ones when all are busy. Daemon threads do
     * not keep the JVM alive.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ValretixAds_Task");
            t.setDaemon(true);
            return t;
        }
    });

    private AsyncTaskExecutor() {
    }

    public static AsyncTaskExecutor getInstance() {
        if (sInstance == null) {
            synchronized (AsyncTaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new AsyncTaskExecutor();
                }
            }
        }
        return sInstance;
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
