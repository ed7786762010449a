/*
 * Builds up to two notifications from data already in the local database. postDailyNotifications
 * checks the preferences and calls postBirthdays and postReleases, which each collect the day's
 * matches and build an Intent. Both then use post() to create the channel and show the
 * notification. Each kind has a fixed id, so posting again replaces that kind's earlier
 * notification instead of adding one. As a service it does this once and stops.
 */
package com.GalnoTec.JyoMusic.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.GalnoTec.JyoMusic.Activity.ActorProfileActivity;
import com.GalnoTec.JyoMusic.Activity.SingerProfileActivity;
import com.GalnoTec.JyoMusic.Activity.TodayReleaseActivity;
import com.GalnoTec.JyoMusic.Activity.UpcomingBirthdayTabActivity;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ads.prefs.DatabaseHelper;
import app.core.common.model.Actor;
import app.core.common.model.SingerModel;

/**
 * Posts the day's notifications from the local database, when notifications are enabled:
 * - birthday reminder (isReminderOn): the actors and singers born on this day; one person opens
 *   their profile (with "isFromNotification"), several open the upcoming-birthdays screen;
 * - daily alarm (isDailyAlarmOn): the movies released on this day in earlier years, opening
 *   today's releases.
 * Started by SplashScreenActivity; DailyAlarmReceiver posts the same each day.
 */
public class NotificationService extends Service {

    static final String CHANNEL_ID = "daily";
    /**
     * Used both as the notification id and as the PendingIntent request code, so the birthday and
     * release intents never replace each other.
     */
    static final int BIRTHDAY_ID = 1;
    static final int RELEASE_ID = 2;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        postDailyNotifications(this);
        // The work finishes inside onStartCommand, so the service can stop right after.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void postDailyNotifications(Context context) {
        // When notifications are off, neither kind is checked.
        if (!PreferenceHelper.isNotificationEnabled(context)) {
            return;
        }
        DatabaseHelper database = new DatabaseHelper(context);
        if (PreferenceHelper.isReminderOn(context)) {
            postBirthdays(context, database);
        }
        if (PreferenceHelper.isDailyAlarmOn(context)) {
            postReleases(context, database);
        }
    }

    private static void postBirthdays(Context context, DatabaseHelper database) {
        // A stored birth date matches only when it begins with the two-digit month, a slash and
        // the two-digit day; Locale.US keeps the digits ASCII.
        String today = new SimpleDateFormat("MM/dd", Locale.US).format(new Date());
        ArrayList<String> actors = new ArrayList<String>();
        ArrayList<String> singers = new ArrayList<String>();
        for (Actor actor : database.getAllActors()) {
            // People without a birth date are skipped.
            if (actor.getBirthDate() != null && actor.getBirthDate().startsWith(today)) {
                actors.add(actor.getName());
            }
        }
        for (SingerModel singer : database.getAllSingers()) {
            if (singer.getDateOfBirth() != null && singer.getDateOfBirth().startsWith(today)) {
                singers.add(singer.getSingerName());
            }
        }
        Intent intent = new Intent();
        String text;
        // No match means no notification.
        if (actors.size() + singers.size() == 0) {
            return;
        } else if (actors.size() + singers.size() > 1) {
            intent.setClass(context, UpcomingBirthdayTabActivity.class);
            // From here the actors list holds both actors and singers.
            actors.addAll(singers);
            text = TextUtils.join(", ", actors);
        } else if (actors.size() == 1) {
            intent.setClass(context, ActorProfileActivity.class);
            intent.putExtra("Actor_name", actors.get(0));
            intent.putExtra("isFromNotification", true);
            text = actors.get(0);
        } else {
            intent.setClass(context, SingerProfileActivity.class);
            intent.putExtra("Singer_name", singers.get(0));
            intent.putExtra("isFromNotification", true);
            text = singers.get(0);
        }
        post(context, BIRTHDAY_ID, context.getString(R.string.notification_birthday_title), text, intent);
    }

    private static void postReleases(Context context, DatabaseHelper database) {
        // Releases are looked up by month and day joined with a dash, not the slash used for
        // birthdays. The year is left out, so releases from any year match.
        ArrayList<?> movies = database.getMoviesByDate(new SimpleDateFormat("MM-dd", Locale.US).format(new Date()));
        if (movies == null || movies.size() == 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, TodayReleaseActivity.class);
        // The count is passed twice: once to pick the plural form and once as the format argument.
        post(context, RELEASE_ID, context.getString(R.string.notification_release_title),
                context.getResources().getQuantityString(R.plurals.notification_release_text, movies.size(), movies.size()), intent);
    }

    private static void post(Context context, int id, String title, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; earlier versions ignore the channel id given to
        // the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The activity is started from a service or receiver context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with the same
        // request code, so a new birthday name takes the old one's place. FLAG_IMMUTABLE exists
        // from API 23.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The same id replaces this kind's previous notification; auto-cancel removes it once
        // tapped.
        manager.notify(id, builder.build());
    }
}
