/*
 * Opens the singer profile through the Singer_name extra. With a network, the profile is fetched,
 * and both the songs link and the birthday card menu item must start their screens with the same
 * name. With no network, a singer inserted into the local database supplies the birth header and
 * the description shown.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.GalnoTec.JyoMusic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.prefs.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class SingerProfileActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The tables must exist before the activity reads or stores profiles.
        ProfileTestSupport.setUpDatabase();
    }

    private SingerProfileActivity open(String name) {
        Intent intent = new Intent(app, SingerProfileActivity.class).putExtra("Singer_name", name);
        return Robolectric.buildActivity(SingerProfileActivity.class, intent).setup().get();
    }

    @Test
    public void fetchesTheProfileAndOpensTheSingersSongsAndBirthdayCard() {
        SingerProfileActivity activity = open("Sunidhi Rai");
        // The biography stays empty until the fetch answers, so a non-empty biography signals that
        // loading is done.
        ProfileTestSupport.waitFor(() -> activity.tv_biography.getText().length() > 0);
        assertEquals("Sunidhi Rai", activity.toolbar.getTitle().toString());
        assertEquals("Songs by Sunidhi Rai", activity.tv_songs.getText().toString());

        ProfileTestSupport.click(activity.tv_songs);
        Intent songs = shadowOf(app).getNextStartedActivity();
        assertEquals(SingerSongsSearchActivity.class.getName(), songs.getComponent().getClassName());
        assertEquals("Sunidhi Rai", songs.getStringExtra("Singer_name"));

        shadowOf(activity).clickMenuItem(R.id.birthday_card);
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(BirthdayCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("Sunidhi Rai", card.getStringExtra("name"));
    }

    @Test
    public void deceasedSingerFromTheCacheShowsYearsFromBirthToDeath() {
        // Inserted with a month-first birth date, a description and a month-first death date;
        // every other field is left empty.
        new DatabaseHelper(app).insertSinger(90, "Singer", "Lata Sen", "Female", "", "", "", "",
                "09/28/1929", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "A singer.", "02/06/2022", "", "");
        // Clearing the active network makes the activity fall back to the stored record.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SingerProfileActivity activity = open("Lata Sen");
        // The birth date comes back day-first with a year count. The expected 93 equals the death
        // year minus the birth year, not the 92 full years between the two dates.
        assertEquals("28-09-1929 (93 year)", activity.tv_born_header.getText().toString());
        assertEquals("A singer.", activity.tv_description.getText().toString());
    }
}
