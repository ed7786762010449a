/*
 * Starts the debut movie screen with a movie name after the shared movie database setup. A title
 * the server knows makes the activity open the movie details with that movie and finish. An
 * unknown title leaves the activity open, showing the not-found text.
 */
package com.GalnoTec.JyoMusic.Activity;

import static com.GalnoTec.JyoMusic.Activity.MoviesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.GalnoTec.JyoMusic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.data.model.Movie;

@RunWith(RobolectricTestRunner.class)
public class DebutMovieActivityTest {

    @Before
    public void setUp() {
        MoviesTestSupport.setUpDatabase();
    }

    /**
     * Movie_name is the only extra the screen receives here.
     */
    private DebutMovieActivity start(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebutMovieActivity.class).putExtra("Movie_name", name);
        return Robolectric.buildActivity(DebutMovieActivity.class, intent).setup().get();
    }

    @Test
    public void theNamedMovieIsFoundOnTheServerAndShownInTheMovieDetails() {
        DebutMovieActivity activity = start("Monsoon Letters");
        // Finishing marks the hand-off to the details screen, so the started intent is read only
        // after it.
        waitUntil(activity::isFinishing);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoScrollingActivity.class.getName(), details.getComponent().getClassName());
        Movie movie = details.getParcelableExtra("MovieList");
        assertEquals("Monsoon Letters", movie.getTitle());
        assertEquals("1994-06-17", movie.getReleaseDate());
    }

    @Test
    public void aNameFoundNowhereIsSaidSo() {
        DebutMovieActivity activity = start("No Such Film");
        waitUntil(() -> activity.findViewById(R.id.tv_not_found).getVisibility() == View.VISIBLE);
        // On a miss the screen stays open instead of finishing.
        assertTrue(!activity.isFinishing());
    }
}
