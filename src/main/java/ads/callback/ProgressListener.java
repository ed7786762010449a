/*
 * Callback that reports progress to its implementer as one int value.
 */
package ads.callback;

public interface ProgressListener {
    void onProgress(int progress);
}
