/*
 * Robolectric tests for the list of movies released on a given day. Each test starts from the
 * movie database prepared by the shared support class. The first test opens the date picker from
 * the search icon and fires its date-set callback directly. It then waits for the list to fill,
 * narrows it with search text and taps retry. The second test stores three movies, removes the
 * active network and expects the list to show only the stored rows that match today's month and
 * day.
 */
package com.GalnoTec.JyoMusic.Activity;

import static com.GalnoTec.JyoMusic.Activity.MoviesTestSupport.click;
import static com.GalnoTec.JyoMusic.Activity.MoviesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.GalnoTec.JyoMusic.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ads.prefs.DatabaseHelper;
import app.core.common.model.MovieParser;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TodayReleaseActivityTest {

    @Before
    public void setUp() {
        MoviesTestSupport.setUpDatabase();
    }

    @Test
    public void aDatePickedInThePickerListsThatDaysReleasesOfEveryYearAndTheFilterNarrowsThem() {
        TodayReleaseActivity activity = Robolectric.buildActivity(TodayReleaseActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_movie_list);
        click(activity.findViewById(R.id.iv_search));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months start at 0, so 2 is March. The year 2030 is later than every listed
        // release, so matching goes by day and month only.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), 2030, 2, 8);
        // 8 March: the stand-in has releases in 1996, 2009 and 2022
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        ((EditText) activity.findViewById(R.id.et_search)).setText("paper");
        waitUntil(() -> list.getAdapter().getCount() == 1);

        // retry fetches the picked date again
        ListAdapter shown = list.getAdapter();
        click(activity.findViewById(R.id.btn_retry));
        waitUntil(() -> list.getAdapter() != shown && list.getAdapter().getCount() == 3);
    }

    @Test
    public void offlineTheStoredMoviesOfTodaysDayAndMonthAreListed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper database = new DatabaseHelper(context);
        Calendar day = Calendar.getInstance();
        // Two rows fall on today's month and day in different years; the third is moved one day
        // ahead, so exactly two are expected.
        store(database, 90, "1999", day);
        store(database, 91, "2021", day);
        day.add(Calendar.DATE, 1);
        store(database, 92, "2021", day);
        // With no active network the screen has to build its list from the stored rows.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        TodayReleaseActivity activity = Robolectric.buildActivity(TodayReleaseActivity.class).setup().get();
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_movie_list)).getAdapter().getCount());
    }

    private static void store(DatabaseHelper database, int id, String year, Calendar day) throws Exception {
        // Builds a yyyy-MM-dd date from the given year and the calendar's month and day, adding
        // one to the zero-based month; e.g. year 1999 on 8 March gives 1999-03-08.
        String date = String.format(Locale.US, "%s-%02d-%02d", year, day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        // The movie is built through the same JSON parser used for fetched data, so its fields are
        // filled the way a real response would fill them.
        database.insertMovie(MovieParser.parse(new JSONObject().put("MovieId", id).put("MovieName", "Movie " + id).put("ReleaseDate", date)));
    }
}
