package app.sync;

import app.core.common.model.AdRequest2;

/**
 * One page (limit/offset) of the songs of an actor or a singer, by name, from url
 * (Constant.GetSongByActorName() or GetSongBySingerName()). The unwrapped body goes to listener
 * with requestType.
 */
public class SongFetchTask extends ServerTask {

    public Listener listener;
    private final int requestType;

    public SongFetchTask(String packageName, String ipAddress, String name, String url, String limit, String offset, int requestType) {
        super(url, true);
        this.requestType = requestType;
        addClient(packageName, ipAddress);
        add("Name", name);
        add("limit", limit);
        add("Offset", offset);
    }

    @Override
    protected void onAnswer(String body) {
        listener.onSongsFetched(body, requestType, request);
    }

    @Override
    protected void onFailure(String error) {
        listener.onFetchError(error, requestType, request);
    }

    public interface Listener {
        void onSongsFetched(String output, int requestType, AdRequest2 request);

        void onFetchError(String error, int requestType, AdRequest2 request);
    }
}
