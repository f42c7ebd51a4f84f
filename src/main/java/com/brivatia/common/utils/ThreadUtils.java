package com.brivatia.common.utils;

public class ThreadUtils {

    /**
     * Sleeps the current thread; an interrupt ends the sleep early and keeps the interrupt flag.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
