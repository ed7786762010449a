/*
 * Drives the year screen end to end under Robolectric. After the schema is created, the test
 * filters the year grid by typing into the search box and taps the one year left. It then checks
 * that year's movie list on screen and in the database, and checks that back brings the grid back.
 */
package com.GalnoTec.JyoMusic.Activity;

import static com.GalnoTec.JyoMusic.Activity.MoviesTestSupport.click;
import static com.GalnoTec.JyoMusic.Activity.MoviesTestSupport.text;
import static com.GalnoTec.JyoMusic.Activity.MoviesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.prefs.DatabaseHelper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MovieByYearActivityTest {

    @Test
    public void aYearPickedFromTheFilteredGridListsItsMoviesAndBackReturnsToTheGrid() {
        MoviesTestSupport.setUpDatabase();
        MovieByYearActivity activity = Robolectric.buildActivity(MovieByYearActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView grid = activity.findViewById(R.id.rv_year);
        // The grid holds one entry per year, so the expected count is the current year minus 1929
        // and rises by one each calendar year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1929, grid.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.et_search)).setText("1996");
        // Filtering is applied on a later looper turn, so the test spins the looper until only the
        // typed year is left.
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        // Robolectric does not lay out the grid by itself, so without this measure and layout no
        // view holder exists and position 0 would be null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        click(grid.findViewHolderForAdapterPosition(0).itemView);

        assertEquals("1996 Movie List", text(root, R.id.tv_header_name));
        ListView movies = activity.findViewById(R.id.lv_year_movie_list);
        // the stand-in's two 1996 movies, fetched and stored
        waitUntil(() -> movies.getAdapter() != null && movies.getAdapter().getCount() == 2);
        // The fetched movies are also written to the database, so querying that year finds both of
        // them.
        assertEquals(2, new DatabaseHelper(activity).getMoviesByYear(1996).size());

        // Back closes the movie panel instead of the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_movie_list).getVisibility());
    }
}
