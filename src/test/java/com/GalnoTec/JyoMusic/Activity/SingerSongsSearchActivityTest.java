/*
 * Covers the screen that lists singers and then a singer's songs. In the first test, singer pages
 * load until the sync status preference is set, the search box narrows the adapter, and a tapped
 * singer's songs appear under a header. In the second, a name passed in the intent opens that
 * singer's songs directly, and back returns to the singer list while the song list keeps its
 * footer.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.prefs.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class SingerSongsSearchActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ProfileTestSupport.setUpDatabase();
    }

    @Test
    public void allSingerPagesLoadAndAPickedSingerShowsTheirSongs() {
        SingerSongsSearchActivity activity = Robolectric.buildActivity(SingerSongsSearchActivity.class,
                new Intent(app, SingerSongsSearchActivity.class).putExtra("Type", "singer")).setup().get();
        // the first page is shown, the next pages follow until the server has no more
        ProfileTestSupport.waitFor(() -> PreferenceHelper.getSyncStatus(app));
        // Once syncing is over, the adapter must hold every stored Singer record, so its count
        // equals that database query's size.
        assertEquals(new DatabaseHelper(app).getCountRecords("Singer").size(), activity.singerAdapter.getCount());
        assertTrue(activity.singerAdapter.getCount() > 5);

        activity.et_search.setText("sunidhi");
        // Filtering is applied asynchronously, so the count is polled until a single match
        // remains.
        ProfileTestSupport.waitFor(() -> activity.singerAdapter.getCount() == 1);
        assertEquals("Sunidhi Rai", activity.singerAdapter.getListItem(0).getName());
        activity.et_search.setText("");
        ProfileTestSupport.waitFor(() -> activity.singerAdapter.getCount() > 1);
        // The row is found by name rather than assumed to sit at a fixed position in the full
        // list.
        int position = 0;
        while (!activity.singerAdapter.getListItem(position).getName().equals("Sunidhi Rai")) {
            position++;
        }
        // The click goes through the list view with a null view, using the position as the id as
        // well.
        activity.pinnedHeaderListView.performItemClick(null, position, position);
        ProfileTestSupport.waitFor(() -> activity.songListAdapter != null && activity.songListAdapter.getCount() > 0);
        assertEquals("Sunidhi Rai's Songs", activity.tv_header.getText().toString());
        assertEquals("Sunidhi Rai", activity.currentSinger);
        // Opening a singer is also expected to leave that name stored under the Singer type.
        assertTrue(new DatabaseHelper(app).containsName("Sunidhi Rai", "Singer"));
    }

    @Test
    public void aNameFromTheProfileGoesStraightToItsSongs() {
        SingerSongsSearchActivity activity = Robolectric.buildActivity(SingerSongsSearchActivity.class,
                new Intent(app, SingerSongsSearchActivity.class).putExtra("Singer_name", "Karan Joshi")).setup().get();
        ProfileTestSupport.waitFor(() -> activity.songListAdapter != null && activity.songListAdapter.getCount() > 0);
        assertEquals("Karan Joshi's Songs", activity.tv_header.getText().toString());

        // the song list lays out its loading footer at its end; the singer list lays out its own,
        // and the song list keeps its one
        activity.lv_dialogues.setSelection(activity.lv_dialogues.getCount() - 1);
        ProfileTestSupport.waitFor(() -> true);
        // Back from the songs returns to the singer list, which must fill again before the search
        // runs.
        activity.onBackPressed();
        ProfileTestSupport.waitFor(() -> activity.singerAdapter != null && activity.singerAdapter.getCount() > 1);
        activity.et_search.setText("sunidhi");
        ProfileTestSupport.waitFor(() -> activity.singerAdapter.getCount() == 1);
        // The last child is still parented to lv_dialogues, so showing the singer list did not
        // take the song list's footer away.
        android.view.View songFooter = activity.lv_dialogues.getChildAt(activity.lv_dialogues.getChildCount() - 1);
        assertEquals(activity.lv_dialogues, songFooter.getParent());
    }
}
