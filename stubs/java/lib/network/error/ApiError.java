/*
 * Stand-in for the lib.network HTTP client library (see lib.network.NetworkClient).
 */
package lib.network.error;

/** A failed request: what went wrong, as text. */
public class ApiError extends Exception {

    private final String detail;

    public ApiError(String detail, Throwable cause) {
        super(detail, cause);
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
