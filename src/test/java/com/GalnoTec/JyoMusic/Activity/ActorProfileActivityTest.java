/*
 * Opens the actor profile screen through open, with a name and a notification flag, after
 * resetting the shared database. One test checks the profile text, that DatabaseHelper stores the
 * profile, and that the songs row opens the song search for that actor. Another checks the born
 * line for a deceased actor and the no-record view for an unknown name. The last checks that back
 * from a notification restarts the home screen as a new task.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.prefs.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ActorProfileActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ProfileTestSupport.setUpDatabase();
    }

    /**
     * isFromNotification decides where back leads, as the last test checks.
     */
    private ActorProfileActivity open(String name, boolean fromNotification) {
        Intent intent = new Intent(app, ActorProfileActivity.class).putExtra("Actor_name", name)
                .putExtra("isFromNotification", fromNotification);
        return Robolectric.buildActivity(ActorProfileActivity.class, intent).setup().get();
    }

    @Test
    public void fetchesTheProfileStoresItAndOpensTheActorsSongs() {
        ActorProfileActivity activity = open("Arjun Mehra", false);
        // A non-empty biography marks the end of loading, so the other fields are read only after
        // it appears.
        ProfileTestSupport.waitFor(() -> activity.tv_biography.getText().length() > 0);

        assertEquals("Arjun Mehra", activity.toolbar.getTitle().toString());
        // The born line shows the date day first, followed by a bracketed age that changes with
        // the current date, so only the prefix is compared.
        assertTrue(activity.tv_born_header.getText().toString().startsWith("14-05-1978 ("));
        assertEquals(View.VISIBLE, activity.tr_debut_movie.getVisibility());
        assertTrue(activity.tv_debut_movie.getText().toString().endsWith("Monsoon Letters"));
        assertNotNull(new DatabaseHelper(app).getActorByName("Arjun Mehra"));

        ProfileTestSupport.click(activity.ll_songs);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActorSongSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Arjun Mehra", next.getStringExtra("Actor_name"));
    }

    @Test
    public void deceasedActorShowsTheYearsLivedAndAnUnknownNameShowsNoRecord() {
        ActorProfileActivity activity = open("Dev Malhotra", false);
        ProfileTestSupport.waitFor(() -> activity.tv_biography.getText().length() > 0);
        // For a deceased actor the bracketed figure is fixed, so the whole line is compared.
        assertEquals("17-01-1955 (64 year)", activity.tv_born_header.getText().toString());

        ActorProfileActivity unknown = open("Nobody Known", false);
        // An unknown name ends with the no-record view shown and the info block hidden.
        ProfileTestSupport.waitFor(() -> unknown.ll_no_record.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unknown.ll_info.getVisibility());
    }

    @Test
    public void backFromTheNotificationGoesHomeInANewTask() {
        ActorProfileActivity activity = open("Arjun Mehra", true);
        activity.onBackPressed();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NavigationDrawerActivity.class.getName(), next.getComponent().getClassName());
        // Masks the flags so only these two are compared, leaving any others free.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(activity.isFinishing());
    }
}
