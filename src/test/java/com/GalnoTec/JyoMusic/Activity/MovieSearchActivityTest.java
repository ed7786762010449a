/*
 * Checks the movie search screen. A typed query is sent when the search icon is tapped, and
 * tapping the first result opens the details screen with that movie as a parcelable extra. A query
 * that matches nothing empties the list and shows the no-record text.
 */
package com.GalnoTec.JyoMusic.Activity;

import static com.GalnoTec.JyoMusic.Activity.MoviesTestSupport.click;
import static com.GalnoTec.JyoMusic.Activity.MoviesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.data.model.Movie;

@RunWith(RobolectricTestRunner.class)
public class MovieSearchActivityTest {

    @Test
    public void aQueryIsSearchedOnTheServerAndAResultOpensTheMovie() {
        MovieSearchActivity activity = Robolectric.buildActivity(MovieSearchActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_movie_search);
        ((EditText) activity.findViewById(R.id.et_search)).setText("river");
        click(activity.findViewById(R.id.iv_search));
        // River Empire (1996) and River Bridge (2007), newest first
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // getView builds the first row, which handles its own click; with newest first, that row
        // is the later of the two matches.
        click(list.getAdapter().getView(0, null, list));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoScrollingActivity.class.getName(), details.getComponent().getClassName());
        // The chosen movie travels to the details screen under the "MovieList" key.
        assertEquals("River Bridge", ((Movie) details.getParcelableExtra("MovieList")).getTitle());

        ((EditText) activity.findViewById(R.id.et_search)).setText("no such film");
        click(activity.findViewById(R.id.iv_search));
        // The empty answer must clear the two earlier results before the no-record text is
        // checked.
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_record).getVisibility());
    }
}
