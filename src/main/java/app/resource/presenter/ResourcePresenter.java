/*
 * Requests a home-screen presenter issues: resources, notice, password save, combined items, PC
 * status.
 */
package app.resource.presenter;

public interface ResourcePresenter {

    void requestResources();

    void requestNotice();

    void requestSavePassword(String newPassword);

    void requestAllItems();

    void requestPcOnlineStatus();
}
