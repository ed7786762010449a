package app.sync;

import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.AdRequest2;

/**
 * One page (limit/offset) of the "more apps" list for this package. The unwrapped body (a JSON
 * array, or "No Record Found" in quotes) goes to listener with type.
 */
public class AppListTask extends ServerTask {

    public AppTaskListener listener;
    private final int type;

    public AppListTask(String ipAddress, String packageName, String limit, String offset, int type) {
        super(Constant.GetMoreApps(), true);
        this.type = type;
        addClient(packageName, ipAddress);
        add("limit", limit);
        add("Offset", offset);
    }

    @Override
    protected void onAnswer(String body) {
        listener.onAppListResult(body, type, request);
    }

    @Override
    protected void onFailure(String error) {
        listener.onFindError(error, type, request);
    }

    public interface AppTaskListener {
        void onAppListResult(String response, int type, AdRequest2 request);

        void onFindError(String error, int type, AdRequest2 request);
    }
}
