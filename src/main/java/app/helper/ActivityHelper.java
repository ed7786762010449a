package app.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.GalnoTec.JyoMusic.R;

/**
 * The music player's saved settings: the sleep-timer minutes and button state, and the package
 * the update check points at.
 */
public class ActivityHelper {
    private static final String PREFS = "player_prefs";
    private static final String KEY_TIMER_MINUTES = "sleep_timer_minutes";
    private static final String KEY_TIMER_BUTTON = "timer_button_text";
    private static final String KEY_UPDATE_PACKAGE = "update_package_name";

    private final Context context;
    private final SharedPreferences prefs;

    public ActivityHelper(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Empty means the update check opens this app's own store page.
     */
    public String getUpdatePackageName() {
        return prefs.getString(KEY_UPDATE_PACKAGE, "");
    }

    public String getTimerButtonText() {
        return prefs.getString(KEY_TIMER_BUTTON, context.getResources().getString(R.string.t_btn_set));
    }

    public void setTimerButtonText(String text) {
        prefs.edit().putString(KEY_TIMER_BUTTON, text).apply();
    }

    public int getSleepTimerMinutes() {
        return prefs.getInt(KEY_TIMER_MINUTES, 0);
    }

    public void setSleepTimerMinutes(int minutes) {
        prefs.edit().putInt(KEY_TIMER_MINUTES, minutes).apply();
    }
}
