/*
 * Receives the integer result of a TCP dump operation.
 */
package com.brivatia.pgyent.interfaces;

public interface ITcpDump {

    void tcpDumpResult(int result);
}
