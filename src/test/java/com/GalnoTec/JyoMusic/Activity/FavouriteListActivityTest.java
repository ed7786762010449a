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
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper db = new DatabaseHelper(app);
        db.setFavouriteSong(LyricsScrollingActivityTest.song(9201, "Morning Light", "Singer A"), true);
        db.setFavouriteSong(LyricsScrollingActivityTest.song(9202, "Night Road", "Singer B"), true);

        FavouriteListActivity activity = Robolectric.buildActivity(FavouriteListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_song_activity);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_nodata).getVisibility());

        activity.findViewById(R.id.iv_search).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search).getVisibility());
        ((EditText) activity.findViewById(R.id.et_search)).setText("Singer B");
        for (int i = 0; i < 100 && list.getAdapter().getCount() != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.ll_main_single_raw).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LyricsScrollingActivity.class.getName(), started.getComponent().getClassName());
        Song opened = started.getParcelableExtra("SongList");
        assertEquals(9202, opened.songId);
    }

    @Test
    public void showsEmptyPanelWithoutFavourites() {
        FavouriteListActivity activity = Robolectric.buildActivity(FavouriteListActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_nodata).getVisibility());
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
