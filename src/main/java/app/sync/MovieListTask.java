/*
 * Requests one page of movies released between two dates and hands the unwrapped body or the error
 * text, tagged with requestCode, to listener on the main thread.
 */
package app.sync;

import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.AdRequest2;

/**
 * The movies released between fromDate and toDate ("yyyy-MM-dd", both included), one page
 * (limit/offset). The unwrapped body goes to listener with requestCode.
 */
public class MovieListTask extends ServerTask {

    public MovieTaskListener listener;
    private final int requestCode;

    /**
     * Fields are sent in this order: client fields, limit, Offset, FromDate, ToDate; the dates are
     * passed through as given.
     */
    public MovieListTask(String packageName, String ipAddress, String limit, String offset, String fromDate, String toDate, int requestCode) {
        super(Constant.GetMovieBetweenDates(), true);
        this.requestCode = requestCode;
        addClient(packageName, ipAddress);
        add("limit", limit);
        add("Offset", offset);
        add("FromDate", fromDate);
        add("ToDate", toDate);
    }

    @Override
    protected void onAnswer(String body) {
        listener.onProcessFinish(body, requestCode, request);
    }

    @Override
    protected void onFailure(String error) {
        // The error text comes from ServerTask: an exception's text, including one raised for a
        // non-200 code.
        listener.onProcessError(error, requestCode, request);
    }

    public interface MovieTaskListener {
        void onProcessFinish(String output, int requestCode, AdRequest2 request);

        void onProcessError(String error, int requestCode, AdRequest2 request);
    }
}
