package com.GalnoTec.JyoMusic.CustomClass;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Counts the sessions of one screen: a start begins a session, a resume is logged with the time
 * since that start. The count is kept in its own preferences file.
 */
public class SessionTracker {
    private static final String PREFS = "session_tracker";
    private final SharedPreferences preferences;
    private final String screen;
    private long startTime;

    public SessionTracker(Activity activity) {
        preferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        screen = activity.getClass().getSimpleName();
    }

    public void trackStart() {
        startTime = System.currentTimeMillis();
        int count = preferences.getInt(screen, 0) + 1;
        preferences.edit().putInt(screen, count).apply();
        Log.d("_session_", screen + " session " + count);
    }

    public void trackResume() {
        Log.d("_session_", screen + " resumed " + (System.currentTimeMillis() - startTime) + " ms after start");
    }
}
