/*
 * Keeps an ordered list of callbacks and hands every sendMsg call to each of them in the order
 * they were added.
 */
package com.brivatia.pgyent.utils.observer;

import java.util.ArrayList;
import java.util.List;

public class Observable {
    /**
     * Duplicates are allowed: a callback added twice is called twice per message, and remove drops
     * only one occurrence.
     */
    private List<ObserCallback> observer = new ArrayList<>();
    public void add(ObserCallback observable) {
        observer.add(observable);
    }
    public void remove(ObserCallback observable) {
        observer.remove(observable);
    }
    public void sendMsg(Object... obj) {
        for (ObserCallback observable : observer) {
            observable.onReceiver(obj);
        }
    }
}
