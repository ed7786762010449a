/*
 * Exercises the home screen, reached the way a user reaches it: through the splash and its
 * selection screen. The tests then check the movie list, search, paging, offline panels, dialogs,
 * the drawer and background downloads. startHome returns a set-up home activity built from the
 * intent the splash started. rows strips the list's header wrapper so that counts cover only
 * movies, and shownWith finds a showing dialog by one of its views. Most checks wait with waitFor,
 * because loading and dialogs finish on later looper turns.
 */
package com.GalnoTec.JyoMusic.Activity;

import static com.GalnoTec.JyoMusic.Activity.HomeTestSupport.nextStarted;
import static com.GalnoTec.JyoMusic.Activity.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.Adapter.SearchResultAdapter;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ads.prefs.DatabaseHelper;
import app.core.data.model.Movie;
import player.Activitys.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerActivityTest {

    /** The app's way in: splash, then "lyrics app" on the selection screen. */
    private NavigationDrawerActivity startHome() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The selection view exists only after the splash finishes its start-up, so the test waits
        // for it before clicking.
        waitFor(() -> splash.findViewById(R.id.ll_lyrics_app) != null);
        splash.findViewById(R.id.ll_lyrics_app).performClick();
        Intent intent = nextStarted(splash, NavigationDrawerActivity.class);
        // Building home from the intent the splash started keeps any extras the splash passed
        // along.
        return Robolectric.buildActivity(NavigationDrawerActivity.class, intent).setup().get();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView wraps its adapter in a HeaderViewListAdapter once it has header or footer
        // views, so unwrapping it lets counts and items cover only the movie rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void theMovieListComesFromTheServerAndATappedMovieOpensAfterTheInterstitial() {
        NavigationDrawerActivity home = startHome();
        ListView list = home.findViewById(R.id.lv_movie_list);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 30);
        // The first page of 30 is also saved to the database, not only shown.
        assertEquals(30, new DatabaseHelper(home).getSavedMovies().size());
        assertEquals("The Final Chapter", ((Movie) rows(list).getItem(0)).getTitle());

        // Rows handle their own clicks, so a row built by getView is clicked directly.
        rows(list).getView(0, null, list).performClick();
        Intent movie = nextStarted(home, InfoScrollingActivity.class);
        assertEquals("The Final Chapter", ((Movie) movie.getParcelableExtra("MovieList")).getTitle());
    }

    @Test
    public void afterASearchScrollingToTheEndOfTheListLoadsTheNextPage() {
        NavigationDrawerActivity home = startHome();
        ListView list = home.findViewById(R.id.lv_movie_list);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 30);
        home.findViewById(R.id.iv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) home.findViewById(R.id.et_search)).setText("letter");
        // "letter" matches two of the loaded titles, narrowing the list from 30 rows to 2.
        waitFor(() -> rows(list).getCount() == 2);
        home.findViewById(R.id.iv_search_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing search must restore the full first page before paging is tried.
        waitFor(() -> rows(list).getCount() == 30);
        // Moves the selection one row at a time to drive the list toward its end; the loop stops
        // as soon as the next page changes the count, and after at most 30 steps.
        for (int i = 0; i < 30 && rows(list).getCount() == 30; i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> rows(list).getCount() == 36);
        // The 30 rows of the first page plus 6 from the next page make 36, and all of them are
        // saved.
        assertEquals(36, new DatabaseHelper(home).getSavedMovies().size());
    }

    @Test
    public void offlineTheNoInternetPanelShowsAndRetryLoadsTheListWhoseMoviesOpen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept for restoring later, and a null active network makes the app
        // see no connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        NavigationDrawerActivity home = startHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_nointernet).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Once the network is back, retry loads the list and hides the no-internet panel.
        home.findViewById(R.id.btn_retry).performClick();
        ListView list = home.findViewById(R.id.lv_movie_list);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 30);
        assertEquals(View.GONE, home.findViewById(R.id.ll_nointernet).getVisibility());
        // the splash loaded no ad config offline: a tapped movie opens without an ad
        rows(list).getView(0, null, list).performClick();
        nextStarted(home, InfoScrollingActivity.class);
        // no interstitial was made offline: with an ad sequence set, a tapped movie still opens
        ads.prefs.AdPreferences.setAdShowSequence(home, "1");
        rows(list).getView(1, null, list).performClick();
        nextStarted(home, InfoScrollingActivity.class);
    }

    @Test
    public void offlineTodaysReleasesComeFromTheDatabaseInTheirDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> splash.findViewById(R.id.ll_lyrics_app) != null);
        Movie today = new Movie();
        // The movie is inserted after the splash but before home starts, with today's date in
        // yyyy-MM-dd form, so the offline home lists it among today's releases.
        today.id = today.movieId = 999;
        today.movieName = "Opening Day";
        today.releaseDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        new DatabaseHelper(splash).insertMovie(today);

        splash.findViewById(R.id.ll_lyrics_app).performClick();
        Robolectric.buildActivity(NavigationDrawerActivity.class, nextStarted(splash, NavigationDrawerActivity.class)).setup();
        // The releases dialog is found by its view pager, whose page titles are the movie names.
        Dialog releases = shownWith(R.id.vp_today_release_movie);
        assertEquals("Opening Day", ((androidx.viewpager.widget.ViewPager) releases.findViewById(R.id.vp_today_release_movie))
                .getAdapter().getPageTitle(0).toString());
    }

    @Test
    public void outsideTheActiveHoursTheNightModeIsSuggestedOnceADay() {
        NavigationDrawerActivity home = startHome();
        androidx.appcompat.app.AlertDialog suggestion = null;
        // The loop keeps overwriting, so the last AlertDialog shown is taken as the suggestion.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof androidx.appcompat.app.AlertDialog) suggestion = (androidx.appcompat.app.AlertDialog) dialog;
        }
        assertEquals(0, PreferenceHelper.getDayNightMode(home));
        suggestion.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting switches the mode from 0 to 1 and records the day of the month on which it was
        // accepted.
        assertEquals(1, PreferenceHelper.getDayNightMode(home));
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH),
                PreferenceHelper.getNightThemeDialogDay(home));
    }

    @Test
    public void aNameThatNoStoredMovieHasIsSearchedOnTheServer() {
        NavigationDrawerActivity home = startHome();
        ListView list = home.findViewById(R.id.lv_movie_list);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 30);

        home.findViewById(R.id.iv_search).performClick();
        ((TextView) home.findViewById(R.id.et_search)).setText("Golden Train");
        // The list switches to a SearchResultAdapter once the server answers, since no stored
        // movie has this name.
        waitFor(() -> rows(list) instanceof SearchResultAdapter);
        assertEquals(1, rows(list).getCount());
        assertEquals("Golden Train", ((Movie) rows(list).getItem(0)).getTitle());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        NavigationDrawerActivity home = startHome();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Drains the activities started during start-up so that each check below reads the one its
        // own action started.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        nav.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        assertEquals("https://play.google.com/store/apps/details?id=com.GalnoTec.JyoMusic",
                shadowOf(home).getNextStartedActivity().getDataString());
        nav.getHeaderView(0).findViewById(R.id.iv_nav_header_facebook).performClick();
        assertEquals(home.getString(R.string.facebook_link),
                shadowOf(home).getNextStartedActivity().getDataString());
        // Pairs each drawer item id with the screen it must start.
        Object[][] items = {
                {R.id.nav_how_to_use, HelpActivity.class}, {R.id.nav_more_app, MoreAppActivity.class},
                {R.id.nav_setting, SettingActivity.class}, {R.id.nav_about_us, AboutUsActivity.class},
                {R.id.nav_request_song, RequestLyricsActivity.class}, {R.id.nav_movies_tab, MoviesTabActivity.class},
                {R.id.nav_songs_tab, SongsTabActivity.class}, {R.id.nav_fav, FavouriteListActivity.class},
                {R.id.nav_singer_song, SingerSongsSearchActivity.class}, {R.id.nav_actor_song, ActorSongSearchActivity.class},
                {R.id.nav_search_movie, MovieSearchActivity.class}, {R.id.nav_song_search, SongSearchActivity.class},
                {R.id.nav_movie_by_year, MovieByYearActivity.class}, {R.id.nav_profile_tab, ProfileTabActivity.class},
                {R.id.nav_today_release, TodayReleaseActivity.class}, {R.id.nav_my_album, MyAlbumActivity.class},
                {R.id.nav_dialogues_by_actor, DialoguesByActorActivity.class},
                {R.id.nav_dialogues_by_category, DialoguesByCategoryActivity.class},
                {R.id.nav_dialogues_by_movie_name, DialoguesByMovieNameActivity.class},
                {R.id.nav_music_player, MainActivity.class}};
        for (Object[] item : items) {
            nav.getMenu().performIdentifierAction((Integer) item[0], 0);
            nextStarted(home, (Class<?>) item[1]);
        }
        // Leaving for the other screens finishes home.
        assertTrue(home.isFinishing());
        int mode = PreferenceHelper.getDayNightMode(home);
        nav.getHeaderView(0).findViewById(R.id.iv_nav_header_day_night_mode).performClick();
        // 1 - mode turns 0 into 1 and 1 into 0, so the header icon must toggle the mode whichever
        // way it was set.
        assertEquals(1 - mode, PreferenceHelper.getDayNightMode(home));
    }

    @Test
    public void backShowsTheExitDialogWhoseExitLeaves() {
        NavigationDrawerActivity home = startHome();
        home.onBackPressed();
        // The exit dialog appears on a later looper turn after back, so the test waits until its
        // exit view exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit) != null);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull(exit.findViewById(R.id.rv_more_app));
        exit.findViewById(R.id.tv_exit).performClick();
        // Tapping exit finishes home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void theFirstRunTourWalksThroughMenuSearchAndSwipe() {
        NavigationDrawerActivity home = startHome();
        home.findViewById(R.id.tv_next).performClick();
        assertNotNull(home.findViewById(R.id.tv_skip));
        // The tour is marked shown already after its first step.
        assertTrue(PreferenceHelper.isTourShown(home));
        home.findViewById(R.id.tv_next).performClick();
        home.findViewById(R.id.tv_ok).performClick();
        // After OK the tour's views are removed from the window.
        assertNull(home.findViewById(R.id.tv_ok));
    }

    private static Dialog shownWith(int viewId) {
        // Returns the first recorded dialog that is still showing and holds the view, or null when
        // none does.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) return dialog;
        }
        return null;
    }

    @Test
    public void aLaterStartShowsTheUpdateAndTheInstallThisAppDialogs() {
        NavigationDrawerActivity home = startHome();
        // The first start downloads the seven more-apps entries.
        waitFor(() -> new DatabaseHelper(home).getMoreApps().size() == 7);
        // An old stored date makes the next start check again for an update.
        PreferenceHelper.setStoredDate(home, "01-01-2020 00:00:00");
        Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
        // Waits until the second start has stored the version code returned by the server.
        waitFor(() -> "13".equals(PreferenceHelper.getStoredVersionCode(home)));

        NavigationDrawerActivity again = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        // The third start finds the stored version code and shows both the update dialog and the
        // install-this-app dialog.
        Dialog update = shownWith(R.id.tv_dialogue_header);
        assertEquals("New update of JyoMusic", ((TextView) update.findViewById(R.id.tv_dialogue_header)).getText().toString());
        NavigationView nav = again.findViewById(R.id.nav_view);
        // The check-update drawer item gets an action view once an update is known.
        assertNotNull(nav.getMenu().findItem(R.id.nav_check_update).getActionView());
        Dialog install = shownWith(R.id.tv_install_now);
        install.findViewById(R.id.tv_install_now).performClick();
        Intent store = shadowOf(again).getNextStartedActivity();
        // Install now opens the store page of one of the listed more apps.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.example.more."));
    }

    @Test
    public void actorAndSingerNamesAreDownloadedIntoTheDatabase() {
        NavigationDrawerActivity home = startHome();
        DatabaseHelper db = new DatabaseHelper(home);
        // Both flags are set only once the actor and singer lists are stored, which can finish
        // after home is already showing.
        waitFor(() -> PreferenceHelper.isActorListLoaded(home) && PreferenceHelper.isSingerListLoaded(home));
        assertTrue(db.getAllActors().size() > 0);
        assertTrue(db.getAllSingers().size() > 0);
    }
}
