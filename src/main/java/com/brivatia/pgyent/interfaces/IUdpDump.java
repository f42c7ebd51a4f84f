/*
 * Receives the integer result of a UDP dump operation.
 */
package com.brivatia.pgyent.interfaces;

public interface IUdpDump {

    void udpDumpResult(int result);
}
