/*
 * Callback that takes a JsMessage from a page's script.
 */
package unnamed;

public interface JsMessageHandler {
    void onJsMessage(JsMessage message);
}
