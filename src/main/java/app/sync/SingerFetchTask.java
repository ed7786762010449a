package app.sync;

import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.AdRequest2;

/**
 * The full profile of one singer by name. The unwrapped body (a JSON array, "[]" when the server
 * has no such singer) goes to listener.
 */
public class SingerFetchTask extends ServerTask {

    public AppTaskListener listener;

    public SingerFetchTask(String packageName, String ipAddress, String name) {
        super(Constant.GetSingerProfileByName(), true);
        addClient(packageName, ipAddress);
        add("Name", name);
    }

    @Override
    protected void onAnswer(String body) {
        listener.onSingerResult(body, 1, request);
    }

    @Override
    protected void onFailure(String error) {
        listener.onSingerFetchError(error, 1, request);
    }

    public interface AppTaskListener {
        void onSingerResult(String response, int code, AdRequest2 request);

        void onSingerFetchError(String error, int code, AdRequest2 request);
    }
}
