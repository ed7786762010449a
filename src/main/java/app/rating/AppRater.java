/*
 * Counts app launches in its own SharedPreferences file and decides when to show a rating dialog.
 * Callers raise the count with incrementLaunchCount and then call showRateDialogIfNeeded. That
 * method opens the dialog once the count reaches the threshold, unless the user has already rated
 * or declined. showRateDialog can also be called directly, and its buttons write back to the same
 * preferences to stop or restart the countdown.
 */
package app.rating;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.GalnoTec.JyoMusic.R;

/**
 * Asks the user to rate the app in the store: on demand, or by itself once the app has been
 * opened often enough and the user has not declined.
 */
public class AppRater {
    private static final String PREFS = "app_rater";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    /**
     * Set by both "Rate Now" and "No, Thanks"; once true, the dialog never opens by itself again.
     */
    private static final String KEY_DONT_SHOW = "dont_show_again";
    /**
     * Launches counted before the prompt comes up by itself.
     */
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    private final Activity activity;
    private final String packageName;
    private final String appName;
    private final String versionName;
    private final SharedPreferences prefs;

    public AppRater(Activity activity, String packageName, String appName, String versionName) {
        this.activity = activity;
        this.packageName = packageName;
        this.appName = appName;
        this.versionName = versionName;
        this.prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    /**
     * Reads, adds one and writes back; nothing here caps the count, which is stored as a long.
     */
    public void incrementLaunchCount() {
        prefs.edit().putLong(KEY_LAUNCH_COUNT, prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1).apply();
    }

    public void showRateDialogIfNeeded() {
        // Returns before the count is checked, so a user who rated or declined is not prompted
        // however high the count is.
        if (prefs.getBoolean(KEY_DONT_SHOW, false)) {
            return;
        }
        // With a threshold of 5, the fifth call to incrementLaunchCount brings the count to 5 and
        // the dialog shows. It keeps showing on every later check until a button resets the count
        // or sets the flag.
        if (prefs.getLong(KEY_LAUNCH_COUNT, 0) >= LAUNCHES_UNTIL_PROMPT) {
            showRateDialog();
        }
    }

    /**
     * Ignores the launch count and the flag, so an explicit request still opens the dialog after
     * the user has declined.
     */
    public void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Rate " + appName);
        builder.setMessage("If you enjoy " + appName + " v" + versionName
                + ", please take a moment to rate it. Thanks for your support!");
        builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rating also stops the automatic prompt, so the user is not asked again after
                // going to the store.
                prefs.edit().putBoolean(KEY_DONT_SHOW, true).apply();
                // The store address is the play_store_link string with the package name appended.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(activity.getString(R.string.play_store_link) + packageName)));
            }
        });
        builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Restarts the countdown instead of stopping it, so five more counted launches are
                // needed before the dialog returns.
                prefs.edit().putLong(KEY_LAUNCH_COUNT, 0).apply();
            }
        });
        builder.setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean(KEY_DONT_SHOW, true).apply();
            }
        });
        builder.show();
    }
}
