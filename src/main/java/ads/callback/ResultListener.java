package ads.callback;

import ads.model.Song;

/**
 * Reports a Song result together with an error code in one call.
 */
public interface ResultListener {
    void onResult(Song result, int errorCode);
}
