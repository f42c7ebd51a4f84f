/*
 * Declares the hooks a login page reports to: start, button click, phone edits, success or failure
 * codes, and a privacy-checkbox query.
 */
package app.auth.callback;

public interface LoginCallback {
    public void onLoginStart();
    public void onLoginClick();
    public void onCheckEnableResult();
    public void onPhoneChanged(String phone);
    public void onLoginSuccess(String resCode);
    public void onLoginFail(String resCode);
    public boolean isPrivacyChecked();
}
