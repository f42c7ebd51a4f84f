/*
 * Single callback receiving the sender's varargs values, possibly an empty array.
 */
package com.brivatia.pgycommon.observer;

public interface ObserCallback {
    void onReceiver(Object... messages);
}
