/*
 * Typed load callback delivering a T value, an error code and an AdRequest2.
 */
package ads.callback;

import app.core.common.model.AdRequest2;

public interface GenericLoadListener<T> {
    void onLoad(T object, int errorCode, AdRequest2 failedRequest);
}
