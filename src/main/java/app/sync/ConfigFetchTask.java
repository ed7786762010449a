package app.sync;

import android.content.Context;
import android.util.Log;

import com.GalnoTec.JyoMusic.Utility.Constant;

/**
 * Tells the server that this package was started (package name and the user's id value). The
 * answer is only logged; the caller waits for nothing.
 */
public class ConfigFetchTask extends ServerTask {

    private final Context context;

    public ConfigFetchTask(String ipAddress, String packageName, Context context) {
        super(Constant.AppConfig(), true);
        this.context = context;
        addClient(packageName, ipAddress);
    }

    @Override
    protected void onAnswer(String body) {
        Log.d("ConfigFetchTask", context.getClass().getSimpleName() + ": " + body);
    }

    @Override
    protected void onFailure(String error) {
        Log.d("ConfigFetchTask", error);
    }
}
