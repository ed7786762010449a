/*
 * Tests the song search screen in two modes: a list of actors with their song counts, filtered by
 * the search box, and the song list of a single actor. The first test filters the actors, picks
 * one and opens a song's lyrics. The second starts directly on one actor's songs, goes back to the
 * actor list, and checks that the song list's last child still belongs to it.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.GalnoTec.JyoMusic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.prefs.DatabaseHelper;
import app.core.data.model.Song;

@RunWith(RobolectricTestRunner.class)
public class ActorSongSearchActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ProfileTestSupport.setUpDatabase();
    }

    @Test
    public void actorCountsLoadAndAPickedActorShowsTheirSongs() {
        ActorSongSearchActivity activity = Robolectric.buildActivity(ActorSongSearchActivity.class,
                new Intent(app, ActorSongSearchActivity.class).putExtra("Type", "actor")).setup().get();
        // The counts are also stored, so the Actor records in the database are checked once the
        // adapter fills.
        ProfileTestSupport.waitFor(() -> activity.actorAdapter != null && activity.actorAdapter.getCount() > 0);
        assertTrue(new DatabaseHelper(app).getCountRecords("Actor").size() > 0);

        activity.et_search.setText("arjun");
        // A lower-case fragment narrows the list to one actor, so the filter ignores case.
        ProfileTestSupport.waitFor(() -> activity.actorAdapter.getCount() == 1);
        assertEquals("Arjun Mehra", activity.actorAdapter.getListItem(0).getName());
        activity.et_search.setText("");
        // Clearing the search must restore more than one actor before the position is looked up.
        ProfileTestSupport.waitFor(() -> activity.actorAdapter.getCount() > 1);
        int position = 0;
        // Finds the actor's position in the full list; the loop assumes the actor is present.
        while (!activity.actorAdapter.getListItem(position).getName().equals("Arjun Mehra")) {
            position++;
        }
        // The click goes through the pinned-header list view, with position and id equal.
        activity.pinnedHeaderListView.performItemClick(null, position, position);
        ProfileTestSupport.waitFor(() -> activity.songListAdapter != null && activity.songListAdapter.getCount() > 0);

        assertEquals(View.VISIBLE, activity.ll_main.getVisibility());
        assertEquals("Arjun Mehra's Songs", activity.tv_header.getText().toString());
        assertEquals("Arjun Mehra", activity.currentActorName);
        assertTrue(new DatabaseHelper(app).getSongsByActor("Arjun Mehra").size() > 0);

        // Builds row 0 from the adapter and clicks its ll_main_single_raw layout to open the
        // lyrics screen.
        ProfileTestSupport.click(activity.songListAdapter.getView(0, null, activity.lv_dialogues).findViewById(R.id.ll_main_single_raw));
        Intent lyrics = shadowOf(app).getNextStartedActivity();
        assertEquals(LyricsScrollingActivity.class.getName(), lyrics.getComponent().getClassName());
        Song song = lyrics.getParcelableExtra("SongList");
        assertTrue(song.getActors().contains("Arjun Mehra"));
    }

    @Test
    public void aNameFromTheProfileGoesStraightToItsSongsAndBackShowsTheActors() {
        ActorSongSearchActivity activity = Robolectric.buildActivity(ActorSongSearchActivity.class,
                new Intent(app, ActorSongSearchActivity.class).putExtra("Actor_name", "Meera Kapoor")).setup().get();
        ProfileTestSupport.waitFor(() -> activity.songListAdapter != null && activity.songListAdapter.getCount() > 0);
        assertEquals("Meera Kapoor's Songs", activity.tv_header.getText().toString());
        // the song list lays out its loading footer at its end
        activity.lv_dialogues.setSelection(activity.lv_dialogues.getCount() - 1);
        // The condition already holds, so this only gives waitFor one pass after the selection
        // above before going back.
        ProfileTestSupport.waitFor(() -> true);

        activity.onBackPressed();
        // Back from the songs returns to the search view instead of leaving the screen.
        assertEquals(View.VISIBLE, activity.ll_search.getVisibility());
        ProfileTestSupport.waitFor(() -> activity.actorAdapter != null && activity.actorAdapter.getCount() > 0);

        // the filtered actor list lays out its own footer, and the song list keeps its one
        activity.et_search.setText("arjun");
        ProfileTestSupport.waitFor(() -> activity.actorAdapter.getCount() == 1);
        // The last child of the song list must still have that list as its parent after the actor
        // list was filtered.
        View songFooter = activity.lv_dialogues.getChildAt(activity.lv_dialogues.getChildCount() - 1);
        assertEquals(activity.lv_dialogues, songFooter.getParent());
    }
}
