package app.lyrics.core.task;

import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.AdRequest2;
import app.sync.ServerTask;

/**
 * One page (limit/offset) of the movie list from Constant.GetAllMovie(), for the home screen.
 * The unwrapped body (a JSON array, or "No Record Found" in quotes) goes to listener with event.
 */
public class MovieFetchTask extends ServerTask {

    public MovieTaskListener listener;
    private final int event;

    public MovieFetchTask(String packageName, String ipAddress, String limit, String offset, int event) {
        super(Constant.GetAllMovie(), true);
        this.event = event;
        addClient(packageName, ipAddress);
        add("MovieType", Constant.GetType());
        add("Language", Constant.GetLan());
        add("limit", limit);
        add("Offset", offset);
    }

    @Override
    protected void onAnswer(String body) {
        listener.onTaskFinish(body, event, request);
    }

    @Override
    protected void onFailure(String error) {
        listener.onTaskError(error, event, request);
    }

    public interface MovieTaskListener {
        void onTaskFinish(String result, int event, AdRequest2 request);

        void onTaskError(String error, int event, AdRequest2 request);
    }
}
