package app.sync;

import java.util.List;

import org.apache.http.NameValuePair;

import app.core.common.model.AdRequest2;

/**
 * One page of a count list (actors' songs, singers' songs or actors' dialogues) from url, with
 * the parameters Constant builds for it. The unwrapped body (a JSON array, or "No Record Found"
 * in quotes) goes to listener with requestType.
 */
public class SingerFetchTask2 extends ServerTask {

    public Listener listener;
    private final int requestType;

    public SingerFetchTask2(String url, List<NameValuePair> requestParams, int requestType) {
        super(url, true);
        this.requestType = requestType;
        params.addAll(requestParams);
    }

    @Override
    protected void onAnswer(String body) {
        listener.onFetchSuccess(body, requestType, request);
    }

    @Override
    protected void onFailure(String error) {
        listener.onFetchThrow(error, requestType, request);
    }

    public interface Listener {
        void onFetchSuccess(String response, int requestType, AdRequest2 request);

        void onFetchThrow(String error, int requestType, AdRequest2 request);
    }
}
