/*
 * Stand-in for the lib.network HTTP client library (see lib.network.NetworkClient).
 */
package lib.network.interfaces;

import lib.network.error.ApiError;

import org.json.JSONObject;

/** Receives a JSON object answer, or the error, on the main thread. */
public interface JsonResponseListener {
    void onResponse(JSONObject response);

    void onError(ApiError error);
}
