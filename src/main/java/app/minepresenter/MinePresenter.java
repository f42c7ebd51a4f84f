/*
 * Two load requests, advertisement and user icons, each started separately.
 */
package app.minepresenter;

public interface MinePresenter {

    void loadAdvertise();

    void loadUserIcon();
}
