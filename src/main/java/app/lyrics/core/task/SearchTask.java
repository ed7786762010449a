/*
 * Sends a movie search with the query text and one page of results (limit and offset). The answer
 * or the error goes to listener along with the constructor's code, so a caller running several
 * searches can match each result to its request.
 */
package app.lyrics.core.task;

import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.AdRequest2;
import app.sync.ServerTask;

/**
 * Movies whose name (or cast) holds query, one page (limit/offset). The unwrapped body goes to
 * listener with code.
 */
public class SearchTask extends ServerTask {

    public SearchListener listener;
    /**
     * Handed back unchanged with both the result and the error.
     */
    private final int code;

    public SearchTask(String packageName, String ipAddress, String query, String limit, String offset, int code) {
        super(Constant.SearchMovie(), true);
        this.code = code;
        addClient(packageName, ipAddress);
        // The query is sent as given; an empty or null query is not filtered out here.
        add("SearchText", query);
        add("limit", limit);
        add("Offset", offset);
    }

    @Override
    protected void onAnswer(String body) {
        // listener has to be set before the response arrives, because it is used without a null
        // check.
        listener.onSearchResult(body, code, request);
    }

    @Override
    protected void onFailure(String error) {
        listener.onSearchError(error, code, request);
    }

    public interface SearchListener {
        void onSearchError(String error, int code, AdRequest2 request);

        void onSearchResult(String result, int code, AdRequest2 request);
    }
}
