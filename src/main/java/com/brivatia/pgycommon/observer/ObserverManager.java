/*
 * Routes messages by string key: registerObserver lazily creates one Observable per key and adds
 * the callback, and sendMessage passes the varargs to every callback under that key.
 */
package com.brivatia.pgycommon.observer;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来管理被观察者的Register
 *
 */
public class ObserverManager {
    /**
     * Static and shared process-wide; keys are never removed, since unregistering only trims or
     * empties their Observable.
     */
    private static final Map<String, Observable> registers = new HashMap<String, Observable>();

    public static void registerObserver(String key , ObserCallback observer) {
        if (registers.containsKey(key)) {
            registers.get(key).add(observer);
        } else {
            Observable observable = new Observable();
            observable.add(observer);
            registers.put(key, observable);
        }
    }

    /**
     * A key with no registration is ignored, so messages sent before any registration are lost.
     */
    public static void sendMessage(String key, Object... message) {
         if(registers.containsKey(key)){
            registers.get(key).sendMsg(message);
         }
    }

    public static void unregisterObserver(String key , ObserCallback callback) {
        if(registers.containsKey(key)){
            registers.get(key).remove(callback);
        }
    }

    public static void unregisterObserver(String key) {
        if(registers.containsKey(key)){
            registers.get(key).removeAll();
        }
    }

}
