/*
 * Builds a request for a page of movies, sending the fixed type and language filters with the
 * given limit and offset. Whether the call succeeds or fails, the result reaches listener together
 * with the code given at construction, so one listener can tell its requests apart.
 */
package app.core.data.sync;

import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.AdRequest2;
import app.sync.ServerTask;

/**
 * The newest movies (limit/offset) from Constant.GetAllMovie(), for the background update. The
 * unwrapped body goes to listener with code.
 */
public class UpdateDataTask extends ServerTask {

    public OnUpdateListener listener;
    /**
     * Passed back unchanged on both the success path and the failure path.
     */
    private final int code;

    public UpdateDataTask(String packageName, String ipAddress, String limit, String offset, int code) {
        super(Constant.GetAllMovie(), true);
        this.code = code;
        addClient(packageName, ipAddress);
        add("MovieType", Constant.GetType());
        add("Language", Constant.GetLan());
        // limit and offset are sent as the strings given, with no parsing or range check.
        add("limit", limit);
        add("Offset", offset);
    }

    @Override
    protected void onAnswer(String body) {
        // listener must be assigned before the answer arrives, because it is called without a null
        // check.
        listener.onProcessFinish(body, code, request);
    }

    @Override
    protected void onFailure(String error) {
        listener.onRequestError(error, code, request);
    }

    public interface OnUpdateListener {
        void onProcessFinish(String result, int code, AdRequest2 request);

        void onRequestError(String error, int code, AdRequest2 request);
    }
}
