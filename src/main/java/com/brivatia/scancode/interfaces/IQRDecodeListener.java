/*
 * Declares callbacks that report a QR decode's failure or decoded text.
 */
package com.brivatia.scancode.interfaces;

public interface IQRDecodeListener {

    void onDecodeFail(Exception e);

    void onDecodeSuccess(String result);
}
