/*
 * Load callback delivering a String result, an int error code and an AdRequest2.
 */
package ads.callback;

import app.core.common.model.AdRequest2;

public interface LoadListener {
    void onLoad(String result, int errorCode, AdRequest2 failedRequest);
}
