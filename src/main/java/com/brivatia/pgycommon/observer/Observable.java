/*
 * Keeps an ordered list of callbacks and delivers each message to them in insertion order.
 */
package com.brivatia.pgycommon.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 被观察者 用来维护 观察者
 *
 * 被观察者内部封装了 所有的具体观察者接口类型
 */
public class Observable {
    /**
     * Duplicates are allowed: a callback added twice runs twice per message, and remove drops only
     * one copy.
     */
    private List<ObserCallback> observer = new ArrayList<ObserCallback>();

    public void add(ObserCallback o){
        observer.add(o);
    }

    public void remove(ObserCallback o){
        observer.remove(o);
    }

    public void removeAll(){
        observer.clear();
    }

    //具体逻辑中调用
    public void sendMsg(Object... message){
        // Iterating a copy lets a callback add or remove callbacks during delivery without
        // ConcurrentModificationException; such changes apply from the next message.
        for(ObserCallback callback : new ArrayList<ObserCallback>(observer)){
            callback.onReceiver(message);
        }
    }

}
