/*
 * Drives the two-tab names screen against tables that ProfileTestSupport rebuilds before each
 * test. The first tab's list fills from the server. Tapping a row starts the actor profile with
 * that row's name and leaves actors stored in the database. Scrolling to the end repeatedly pulls
 * further pages until a preference marks the actor list as fully loaded.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.prefs.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ProfileTabActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test. It creates the tables the activity writes fetched names into, and
        // it resets the click debouncing flag so the row click below is not swallowed.
        ProfileTestSupport.setUpDatabase();
    }

    @Test
    public void actorNamesComeFromTheServerAndANameOpensItsProfile() {
        ProfileTabActivity activity = Robolectric.buildActivity(ProfileTabActivity.class,
                new Intent(app, ProfileTabActivity.class)).setup().get();
        // The pager's first child is the actors page. Its list stays empty until the network
        // answer is delivered on the main looper, so the test polls for an adapter with at least
        // one child.
        RecyclerView actors = activity.viewPager.getChildAt(0).findViewById(R.id.recycler_view);
        ProfileTestSupport.waitFor(() -> actors.getAdapter() != null && actors.getChildCount() > 0);

        TextView firstName = actors.getChildAt(0).findViewById(R.id.tv_single_raw);
        assertEquals("Anaya Singh", firstName.getText().toString());
        assertEquals("Actors", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Singers", activity.tabLayout.getTabAt(1).getText().toString());

        // Idling after the click lets the debounce re-enable message run in this test's looper, so
        // later tests can still click.
        ProfileTestSupport.click(actors.getChildAt(0));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActorProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Anaya Singh", next.getStringExtra("Actor_name"));
        assertTrue(new DatabaseHelper(app).getAllActors().size() > 0);
    }

    @Test
    public void pagingToTheEndMarksTheNameListsLoaded() {
        ProfileTabActivity activity = Robolectric.buildActivity(ProfileTabActivity.class,
                new Intent(app, ProfileTabActivity.class)).setup().get();
        RecyclerView actors = activity.viewPager.getChildAt(0).findViewById(R.id.recycler_view);
        ProfileTestSupport.waitFor(() -> actors.getAdapter() != null && actors.getChildCount() > 0);
        // Each pass scrolls to the current last item to ask for the next page. The loop stops
        // early once the loaded flag is set, and after 20 passes at most.
        for (int i = 0; i < 20 && !PreferenceHelper.isActorListLoaded(app); i++) {
            actors.scrollToPosition(actors.getAdapter().getItemCount() - 1);
            ProfileTestSupport.waitFor(() -> true);
        }
        ProfileTestSupport.waitFor(() -> PreferenceHelper.isActorListLoaded(app));
        // Once every page has been stored, the database is expected to hold 8 actors.
        assertEquals(8, new DatabaseHelper(app).getAllActors().size());
    }
}
