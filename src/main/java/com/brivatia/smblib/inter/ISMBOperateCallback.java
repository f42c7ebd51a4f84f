/*
 * Contract for reporting a file operation's success, or its failure with a message.
 */
package com.brivatia.smblib.inter;

public interface ISMBOperateCallback {
    public void onOperateSuccess();

    public void onOperateFailure(String errorMsg);
}
