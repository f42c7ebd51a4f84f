/*
 * Callbacks an auth check uses to report page clicks, login results, cancellation, switching and
 * enable checks.
 */
package com.brivatia.pgyent.interfaces;

public interface IAuthCheckListener {
    void onPageClick(int code);
    void onLoginSuccess(String result);
    void onLoginFail(String result);
    void onStartAutoCheck();
    void onCancelLogin();
    void onSwitchLoginClick();
    void onCheckEnableResult();
}
