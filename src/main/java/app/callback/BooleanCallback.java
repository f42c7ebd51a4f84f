/*
 * Receives a single boolean outcome through its one method.
 */
package app.callback;

public interface BooleanCallback {
    void onResult(boolean b);
}
