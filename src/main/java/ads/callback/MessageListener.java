/*
 * Callback that hands a single String message to its implementer.
 */
package ads.callback;

public interface MessageListener {
    void onMessage(String message);
}
