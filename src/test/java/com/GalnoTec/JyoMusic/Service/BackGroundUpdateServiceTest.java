package com.GalnoTec.JyoMusic.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.Display;

import com.GalnoTec.JyoMusic.Utility.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import ads.prefs.DatabaseHelper;
import app.core.data.model.Movie;
import app.sync.DbSetupTask;

/**
 * The background update, run by its service with the screen off, fills movies and their songs and
 * dialogues into the database from the server stand-in (stubs/server/data.json: 36 movies).
 */
@RunWith(RobolectricTestRunner.class)
public class BackGroundUpdateServiceTest {

    @Test
    public void theUpdateFillsMoviesSongsAndDialoguesFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final AtomicInteger done = new AtomicInteger();
        DbSetupTask setup = new DbSetupTask(app);
        setup.listener = done::incrementAndGet;
        setup.execute();
        waitFor(done);
        DisplayManager displays = (DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE);
        shadowOf(displays.getDisplay(Display.DEFAULT_DISPLAY)).setState(Display.STATE_OFF);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

        Robolectric.buildService(BackGroundUpdateService.class).create().startCommand(0, 1);
        for (int i = 0; i < 1200 && Constant.isUpdating; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(Constant.isUpdating);

        // With an empty database the newest page is skipped and paging starts at offset 30 (the
        // home screen stores the first 30): the six oldest movies, with their songs and dialogues.
        DatabaseHelper database = new DatabaseHelper(app);
        ArrayList<Movie> movies = database.getMovies();
        assertEquals(6, movies.size());
        assertEquals("Monsoon Letters", movies.get(5).getTitle());
        assertEquals(2, database.getSongs(movies.get(5).getId()).size());
        assertEquals("Baarish Ki Dhun", database.getSongs(movies.get(5).getId()).get(0).getSongName());
        assertEquals("Life is a journey, dialogue 501", database.getDialogs(movies.get(5).getId()).get(0).getDialogueText());
        int songs = 0, dialogues = 0;
        for (Movie movie : movies) {
            songs += database.getSongs(movie.getId()).size();
            dialogues += database.getDialogs(movie.getId()).size();
        }
        assertEquals("songs, dialogues", "8, 7", songs + ", " + dialogues);
    }

    private static void waitFor(AtomicInteger done) throws InterruptedException {
        for (int i = 0; i < 200 && done.get() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
