package app.common.callback;

/**
 * Implemented by a page whose child step tells it to move on to the next step.
 */
public interface Refreshable {
    void onNextStep();
}
