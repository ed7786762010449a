package app.sync;

import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.AdRequest2;

/**
 * The full profile of one actor by name. The unwrapped body (a JSON array, "[]" when the server
 * has no such actor) goes to listener.
 */
public class ActorFetchTask extends ServerTask {

    public ActorFetchListener listener;

    public ActorFetchTask(String packageName, String ipAddress, String name) {
        super(Constant.GetActorProfileByName(), true);
        addClient(packageName, ipAddress);
        add("Name", name);
    }

    @Override
    protected void onAnswer(String body) {
        listener.onActorResult(body, 1, request);
    }

    @Override
    protected void onFailure(String error) {
        listener.onActorFetchError(error, 1, request);
    }

    public interface ActorFetchListener {
        void onActorResult(String response, int code, AdRequest2 request);

        void onActorFetchError(String error, int code, AdRequest2 request);
    }
}
