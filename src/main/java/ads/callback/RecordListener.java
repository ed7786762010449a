/*
 * Callback passing a String result with callback id, limit and offset.
 */
package ads.callback;

public interface RecordListener {
    void onRecord(String result, int callbackId, int limit, int offset);
}
