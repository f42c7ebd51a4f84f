/*
 * Callback contract; onReceiver gets the argument array a sender supplied.
 */
package com.brivatia.pgyent.utils.observer;

public interface ObserCallback {

    void onReceiver(Object... obj);
}
