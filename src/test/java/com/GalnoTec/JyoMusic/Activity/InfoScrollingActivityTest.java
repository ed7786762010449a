/*
 * Tests the movie detail screen, started with a parsed movie in its intent, over tables created
 * before each test. The main test checks the header fields formatted from the movie, that songs
 * and dialogues are fetched and stored, that two banners fill the bottom bar, that a song opens
 * the lyrics screen, and that the info tab reveals a share button and a wiki link. Another checks
 * that a favourite already stored for the movie does not stop the full song list from loading. The
 * last checks that a missing movie shows a panel whose button finishes the activity.
 */
package com.GalnoTec.JyoMusic.Activity;

import static com.GalnoTec.JyoMusic.Activity.MoviesTestSupport.click;
import static com.GalnoTec.JyoMusic.Activity.MoviesTestSupport.text;
import static com.GalnoTec.JyoMusic.Activity.MoviesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.prefs.AdPreferences;
import ads.prefs.DatabaseHelper;
import app.core.common.model.MovieParser;
import app.core.data.model.Movie;
import app.core.data.model.Song;

@RunWith(RobolectricTestRunner.class)
public class InfoScrollingActivityTest {

    @Before
    public void setUp() {
        // Each test starts from freshly created tables.
        MoviesTestSupport.setUpDatabase();
    }

    @Test
    public void showsTheMovieWithItsSongsInfoDialoguesShareAndWikiPage() throws Exception {
        // The movie is built by the same parser the app uses for server JSON, so the header shows
        // the parsed values.
        Movie movie = MovieParser.parse(new JSONObject("{\"MovieId\":7,\"MovieName\":\"Paper Boats\","
                + "\"ReleaseDate\":\"2009-03-08\",\"Genre\":\"Drama, Family\",\"ImdbRating\":\"8.5\","
                + "\"Actors\":\"Meera Kapoor\",\"Director\":\"P. Gill\",\"Wiki_Link\":\"http://127.0.0.1:8089/wiki/Paper_Boats\"}"));
        // AdMob first, then Facebook when AdMob fails (the stand-ins never fill)
        AdPreferences.setAdShowSequence(RuntimeEnvironment.getApplication(), "3");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InfoScrollingActivity.class).putExtra("MovieList", movie);
        // setup runs create, start and resume, so the screen starts its fetches before the
        // assertions.
        InfoScrollingActivity activity = Robolectric.buildActivity(InfoScrollingActivity.class, start).setup().get();
        View root = activity.getWindow().getDecorView();

        assertEquals("Paper Boats", ((CollapsingToolbarLayout) activity.findViewById(R.id.collaps_toolbar_layout)).getTitle().toString());
        // The release date "2009-03-08" appears as day, short month and year: "08 Mar, 2009".
        assertEquals("08 Mar, 2009", text(root, R.id.tv_header_year));
        // The comma-separated genre "Drama, Family" is shown with a bullet between its parts.
        assertEquals("Drama \u2022 Family", text(root, R.id.tv_genre));
        // The bare rating gets the "/10 Imdb Rating" suffix.
        assertEquals("8.5/10 Imdb Rating", text(root, R.id.tv_imdb_rating));
        TabLayout tabs = activity.findViewById(R.id.tl_info_scrolling);
        // Tab 0 holds the songs and tab 2 the dialogues; tab 1 is the info tab selected further
        // down.
        assertEquals("Songs", tabs.getTabAt(0).getText().toString());
        assertEquals("Dialogues", tabs.getTabAt(2).getText().toString());

