/*
 * Starts the favourites screen over fresh tables holding two favourite songs, checks both are
 * listed, opens the search panel and filters by artist until one row remains, then clicks that row
 * and expects the lyrics screen with that song. A second test without favourites expects the empty
 * panel. Table setup and song building are reused from the lyrics screen's test.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.data.model.Song;
import ads.prefs.DatabaseHelper;

/** The favourites screen as the drawer starts it: lists, filters and opens favourite songs. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteListActivityTest {

    @Test
    public void listsFiltersAndOpensFavourites() throws Exception {
        LyricsScrollingActivityTest.setUpDatabase();
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper db = new DatabaseHelper(app);
        // Two favourites with different artists, so filtering by one artist leaves exactly one
        // row.
        db.setFavouriteSong(LyricsScrollingActivityTest.song(9201, "Morning Light", "Singer A"), true);
        db.setFavouriteSong(LyricsScrollingActivityTest.song(9202, "Night Road", "Singer B"), true);

        FavouriteListActivity activity = Robolectric.buildActivity(FavouriteListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_song_activity);
        assertEquals(2, list.getAdapter().getCount());
        // The no-data panel stays hidden while favourites exist.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_nodata).getVisibility());

        activity.findViewById(R.id.iv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search).getVisibility());
        ((EditText) activity.findViewById(R.id.et_search)).setText("Singer B");
        // The test polls until the filtered adapter shows one row instead of asserting right after
        // the text changes.
        LyricsScrollingActivityTest.waitFor(() -> list.getAdapter().getCount() == 1);

        // The shadow list creates its child views so the first row's inner layout can be clicked.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.ll_main_single_raw).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LyricsScrollingActivity.class.getName(), started.getComponent().getClassName());
        Song opened = started.getParcelableExtra("SongList");
        // The parcelled song must be the one matching "Singer B", id 9202.
        assertEquals(9202, opened.songId);
    }

    @Test
    public void showsEmptyPanelWithoutFavourites() throws Exception {
        // Only the tables are created and no favourite is stored, so the list is empty.
        LyricsScrollingActivityTest.setUpDatabase();
        FavouriteListActivity activity = Robolectric.buildActivity(FavouriteListActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_nodata).getVisibility());
    }
}
