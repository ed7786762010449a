/*
 * Robolectric tests for the two-page birthday screen, reading the database prepared by the profile
 * support class before each test. store writes an actor whose birth date is the given calendar's
 * month and day in 1980. The first test stores one birthday today and one two months ahead. It
 * checks the first page's header, row and age text, the card the cake icon launches, and the later
 * person on the second page. The second test fires the daily alarm and taps its notification. It
 * builds this screen from the started intent, then opens each profile from its row.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Service.DailyAlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.prefs.DatabaseHelper;
import app.core.common.model.Actor;
import app.core.common.model.SingerModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UpcomingBirthdayTabActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ProfileTestSupport.setUpDatabase();
    }

    private void store(int id, String name, Calendar birthday) {
        Actor actor = new Actor();
        actor.actorID = id;
        actor.fullName = name;
        // The pattern MM/dd/ gives e.g. 03/08/ for 8 March, and appending the year gives
        // 03/08/1980.
        actor.dateOfBirth = new SimpleDateFormat("MM/dd/").format(birthday.getTime()) + "1980";
        new DatabaseHelper(app).insertActor(actor);
    }

    @Test
    public void todaysBirthdayIsListedAndItsCakeOpensTheCard() {
        store(1, "Today Person", Calendar.getInstance());
        Calendar later = Calendar.getInstance();
        // Two months ahead can never share today's day and month, so this person belongs on the
        // upcoming page only.
        later.add(Calendar.MONTH, 2);
        store(2, "Later Person", later);

        UpcomingBirthdayTabActivity activity = Robolectric.buildActivity(UpcomingBirthdayTabActivity.class,
                new Intent(app, UpcomingBirthdayTabActivity.class)).setup().get();
        RecyclerView today = activity.viewPager.getChildAt(0).findViewById(R.id.rv_birthday);
        // The page loads asynchronously; two children means a header row at index 0 and the one
        // person at index 1.
        ProfileTestSupport.waitFor(() -> today.getChildCount() == 2);
        assertEquals("Today", ((TextView) today.getChildAt(0).findViewById(R.id.tv_header)).getText().toString());
        View row = today.getChildAt(1);
        assertEquals("Today Person", ((TextView) row.findViewById(R.id.tv_single_raw)).getText().toString());
        // The age is the current year minus 1980; e.g. in a year 45 after 1980 the text is (45
        // year).
        assertEquals("(" + (Calendar.getInstance().get(Calendar.YEAR) - 1980) + " year)",
                ((TextView) row.findViewById(R.id.tv_age)).getText().toString());

        ProfileTestSupport.click(row.findViewById(R.id.iv_actor));
        // Only the started intent is inspected; the card screen itself is never built.
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(BirthdayCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("Today Person", card.getStringExtra("name"));

        RecyclerView upcoming = activity.viewPager.getChildAt(1).findViewById(R.id.rv_birthday);
        // The second page fills asynchronously, and the wait needs a second child because the
        // asserted row sits at index 1.
        ProfileTestSupport.waitFor(() -> upcoming.getChildCount() > 1);
        assertEquals("Later Person", ((TextView) upcoming.getChildAt(1).findViewById(R.id.tv_single_raw)).getText().toString());
    }

    @Test
    public void theNotificationForAnActorAndASingerBornTodayListsBothEachOpeningItsProfile() throws Exception {
        store(1, "Rohan Kapadia", Calendar.getInstance());
        SingerModel singer = new SingerModel();
        singer.singerId = 3;
        singer.singerName = "Kiran Dastidar";
        // The singer's birth date is today's month and day in 1990, in the same MM/dd/yyyy form
        // the actor uses.
        singer.dateOfBirth = new SimpleDateFormat("MM/dd/").format(new java.util.Date()) + "1990";
        new DatabaseHelper(app).insertSinger(singer);
        PreferenceHelper.setReminderOn(app, true);
        // The explicit intent targets the receiver, and idling the main looper delivers it before
        // notifications are read.
        app.sendBroadcast(new Intent(app, DailyAlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        // Building the screen from the intent the notification started checks that the
        // notification leads here with usable extras.
        UpcomingBirthdayTabActivity activity = Robolectric.buildActivity(UpcomingBirthdayTabActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView today = activity.viewPager.getChildAt(0).findViewById(R.id.rv_birthday);
        // Three children are expected: a header, then the actor, then the singer, which is the
        // order the clicks on indexes 1 and 2 rely on.
        ProfileTestSupport.waitFor(() -> today.getChildCount() == 3);
        ProfileTestSupport.click(today.getChildAt(1));
        assertEquals("Rohan Kapadia", shadowOf(app).getNextStartedActivity().getStringExtra("Actor_name"));
        ProfileTestSupport.click(today.getChildAt(2));
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(SingerProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Kiran Dastidar", profile.getStringExtra("Singer_name"));
    }
}
