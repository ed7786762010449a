package app.core.common.task;

import app.core.common.model.AdRequest2;
import app.sync.ServerTask;

/**
 * One page of the actor name list (id, name, birth date) from url, starting at offset. The body is
 * a bare JSON array and is passed on as read, each line followed by "\n", so the last page is
 * exactly "[]\n". It goes to listener with event.
 */
public class ActorFetchTask extends ServerTask {

    public Listener listener;
    private final int event;

    public ActorFetchTask(String packageName, String ipAddress, String url, String offset, int event, Listener listener) {
        super(url, false);
        this.event = event;
        this.listener = listener;
        addClient(packageName, ipAddress);
        add("Offset", offset);
    }

    @Override
    protected void onAnswer(String body) {
        listener.onResponse(body, event, request);
    }

    @Override
    protected void onFailure(String error) {
        listener.onError(error, event, request);
    }

    public interface Listener {
        void onResponse(String response, int event, AdRequest2 request);

        void onError(String error, int event, AdRequest2 request);
    }
}
