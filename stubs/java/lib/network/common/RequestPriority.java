/*
 * Stand-in for the lib.network HTTP client library (see lib.network.NetworkClient).
 */
package lib.network.common;

/** Request priority; the stand-in runs every request at once, whatever its priority. */
public enum RequestPriority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
