/*
 * Requests one page of old movies and hands the body or the error to listener on the main thread.
 * The movie type and language are added to the usual client fields, read from Constant when the
 * task is constructed.
 */
package app.sync;

import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.AdRequest2;

/**
 * One page (limit/offset) of the old ("90's") movie list. The unwrapped body goes to listener
 * with requestCode.
 */
public class MovieFetchTask2 extends ServerTask {

    public OnFetchListener listener;
    /**
     * Handed back unchanged with each result so one listener can tell its pages or screens apart.
     */
    private final int requestCode;

    public MovieFetchTask2(String packageName, String ipAddress, String limit, String offset, int requestCode) {
        super(Constant.GetOldMovie(), true);
        this.requestCode = requestCode;
        addClient(packageName, ipAddress);
        add("MovieType", Constant.GetType());
        add("Language", Constant.GetLan());
        add("limit", limit);
        add("Offset", offset);
    }

    @Override
    protected void onAnswer(String body) {
        listener.onProcessFinish(body, requestCode, request);
    }

    @Override
    protected void onFailure(String error) {
        listener.onError(error, requestCode, request);
    }

    public interface OnFetchListener {
        void onProcessFinish(String output, int requestCode, AdRequest2 request);

        void onError(String error, int requestCode, AdRequest2 request);
    }
}
