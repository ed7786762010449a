/*
 * Requests one page of movies released on a given day and month and reports the body or the error
 * to callback. callback can be passed to the second constructor or set on the field before the
 * task finishes.
 */
package app.sync;

import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.AdRequest2;

/**
 * The movies released on a day of a month (unpadded numbers) in any year, one page
 * (limit/offset). The unwrapped body goes to callback.
 */
public class ReleaseFetchTask extends ServerTask {

    public ReleaseCallback callback;

    public ReleaseFetchTask(String packageName, String ipAddress, String day, String month, String limit, String offset) {
        super(Constant.GetMovieByDate(), true);
        addClient(packageName, ipAddress);
        add("Day", day);
        add("Month", month);
        add("limit", limit);
        add("Offset", offset);
    }

    public ReleaseFetchTask(String packageName, String ipAddress, String day, String month, String limit, String offset, ReleaseCallback callback) {
        // Chains to the first constructor, so both build the same parameters in the same order.
        this(packageName, ipAddress, day, month, limit, offset);
        this.callback = callback;
    }

    @Override
    protected void onAnswer(String body) {
        // Unlike the other tasks, this one passes back no request code.
        callback.onReleaseResponse(body, request);
    }

    @Override
    protected void onFailure(String error) {
        callback.onReleaseError(error, request);
    }

    public interface ReleaseCallback {
        void onReleaseResponse(String json, AdRequest2 request);

        void onReleaseError(String error, AdRequest2 request);
    }
}
