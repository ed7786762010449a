package app.core.data.sync;

import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.AdRequest2;
import app.sync.ServerTask;

/**
 * All songs of one movie, by its id. The unwrapped body (a JSON array, or "No Record Found" in
 * quotes) goes to listener.
 */
public class SongFetchTask extends ServerTask {

    public OnSongsListener listener;

    public SongFetchTask(String packageName, String ipAddress, String movieId) {
        super(Constant.GetSongByMovieId(), true);
        addClient(packageName, ipAddress);
        add("MovieId", movieId);
    }

    @Override
    protected void onAnswer(String body) {
        listener.onSongsReceived(body, request);
    }

    @Override
    protected void onFailure(String error) {
        listener.onFailure(error, request);
    }

    public interface OnSongsListener {
        void onSongsReceived(String result, AdRequest2 request);

        void onFailure(String error, AdRequest2 request);
    }
}
