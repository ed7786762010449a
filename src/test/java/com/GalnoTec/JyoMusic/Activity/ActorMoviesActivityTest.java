/*
 * Opens the actor's movie list with an actor-name extra after the shared database setup and waits
 * for the list adapter. It then checks that each listed movie names the actor in its lead role,
 * and that tapping the first movie opens the details screen with that same movie.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.data.model.Movie;

@RunWith(RobolectricTestRunner.class)
public class ActorMoviesActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ProfileTestSupport.setUpDatabase();
    }

    @Test
    public void listsTheActorsMoviesAndOpensOne() {
        ActorMoviesActivity activity = Robolectric.buildActivity(ActorMoviesActivity.class,
                new Intent(app, ActorMoviesActivity.class).putExtra("Actor_name", "Arjun Mehra")).setup().get();
        // Waits for the adapter to appear before reading the header and the movies list.
        ProfileTestSupport.waitFor(() -> activity.lv_movies.getAdapter() != null);
        assertEquals("Movies of Arjun Mehra", activity.tv_header.getText().toString());
        assertTrue(activity.movies.size() > 0);
        for (Movie movie : activity.movies) {
            assertTrue(movie.getLeadRole().contains("Arjun Mehra"));
        }

        // A null view with position 0 and id 0 is enough to reach the item click handler.
        activity.lv_movies.performItemClick(null, 0, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(InfoScrollingActivity.class.getName(), next.getComponent().getClassName());
        Movie movie = next.getParcelableExtra("MovieList");
        assertEquals(activity.movies.get(0).getTitle(), movie.getTitle());
    }
}
