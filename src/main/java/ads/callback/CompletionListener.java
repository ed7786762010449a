/*
 * Single-method callback with no arguments that signals a completion.
 */
package ads.callback;

public interface CompletionListener {
    void onComplete();
}
