/*
 * Pairs a file name with an int msg code in a mutable holder with no logic of its own.
 */
package com.brivatia.smbj.bean;

public class SmbMoveFile {
    private String name;
    private int msg;

    public SmbMoveFile(String name, int msg) {
        this.name = name;
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }
}
