/*
 * Callbacks receiving the advertisement link and picture, and the icon-save outcome.
 */
package app.minepresenter;

public interface MineView {

    void setAdvertiseUrl(String url);

    void showAdvertisePic(String picUrl);

    void onUserIconSaved(Boolean bo);

}
