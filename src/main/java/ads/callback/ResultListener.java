/*
 * Callback delivering a Song result paired with an int error code.
 */
package ads.callback;

import app.core.data.model.Song;

public interface ResultListener {
    void onResult(Song result, int errorCode);
}
