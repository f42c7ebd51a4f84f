/*
 * Holds one process-wide pair of executors: a cached pool that runs background tasks concurrently,
 * and a single-thread executor that runs tasks one at a time in the order they were submitted.
 */
package com.brivatia.appcommon.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理
 */
public class ThreadPoolManager {
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object and
     * both executors are shared by every caller.
     */
    private static final ThreadPoolManager instance = new ThreadPoolManager();

    /**
     * 普通后台任务
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /**
     * 按提交顺序逐个执行的任务（如数据库写入）
     */
    private final ExecutorService serialPool = Executors.newSingleThreadExecutor();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    /**
     * Tasks passed here never overlap one another, but they can run at the same time as tasks
     * passed to execute.
     */
    public void executeSerially(Runnable runnable) {
        serialPool.execute(runnable);
    }
}
