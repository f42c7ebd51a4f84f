/*
 * Gives no-op bodies for four LoginCallback hooks, leaving success, failure and the privacy check
 * for concrete subclasses to supply.
 */
package app.auth.listener;

import app.auth.callback.LoginCallback;

/**
 * 空的实现类
 */
public abstract class EmptyLoginCallback implements LoginCallback {

    @Override
    public void onLoginStart() {
    }

    @Override
    public void onLoginClick() {

    }

    @Override
    public void onCheckEnableResult() {

    }

    @Override
    public void onPhoneChanged(String phone) {

    }

}
