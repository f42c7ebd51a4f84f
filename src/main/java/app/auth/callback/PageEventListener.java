/*
 * Declares callbacks for close, switch-login and page clicks, the last carrying a pager position.
 */
package app.auth.callback;

public interface PageEventListener {

    void onCloseClick();

    void onPageClick(int viewPagerPosition);

    void onSwitchLoginClick();
}
