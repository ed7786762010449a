/*
 * Searches songs through the search fragment. A song inserted locally under id 9301 matches at
 * once, the server's matches are added afterwards, and tapping the first row starts the lyrics
 * screen with that song as a parcelable extra.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.data.model.Song;
import ads.prefs.DatabaseHelper;

/** Song search as the drawer starts it: stored matches first, then the server's; a result opens. */
@RunWith(RobolectricTestRunner.class)
public class SongSearchActivityTest {

    @Test
    public void searchesDatabaseAndServerAndOpensLyrics() throws Exception {
        // Table setup, the Song builder, the count and layout helpers and waitFor all come from
        // the other test classes.
        LyricsScrollingActivityTest.setUpDatabase();
        new DatabaseHelper(RuntimeEnvironment.getApplication())
                .insertSong(LyricsScrollingActivityTest.song(9301, "Safar Stored", "Local Singer"), " ", " ", false);
        SongSearchActivity activity = Robolectric.buildActivity(SongSearchActivity.class).setup().get();
        Fragment search = activity.getSupportFragmentManager().findFragmentById(R.id.fl_song_search);
        EditText query = search.getView().findViewById(R.id.et_search);
        RecyclerView list = search.getView().findViewById(R.id.rv_songs);

        query.setText("safar");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Right after the search action only the stored match is listed. The count rises past 1
        // once the server's results are appended.
        assertEquals(1, SongsTabActivityTest.count(list));
        LyricsScrollingActivityTest.waitFor(() -> SongsTabActivityTest.count(list) > 1);

        // Measuring and laying out the list creates the row views that are clicked next.
        SongsTabActivityTest.layout(list);
        list.getChildAt(0).findViewById(R.id.ll_main_single_raw).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LyricsScrollingActivity.class.getName(), started.getComponent().getClassName());
        // Row 0 is the stored song, which confirms that stored matches come before the server's.
        assertEquals(9301, ((Song) started.getParcelableExtra("SongList")).songId);
    }
}
