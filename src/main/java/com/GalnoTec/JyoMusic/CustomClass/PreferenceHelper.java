package com.GalnoTec.JyoMusic.CustomClass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and small stored states, kept in the "jyomusic_settings" preferences (the ad
 * settings live apart, in AdPreferences). A getter and a setter of one value share one key, also
 * where their names differ. Values that two screens kept under one name have their own keys:
 * the 90's list's first-launch flag (isOldMoviesFirstLaunch), the singer list's sync time
 * (getSingerSyncTime, text), the actor name list (isActorListLoaded, apart from the actor
 * song-count list's isActorDataLoaded) and the dialogue actor list's date (setDialoguesUpdateDate /
 * getDialoguesUpdateDate, apart from the actor song-count list's getLastUpdateDate).
 */
public class PreferenceHelper {

    private static final String PREFS_NAME = "jyomusic_settings";

    /** Opens the settings; every accessor also does this on first use. */
    public static void initialize(Context context) {
        getPrefs(context);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // Whether DbSetupTask has run.

    public static boolean isDbSetupDone(Context context) {
        return getPrefs(context).getBoolean("db_setup_done", false);
    }

    public static void setDatabaseReady(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("db_setup_done", value).apply();
    }

    // Whether the notification service runs.

    public static boolean isNotificationEnabled(Context context) {
        return getPrefs(context).getBoolean("notification_enabled", true);
    }

    public static void setNotificationEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("notification_enabled", value).apply();
    }

    // Whether the daily alarm is scheduled.

    public static boolean isDailyAlarmOn(Context context) {
        return getPrefs(context).getBoolean("daily_alarm_on", true);
    }

    public static void setDailyAlarmOn(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("daily_alarm_on", value).apply();
    }

    // Whether the birthday reminder is on.

    public static boolean isReminderOn(Context context) {
        return getPrefs(context).getBoolean("reminder_on", false);
    }

    public static void setReminderOn(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("reminder_on", value).apply();
    }

    // Whether the user has bought the ad-free version. Nothing in the app sets it.

    public static boolean isPremiumUser(Context context) {
        return getPrefs(context).getBoolean("premium_user", false);
    }

    // The app version the settings were last migrated to.

    public static int getSavedVersion(Context context) {
        return getPrefs(context).getInt("saved_version", 0);
    }

    public static void setSavedVersion(Context context, int value) {
        getPrefs(context).edit().putInt("saved_version", value).apply();
    }

    // Whether a settings migration is still due.

    public static void setUpdateRequired(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("update_required", value).apply();
    }

    // Whether the home screen's tour has been shown.

    public static boolean isTourShown(Context context) {
        return getPrefs(context).getBoolean("tour_shown", false);
    }

    public static void setTourCompleted(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("tour_shown", value).apply();
    }

    // Whether the home movie list has not yet seeded its TBL_SETTING row (1).

    public static boolean isFirstLaunch(Context context) {
        return getPrefs(context).getBoolean("first_launch", true);
    }

    public static void setFirstLaunch(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("first_launch", value).apply();
    }

    // Whether the 90's movie list has not yet seeded its TBL_SETTING row (2).

    public static boolean isOldMoviesFirstLaunch(Context context) {
        return getPrefs(context).getBoolean("old_movies_first_launch", true);
    }

    public static void setOldMoviesFirstLaunch(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("old_movies_first_launch", value).apply();
    }

    // When the app version was last checked, "dd-MM-yyy HH:mm:ss".

    public static String getStoredDate(Context context) {
        return getPrefs(context).getString("stored_date", "");
    }

    public static void setStoredDate(Context context, String value) {
        getPrefs(context).edit().putString("stored_date", value).apply();
    }

    // The newest version code the server announced.

    public static String getStoredVersionCode(Context context) {
        return getPrefs(context).getString("stored_version_code", "");
    }

    public static void setStoredVersionCode(Context context, String value) {
        getPrefs(context).edit().putString("stored_version_code", value).apply();
    }

    // Whether the update dialog should be shown.

    public static boolean isUpdateAvailable(Context context) {
        return getPrefs(context).getBoolean("update_available", false);
    }

    public static void setUpdateAvailable(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("update_available", value).apply();
    }

    // What the newest version changes.

    public static String getUpdateDescription(Context context) {
        return getPrefs(context).getString("update_description", "");
    }

    public static void setUpdateDescription(Context context, String value) {
        getPrefs(context).edit().putString("update_description", value).apply();
    }

    // The store link the server gave for rating and updating; "" when none.

    public static String getCustomRateLink(Context context) {
        return getPrefs(context).getString("custom_rate_link", "");
    }

    public static void setCustomRateLink(Context context, String value) {
        getPrefs(context).edit().putString("custom_rate_link", value).apply();
    }

    // Day/night mode: 1 night (dark), 0 day.

    public static int getDayNightMode(Context context) {
        return getPrefs(context).getInt("day_night_mode", 0);
    }

    public static void setDayNightMode(Context context, int value) {
        getPrefs(context).edit().putInt("day_night_mode", value).apply();
    }

    // The day of the month the theme suggestion was last shown.

    public static int getThemeDialogDay(Context context) {
        return getPrefs(context).getInt("theme_dialog_day", 0);
    }

    public static void setThemeDialogDay(Context context, int value) {
        getPrefs(context).edit().putInt("theme_dialog_day", value).apply();
    }

    // The day of the month the night mode suggestion was last shown.

    public static int getNightThemeDialogDay(Context context) {
        return getPrefs(context).getInt("night_theme_dialog_day", 0);
    }

    public static void setNightThemeDialogDay(Context context, int value) {
        getPrefs(context).edit().putInt("night_theme_dialog_day", value).apply();
    }

    // After how many days the movie lists are fetched again.

    public static long getRefreshIntervalDays(Context context) {
        return getPrefs(context).getLong("refresh_interval_days", 1L);
    }

    public static void setRefreshIntervalDays(Context context, long value) {
        getPrefs(context).edit().putLong("refresh_interval_days", value).apply();
    }

    // When today's releases were last fetched (ms).

    public static long getLastSyncTime(Context context) {
        return getPrefs(context).getLong("last_sync_time", 0L);
    }

    public static void setLastSyncTime(Context context, long value) {
        getPrefs(context).edit().putLong("last_sync_time", value).apply();
    }

    // When the singer song-count list was last fetched, "dd-MM-yyy HH:mm:ss".

    public static String getSingerSyncTime(Context context) {
        return getPrefs(context).getString("singer_sync_time", "");
    }

    public static void setSingerSyncTime(Context context, String value) {
        getPrefs(context).edit().putString("singer_sync_time", value).apply();
    }

    // Whether the actor song-count list (TBL_ALL_NAME, "Actor") is complete.

    public static boolean isActorDataLoaded(Context context) {
        return getPrefs(context).getBoolean("actor_data_loaded", false);
    }

    public static void setActorDataLoaded(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("actor_data_loaded", value).apply();
    }

    // Whether the actor name list (TBL_ACTOR_PROFILE) is complete.

    public static boolean isActorListLoaded(Context context) {
        return getPrefs(context).getBoolean("actor_list_loaded", false);
    }

    public static void setActorListLoaded(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("actor_list_loaded", value).apply();
    }

    // Whether the singer name list (TBL_SINGER_PROFILE) is complete.

    public static boolean isSingerListLoaded(Context context) {
        return getPrefs(context).getBoolean("singer_list_loaded", false);
    }

    public static void setSingerListLoaded(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("singer_list_loaded", value).apply();
    }

    // The chosen colour theme, 0..5.

    public static int getSavedTheme(Context context) {
        return getPrefs(context).getInt("saved_theme", 0);
    }

    public static void saveTheme(Context context, int value) {
        getPrefs(context).edit().putInt("saved_theme", value).apply();
    }

    // Index into R.array.time_key_to: the hour the night suggestion starts.

    public static int getToIndex(Context context) {
        return getPrefs(context).getInt("night_to_index", 0);
    }

    public static void setToIndex(Context context, int value) {
        getPrefs(context).edit().putInt("night_to_index", value).apply();
    }

    // Index into R.array.time_key_from: the hour the night suggestion ends.

    public static int getFromIndex(Context context) {
        return getPrefs(context).getInt("night_from_index", 0);
    }

    public static void setFromIndex(Context context, int value) {
        getPrefs(context).edit().putInt("night_from_index", value).apply();
    }

    // The movie position the background dialogue sync has reached.

    public static int getDialogOffset(Context context) {
        return getPrefs(context).getInt("dialog_offset", 0);
    }

    public static void setDialogOffset(Context context, int value) {
        getPrefs(context).edit().putInt("dialog_offset", value).apply();
    }

    // The movie position the background song sync has reached.

    public static int getSongOffset(Context context) {
        return getPrefs(context).getInt("song_offset", 0);
    }

    public static void setSongOffset(Context context, int value) {
        getPrefs(context).edit().putInt("song_offset", value).apply();
    }

    // Whether the background sync has fetched every movie's dialogues.

    public static void setDialogsSynced(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("dialogs_synced", value).apply();
    }

    // Whether the background sync has fetched every movie's songs.

    public static void setSongsSynced(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("songs_synced", value).apply();
    }

    // Whether the background sync has fetched every movie.

    public static void setMoviesSynced(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("movies_synced", value).apply();
    }

    // Whether the singer song-count list is complete.

    public static boolean getSyncStatus(Context context) {
        return getPrefs(context).getBoolean("singer_sync_status", false);
    }

    public static void setSyncStatus(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("singer_sync_status", value).apply();
    }

    // Whether the dialogue actor list (TBL_ALL_NAME, "ActorByDialogues") is complete.

    public static boolean isDialogueActorsCached(Context context) {
        return getPrefs(context).getBoolean("dialogue_actors_cached", false);
    }

    public static void setDialogueActorsCached(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("dialogue_actors_cached", value).apply();
    }

    // When the actor song-count list was last fetched, "dd-MM-yyy HH:mm:ss".

    public static String getLastUpdateDate(Context context) {
        return getPrefs(context).getString("last_update_date", "");
    }

    public static void setLastUpdateDate(Context context, String value) {
        getPrefs(context).edit().putString("last_update_date", value).apply();
    }

    // When the dialogue actor list was last fetched, "dd-MM-yyy HH:mm:ss".

    public static String getDialoguesUpdateDate(Context context) {
        return getPrefs(context).getString("dialogues_update_date", "");
    }

    public static void setDialoguesUpdateDate(Context context, String value) {
        getPrefs(context).edit().putString("dialogues_update_date", value).apply();
    }

}
