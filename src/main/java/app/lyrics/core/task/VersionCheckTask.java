package app.lyrics.core.task;

import android.util.Log;

import com.GalnoTec.JyoMusic.Utility.Constant;

import app.sync.ServerTask;

/**
 * Asks the server for the newest version of this package. The unwrapped body (a JSON array of
 * VersionCode/VersionDetails/App_Link, "[]" when none) goes to listener; a failure is only
 * logged.
 */
public class VersionCheckTask extends ServerTask {

    public VersionTaskListener listener;

    public VersionCheckTask(String ipAddress, String packageName) {
        super(Constant.GetVersion(), true);
        addClient(packageName, ipAddress);
    }

    @Override
    protected void onAnswer(String body) {
        listener.onVersionCheckResult(body);
    }

    @Override
    protected void onFailure(String error) {
        Log.d("VersionCheckTask", error);
    }

    public interface VersionTaskListener {
        void onVersionCheckResult(String response);
    }
}