        // songs and dialogues come from the server stand-in and are stored
        RecyclerView songs = activity.findViewById(R.id.rv_movie_songs);
        ListView dialogues = activity.findViewById(R.id.lv_movie_dialogues);
        // Both lists fill asynchronously, so the test polls until the server's answer for movie 7
        // gives two songs and one dialogue.
        waitUntil(() -> songs.getAdapter() != null && songs.getAdapter().getItemCount() == 2
                && dialogues.getAdapter() != null && dialogues.getAdapter().getCount() == 1);
        // The bottom banner container must reach two children once ad loading has settled.
        waitUntil(() -> ((ViewGroup) activity.findViewById(R.id.ll_banner_bottom)).getChildCount() == 2);
        DatabaseHelper database = new DatabaseHelper(activity);
        // The stored counts match the displayed ones, so the fetched songs and dialogues were
        // written to the database.
        assertEquals(2, database.getSongs(7).size());
        assertEquals(1, database.getDialogs(7).size());
        // RecyclerView creates view holders only after measure and layout, so the list is laid out
        // at 1080 by 1920 before position 0 is looked up.
        songs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        songs.layout(0, 0, 1080, 1920);
        click(songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_main_single_raw));
        Intent lyrics = shadowOf(activity).getNextStartedActivity();
        assertEquals(LyricsScrollingActivity.class.getName(), lyrics.getComponent().getClassName());
        // The lyrics intent carries the first song in the order the database returns them.
        assertEquals(database.getSongs(7).get(0).getTitle(), ((Song) lyrics.getParcelableExtra("SongList")).getTitle());

        // the Info tab shows the fields and the share button
        View share = activity.findViewById(R.id.fab_share);
        // The share button stays hidden on the songs tab and is shown only once the info tab is
        // selected.
        assertEquals(View.GONE, share.getVisibility());
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, share.getVisibility());
        // At least one info value row has text after selecting the info tab.
        assertTrue(text(activity.findViewById(R.id.ll_movie_info), R.id.tv_info_value).length() > 0);
        click(share);
        // Sharing goes through a chooser whose wrapped send intent carries text naming the movie.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Paper Boats"));

        // The wiki link opens an in-app web screen, passing the movie's link and name as extras.
        click(activity.findViewById(R.id.tv_wikipedia));
        Intent wiki = shadowOf(activity).getNextStartedActivity();
        assertEquals(WikiLinkActivity.class.getName(), wiki.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/wiki/Paper_Boats", wiki.getStringExtra("WikiLinkKey"));
        assertEquals("Paper Boats", wiki.getStringExtra("MovieWikiLinkKey"));
    }

    @Test
    public void withOneOfItsSongsStoredAsAFavouriteTheSongsTabListsAllOfThemFromTheServer() throws Exception {
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // A favourite song of movie 7 is stored first; the screen must still fetch both songs
        // rather than take the stored one as the whole list, and the favourite mark must survive
        // storing the fetched songs.
        database.setFavouriteSong(MovieParser.parseSong(new JSONObject("{\"SongId\":112,\"MovieId\":7,\"SongName\":\"Safar Re\"}")), true);
        Movie movie = MovieParser.parse(new JSONObject("{\"MovieId\":7,\"MovieName\":\"Paper Boats\"}"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InfoScrollingActivity.class).putExtra("MovieList", movie);
        InfoScrollingActivity activity = Robolectric.buildActivity(InfoScrollingActivity.class, start).setup().get();

        RecyclerView songs = activity.findViewById(R.id.rv_movie_songs);
        waitUntil(() -> songs.getAdapter() != null && songs.getAdapter().getItemCount() == 2);
        assertEquals(2, database.getSongs(7).size());
        assertTrue(database.isFavouriteSong(112));
    }

    @Test
    public void withoutAMovieShowsTheNoMoviePanelWhoseOkayLeaves() {
        // The intent carries no movie extra.
        InfoScrollingActivity activity = Robolectric.buildActivity(InfoScrollingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InfoScrollingActivity.class)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.coordinator_layout).getVisibility());
        // The okay button on the no-movie panel finishes the activity.
        click(activity.findViewById(R.id.btn_okay));
        assertTrue(activity.isFinishing());
    }
}
