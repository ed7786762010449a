package app.core.data.sync;

import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.AdRequest2;
import app.sync.ServerTask;

/**
 * All dialogues of one movie, by its id. The unwrapped body (a JSON array, or "No Record Found" in
 * quotes) goes to listener.
 */
public class DialogFetchTask extends ServerTask {

    public OnDialogsListener listener;

    public DialogFetchTask(String packageName, String ipAddress, String movieId) {
        super(Constant.GetDialoguesByMovieId(), true);
        addClient(packageName, ipAddress);
        add("MovieId", movieId);
    }

    @Override
    protected void onAnswer(String body) {
        listener.onDialogResult(body, request);
    }

    @Override
    protected void onFailure(String error) {
        listener.onErrorResult(error, request);
    }

    public interface OnDialogsListener {
        void onDialogResult(String result, AdRequest2 request);

        void onErrorResult(String error, AdRequest2 request);
    }
}
