/*
 * Request outcome: success, or failure with an HTTP code and message.
 */
package com.brivatia.pgyent.interfaces;

public interface ICommonRequestListener {
    void requestSuccess();
    void requestFailure(int httpCode, String httpMessage);
}
