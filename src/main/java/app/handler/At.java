package app.handler;

/**
 * Result callback for the bridge methods the page calls.
 */
public interface At<T> {
    void onActionResult(T result);
}
