package app.common.callback;

/**
 * Implemented by anything that can reload what it currently shows.
 */
public interface Refreshable {
    void refresh();
}
