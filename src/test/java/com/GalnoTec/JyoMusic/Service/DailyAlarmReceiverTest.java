/*
 * Robolectric tests for the daily alarm receiver. Before each test the database setup task is run
 * to completion, a database helper is opened and reminders are switched on. Each test stores
 * people or movies dated today, fires the alarm through alarm() and inspects the notifications
 * posted. One birthday gives one notification that opens that actor's profile. Several people plus
 * a release give separate birthday and release notifications that open list screens. Turning
 * notifications off leaves none.
 */
package com.GalnoTec.JyoMusic.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import com.GalnoTec.JyoMusic.Activity.ActorProfileActivity;
import com.GalnoTec.JyoMusic.Activity.TodayReleaseActivity;
import com.GalnoTec.JyoMusic.Activity.UpcomingBirthdayTabActivity;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import ads.prefs.DatabaseHelper;
import app.core.common.model.Actor;
import app.core.common.model.SingerModel;
import app.core.data.model.Movie;
import app.sync.DbSetupTask;

/**
 * The daily alarm posts the day's notifications from the database; tapping one opens the screen
 * it names.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyAlarmReceiverTest {

    private Application app;
    private DatabaseHelper database;
    /**
     * Locale.US keeps the digits ASCII. Appending /yyyy gives the birth date form, and swapping
     * slashes for dashes gives the month-day end of a release date.
     */
    private final String today = new SimpleDateFormat("MM/dd", Locale.US).format(new Date());

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        final AtomicInteger done = new AtomicInteger();
        DbSetupTask setup = new DbSetupTask(app);
        setup.listener = done::incrementAndGet;
        setup.execute();
        // At most 200 polls of 50 ms, about ten seconds, running main-looper tasks so the setup
        // task's completion reaches the listener.
        for (int i = 0; i < 200 && done.get() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        database = new DatabaseHelper(app);
        // Reminders are on in every test; the last test turns off a separate notifications setting
        // instead.
        PreferenceHelper.setReminderOn(app, true);
    }

    @Test
    public void oneBirthdayTodayIsPostedAndOpensThatActorsProfile() throws Exception {
        Actor actor = new Actor();
        actor.actorId = 2;
        actor.actorName = "Kavya Rao";
        actor.dateOfBirth = today + "/1985";
        database.insertActor(actor);

        alarm();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        // With a single birthday, the content text is that person's name.
        assertEquals("Kavya Rao", shadowOf(posted.get(0)).getContentText().toString());
        posted.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActorProfileActivity.class.getName(), opened.getComponent().getClassName());
        // The profile is opened with a flag marking that it came from a notification.
        assertTrue(opened.getBooleanExtra("isFromNotification", false));
        // Building the profile from the tapped intent checks that its extras are enough to show
        // the name in the toolbar.
        ActorProfileActivity profile = Robolectric.buildActivity(ActorProfileActivity.class, opened).setup().get();
        assertEquals("Kavya Rao", ((Toolbar) profile.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void severalBirthdaysOpenTheUpcomingBirthdaysAndTodaysReleasesAreNamed() throws Exception {
        Actor actor = new Actor();
        actor.actorId = 1;
        actor.actorName = "Arjun Mehra";
        actor.dateOfBirth = today + "/1978";
        database.insertActor(actor);
        SingerModel singer = new SingerModel();
        singer.singerId = 3;
        singer.singerName = "Neha Bhatt";
        singer.dateOfBirth = today + "/1991";
        database.insertSinger(singer);
        Movie movie = new Movie();
        movie.movieId = 7;
        movie.movieName = "Paper Boats";
        // E.g. today 03/08 gives release date 2009-03-08.
        movie.releaseDate = "2009-" + today.replace('/', '-');
        database.insertMovie(movie.fillAliases());

        alarm();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both notifications are read by fixed ids, so the birthday and release notices are posted
        // separately.
        Notification birthdays = shadowOf(manager).getNotification(NotificationService.BIRTHDAY_ID);
        // With several birthdays the text joins the names with a comma and space, in the order
        // asserted here.
        assertEquals("Arjun Mehra, Neha Bhatt", shadowOf(birthdays).getContentText().toString());
        birthdays.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UpcomingBirthdayTabActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Notification releases = shadowOf(manager).getNotification(NotificationService.RELEASE_ID);
        // The release notification gives a count rather than the title.
        assertEquals("1 movie was released on this day", shadowOf(releases).getContentText().toString());
        releases.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TodayReleaseActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingIsPostedWhenNotificationsAreOff() {
        Actor actor = new Actor();
        actor.actorId = 2;
        actor.actorName = "Kavya Rao";
        actor.dateOfBirth = today + "/1985";
        database.insertActor(actor);
        PreferenceHelper.setNotificationEnabled(app, false);

        alarm();

        // size() is the number of posted notifications, which must be zero.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /** The alarm SplashScreenActivity schedules goes off. */
    private void alarm() {
        // The explicit intent reaches the receiver only when the main looper runs, which is why
        // idle follows.
        app.sendBroadcast(new Intent(app, DailyAlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
