package com.brivatia.pgycommon.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pool of the background tasks (VPN links, SMB transfers, database loads). After
 * shutDownThread the next task starts a new pool.
 */
public class ThreadPoolManager {

    private static volatile ThreadPoolManager instance;

    private ExecutorService executorService;

    public static ThreadPoolManager getDefault() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public synchronized void excuteTask(Runnable task) {
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newCachedThreadPool();
        }
        executorService.execute(task);
    }

    /**
     * Interrupts the running tasks and drops the pool.
     */
    public synchronized void shutDownThread() {
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
    }
}
