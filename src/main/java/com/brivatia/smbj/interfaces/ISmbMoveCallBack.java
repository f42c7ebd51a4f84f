/*
 * Callback reporting when a file move begins and when it ends.
 */
package com.brivatia.smbj.interfaces;

public interface ISmbMoveCallBack {
    /**
     * 文件转移结束
     */
    void onFileMoveEnd();

    /**
     * 文件转移开始
     */
    void onFileMoveStart();
}
