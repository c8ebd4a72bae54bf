package app.handler;

/**
 * Result callback for the bridge methods the page calls.
 */
public interface ActionCallback<T> {
    void onActionResult(T result);
}
