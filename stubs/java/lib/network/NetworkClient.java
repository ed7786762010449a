/*
 * Stand-in for the lib.network HTTP client library that the app calls (no registry serves it):
 * a small JSON-over-HTTP client on HttpURLConnection, only the members the app calls.
 */
package lib.network;

import lib.network.common.request.ConfigRequest;

/** Entry point: a GET request for a URL. */
public class NetworkClient {

    public static ConfigRequest newRequest(String url) {
        return new ConfigRequest(url);
    }
}
