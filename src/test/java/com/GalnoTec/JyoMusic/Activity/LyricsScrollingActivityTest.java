/*
 * Tests the lyrics screen and supplies helpers other tests reuse: song builds a fully filled Song,
 * waitFor polls the main looper, setUpDatabase runs the table-creating task and isFavourite reads
 * the favourites table. The single test starts the screen with a song in its extras, checks the
 * title, movie, singers, music and lyrics fields, toggles the favourite twice and checks the share
 * chooser's text.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.data.model.Song;
import app.sync.DbSetupTask;
import ads.prefs.DatabaseHelper;

import java.util.function.BooleanSupplier;

/** The lyrics screen as the song lists start it: shows the song, marks it favourite, shares it. */
@RunWith(RobolectricTestRunner.class)
public class LyricsScrollingActivityTest {

    /**
     * Fills every field the screen shows so each text view has something to check; the movie id is
     * fixed at 1 and the lyrics have two lines.
     */
    static Song song(int id, String title, String artist) {
        Song song = new Song();
        song.songId = id;
        song.movieId = 1;
        song.songName = title;
        song.artist = artist;
        song.movieName = "Test Movie";
        song.music = "Test Composer";
        song.lyrics = "First line of " + title + "\nSecond line";
        song.releaseDate = "2001-02-03";
        return song;
    }

    /**
     * Sleeps 50 ms and then runs queued main-looper work, up to 200 times (about 10 s), and fails
     * if the condition is still false at the end.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The tables, as the splash screen sets them up before any screen reads them. */
    static void setUpDatabase() throws InterruptedException {
        // A one-element array lets the lambda set the flag, since a lambda can only capture
        // effectively final locals.
        final boolean[] done = {false};
        DbSetupTask task = new DbSetupTask(RuntimeEnvironment.getApplication());
        // The listener is attached before execute so the completion callback cannot be missed.
        task.listener = () -> done[0] = true;
        task.execute();
        waitFor(() -> done[0]);
    }

    /**
     * Linear scan of all favourites for the id; returns false on an empty table.
     */
    static boolean isFavourite(DatabaseHelper db, int songId) {
        for (Song s : db.getFavouriteSongs()) {
            if (s.songId == songId) return true;
        }
        return false;
    }

    @Test
    public void showsLyricsTogglesFavouriteAndShares() throws Exception {
        setUpDatabase();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LyricsScrollingActivity.class);
        // The song travels in a Bundle under "SongList", the key the song lists use; a position
        // extra is passed as well.
        intent.putExtra("Position", 2);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SongList", song(9101, "Evening Rain", "Singer A, Singer B"));
        intent.putExtras(bundle);
        LyricsScrollingActivity activity = Robolectric.buildActivity(LyricsScrollingActivity.class, intent).setup().get();

        assertEquals("Evening Rain", ((TextView) activity.findViewById(R.id.tv_song_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_movie_name)).getText().toString().contains("Test Movie"));
        // The singers are a comma-separated pair; the check only needs the second name to appear.
        assertTrue(((TextView) activity.findViewById(R.id.tv_singers)).getText().toString().contains("Singer B"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_music)).getText().toString().contains("Test Composer"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_lyrics)).getText().toString().contains("Second line"));

        DatabaseHelper db = new DatabaseHelper(app);
        // The song starts as not favourite; each click on the icon flips the stored state, checked
        // right after the click.
        assertFalse(isFavourite(db, 9101));
        activity.findViewById(R.id.iv_favourite).performClick();
        assertTrue(isFavourite(db, 9101));
        activity.findViewById(R.id.iv_favourite).performClick();
        assertFalse(isFavourite(db, 9101));

        activity.findViewById(R.id.iv_share).performClick();
        // Sharing starts a chooser; the send intent inside it must carry the lyrics text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("First line of Evening Rain"));
    }
}
