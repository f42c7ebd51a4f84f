/*
 * Wraps the Object wait and notify calls so callers need not hold the monitor themselves: each
 * method first synchronizes on the given object, which those calls require.
 */
package com.brivatia.common.utils;

public class LockerUtils {

    /**
     * Returns after a notify, an interrupt or a spurious wakeup; an interrupt is printed and
     * swallowed, so callers waiting for a condition must check it again in a loop.
     */
    public static void waitFor(Object object) {
        synchronized (object) {
            try {
                object.wait();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void waitFor(Object object, long timeout) {
        synchronized (object) {
            try {
                object.wait(timeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notify(Object object) {
        synchronized (object) {
            try {
                object.notify();
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyAll(Object object) {
        synchronized (object) {
            try {
                object.notifyAll();
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

}
