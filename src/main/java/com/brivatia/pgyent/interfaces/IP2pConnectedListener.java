/*
 * Receives the integer result of starting the native P2P server.
 */
package com.brivatia.pgyent.interfaces;

public interface IP2pConnectedListener {
    void onStartP2pConnectedResult(int result);
}
