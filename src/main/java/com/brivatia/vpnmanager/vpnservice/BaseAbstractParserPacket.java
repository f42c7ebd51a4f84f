/*
 * Abstract base for packet parsers that adds a log-tag getter and the INIT, ADD, REFRESH and DEL
 * constants.
 */
package com.brivatia.vpnmanager.vpnservice;

public abstract class BaseAbstractParserPacket implements IBaseParserPacket {
    public static final int INIT = 0;
    public static final int ADD = 1;
    public static final int REFRESH = 2;
    public static final int DEL = 3;
    public abstract String getTAG();
}
