/*
 * Builds a request for one page of movies, filtered by the fixed type and language. The response
 * or the error is returned to listener with the requestCode supplied at construction, so one
 * listener can handle several pages and tell which request each result belongs to.
 */
package app.shared.core.task;

import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.AdRequest2;
import app.sync.ServerTask;

/**
 * One page (limit/offset) of the movie list from Constant.GetAllMovie(), for the movie calendar.
 * The unwrapped body goes to listener with requestCode.
 */
public class SyncTask extends ServerTask {

    public Listener listener;
    /**
     * Echoed back unchanged to listener on both success and failure.
     */
    private final int requestCode;

    public SyncTask(String packageName, String ipAddress, String limit, String offset, int requestCode) {
        super(Constant.GetAllMovie(), true);
        this.requestCode = requestCode;
        addClient(packageName, ipAddress);
        add("MovieType", Constant.GetType());
        add("Language", Constant.GetLan());
        // limit and offset go out as the given strings; paging arithmetic is left to the caller.
        add("limit", limit);
        add("Offset", offset);
    }

    @Override
    protected void onAnswer(String body) {
        // listener must be set before the request completes, since it is called here without a
        // null check.
        listener.onResult(body, requestCode, request);
    }

    @Override
    protected void onFailure(String error) {
        listener.onFailure(error, requestCode, request);
    }

    public interface Listener {
        void onResult(String data, int requestCode, AdRequest2 request);

        void onFailure(String error, int requestCode, AdRequest2 request);
    }
}
