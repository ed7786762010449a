package com.GalnoTec.JyoMusic.Activity;

import static com.GalnoTec.JyoMusic.Activity.MoviesTestSupport.click;
import static com.GalnoTec.JyoMusic.Activity.MoviesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.prefs.DatabaseHelper;
import app.core.data.model.Movie;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MoviesTabActivityTest {

    MoviesTabActivity activity;
    DatabaseHelper database;

    @Before
    public void setUp() {
        MoviesTestSupport.setUpDatabase();
    }

    private void start() {
        activity = Robolectric.buildActivity(MoviesTabActivity.class).setup().get();
        database = new DatabaseHelper(activity);
    }

    @Test
    public void calendarTabLoadsPagesFromTheServerAndTheSearchMenuFiltersIt() {
        start();
        RecyclerView list = activity.findViewById(R.id.rv_calendar_movie);
        // the first page (30 of the stand-in's 36 movies and the loading footer), then the next
        // one when the end of the list shows
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 31);
        list.scrollToPosition(30);
        waitUntil(() -> database.getSavedMovies().size() == 36 && list.getAdapter().getItemCount() == 37);
        assertEquals("The Final Chapter", database.getSavedMovies().get(0).getTitle());

        shadowOf(activity).clickMenuItem(R.id.action_search);
        View tab = (View) list.getParent().getParent();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_search).getVisibility());
        ((EditText) tab.findViewById(R.id.et_search)).setText("chapter");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoScrollingActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("The Final Chapter", ((Movie) details.getParcelableExtra("MovieList")).getTitle());
    }

    @Test
    public void calendarTabPagesAgainAfterAFailedPageAndRefreshesAfterTheLastPage() throws Exception {
        start();
        RecyclerView list = activity.findViewById(R.id.rv_calendar_movie);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 31);
        // the next page fails (nothing listens there); a later scroll asks for it again
        String server = Constant.SERVER_URL;
        Constant.SERVER_URL = "http://127.0.0.1:1/";
        list.scrollToPosition(30);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Constant.SERVER_URL = server;
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(30);
        waitUntil(() -> list.getAdapter().getItemCount() == 37);
        // past the last page the footer goes, and a swipe still reloads the list
        list.scrollToPosition(36);
        waitUntil(() -> list.getAdapter().getItemCount() == 36);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(activity.findViewById(R.id.swipe_refresh_calendar_movies))).onRefresh();
        waitUntil(() -> list.getAdapter() != shown && list.getAdapter().getItemCount() == 31);
    }

    @Test
    public void oldMoviesTabLoadsEvenAfterTheHomeListUsedItsFirstLaunchFlag() {
        // the home list seeds its own sync row and clears the shared flag first
        PreferenceHelper.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        start();
        ((ViewPager) activity.findViewById(R.id.vp_movies)).setCurrentItem(1);
        RecyclerView list = activity.findViewById(R.id.rv_old_movies);
        // the nine movies before 2000 under the loading footer; at the end of the list the next
        // page finds no more and the footer goes
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals(9, database.getOldMovies().size());
        assertTrue(database.getSyncDates(2).size() > 0);
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 9);

        shadowOf(activity).clickMenuItem(R.id.action_search);
        View tab = (View) list.getParent().getParent();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_search).getVisibility());
        ((EditText) tab.findViewById(R.id.et_search)).setText("river");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    /** Marks the stored 90's list as synced three days ago and opens its tab. */
    RecyclerView startWithStale90sList(DatabaseHelper stored) {
        Calendar lastSync = Calendar.getInstance();
        lastSync.add(Calendar.DATE, -3);
        stored.insertSyncDate(2, new SimpleDateFormat("dd-MM-yyy HH:mm:ss").format(lastSync.getTime()));
        PreferenceHelper.setOldMoviesFirstLaunch(RuntimeEnvironment.getApplication(), false);
        start();
        ((ViewPager) activity.findViewById(R.id.vp_movies)).setCurrentItem(1);
        return activity.findViewById(R.id.rv_old_movies);
    }

    @Test
    public void aStale90sListIsRefreshedFromTheServerKeepingEveryMovie() {
        DatabaseHelper stored = new DatabaseHelper(RuntimeEnvironment.getApplication());
        stored.insertOldMovie(1, "Old name", "", "", "", "", "1994", "", "", "", "", "", "", "", "", "", "", "", "", "");
        RecyclerView list = startWithStale90sList(stored);
        // older than the refresh interval: the newest 40 are merged into the stored list
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals(9, database.getOldMovies().size());
        assertEquals("Monsoon Letters", database.getOldMovies().get(8).getTitle());
    }

    @Test
    public void aStale90sListIsShownWhenTheFollowUpCheckFindsNoMoreMovies() {
        DatabaseHelper stored = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // 31 stored movies the server no longer lists: the boundary is not among the newest 40
        for (int i = 1; i <= 31; i++) {
            stored.insertOldMovie(1000 + i, "Stored " + i, "", "", "", "", "1994", "", "", "", "", "", "", "", "", "", "", "", "", "");
        }
        RecyclerView list = startWithStale90sList(stored);
        // the follow-up request finds no more: the stored list (one kept, nine new) is shown
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        assertEquals(10, database.getOldMovies().size());
    }
}
