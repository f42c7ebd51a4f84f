/*
 * Routes messages by string key: each key maps to one Observable, created on first registration,
 * and sendMessage passes its arguments to that key's callbacks.
 */
package com.brivatia.pgyent.utils.observer;

import java.util.HashMap;
import java.util.Map;

public class ObserverManager {

    private static final Map<String, Observable> registers = new HashMap<>();

    public static void registerObserver(String msg, ObserCallback observable) {
        if (registers.containsKey(msg)) {
            registers.get(msg).add(observable);
        } else {
            Observable observable2 = new Observable();
            observable2.add(observable);
            registers.put(msg, observable2);
        }
    }

    /**
     * A key that has no registrations is ignored silently, so a message sent before anyone
     * registers is lost.
     */
    public static void sendMessage(String msg, Object... obj) {
        if (registers.containsKey(msg)) {
            registers.get(msg).sendMsg(obj);
        }
    }

    /**
     * Unregistering keeps the key's Observable in the map, even when its list becomes empty.
     */
    public static void unregisterObserver(String msg, ObserCallback observable) {
        if (registers.containsKey(msg)) {
            registers.get(msg).remove(observable);
        }
    }

}
