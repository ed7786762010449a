package app.core.common.model;

/**
 * Describes the last server request of a task: its url and the HTTP response code. Tasks hand
 * it to their listeners, and AppUtils.sendErrorReport puts it into the error report. An empty
 * url means no request was made.
 */
public class AdRequest2 {

    private String url;
    private int responseCode;

    public AdRequest2() {
        this("", 0);
    }

    public AdRequest2(String url, int responseCode) {
        this.url = url == null ? "" : url;
        this.responseCode = responseCode;
    }

    public String getUrl() {
        return url;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
