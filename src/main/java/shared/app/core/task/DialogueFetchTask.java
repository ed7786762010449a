/*
 * Requests one page of an actor's dialogues: the constructor targets the dialogues-by-actor-name
 * endpoint and adds the client details, the name, the page size and the offset. The ServerTask
 * base calls onAnswer or onFailure, and each passes the body or the error to listener with the
 * fetchType from construction, so one listener can tell several fetches apart. listener must be
 * set before the task finishes, because both callbacks use it directly.
 */
package shared.app.core.task;

import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.AdRequest2;
import app.sync.ServerTask;

/**
 * One page (pageSize/offset) of the dialogues of an actor, by name. The unwrapped body goes to
 * listener with fetchType.
 */
public class DialogueFetchTask extends ServerTask {

    public OnFetchListener listener;
    private final int fetchType;

    public DialogueFetchTask(String packageName, String ipAddress, String actorName, String pageSize, String offset, int fetchType) {
        super(Constant.GetDialoguesByActorName(), true);
        this.fetchType = fetchType;
        addClient(packageName, ipAddress);
        add("Name", actorName);
        add("limit", pageSize);
        add("Offset", offset);
    }

    @Override
    protected void onAnswer(String body) {
        listener.onDialogueResult(body, fetchType, request);
    }

    @Override
    protected void onFailure(String error) {
        listener.onErrorOccurred(error, fetchType, request);
    }

    public interface OnFetchListener {
        void onDialogueResult(String result, int fetchType, AdRequest2 request);

        void onErrorOccurred(String error, int fetchType, AdRequest2 request);
    }
}
