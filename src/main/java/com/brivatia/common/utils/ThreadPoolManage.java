/*
 * Hands out one process-wide cached thread pool, created on first request and reused afterwards.
 */
package com.brivatia.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pool for short background jobs (keep-alive pings and the like).
 */
public class ThreadPoolManage {

    private static volatile ExecutorService shortPool;

    public static ExecutorService getShortPool() {
        // Double-checked locking; the volatile field lets later calls skip the lock once the pool
        // exists.
        if (shortPool == null) {
            synchronized (ThreadPoolManage.class) {
                if (shortPool == null) {
                    shortPool = Executors.newCachedThreadPool();
                }
            }
        }
        return shortPool;
    }
}
