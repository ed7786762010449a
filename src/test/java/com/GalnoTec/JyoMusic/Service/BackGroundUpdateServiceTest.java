/*
 * A Robolectric test that runs the background update service end to end. It first runs the
 * database setup task and waits for its listener. It then fakes the device state the service
 * checks: display off, battery at 80 of 100, and a connected Wi-Fi network with no mobile one. A
 * helper thread keeps raising the received-byte total. The service is started, and the test polls
 * the shared Constant.isUpdating flag while running main-looper tasks. Finally it counts the
 * stored movies, songs and dialogues.
 */
package com.GalnoTec.JyoMusic.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.Display;

import com.GalnoTec.JyoMusic.Utility.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import ads.prefs.DatabaseHelper;
import app.core.data.model.Movie;
import app.sync.DbSetupTask;

/**
 * The background update, run by its service with the screen off, fills movies and their songs and
 * dialogues into the database from the server stand-in (stubs/server/data.json: 36 movies), on a
 * fast Wi-Fi-only device (no mobile network to look up).
 */
@RunWith(RobolectricTestRunner.class)
public class BackGroundUpdateServiceTest {

    @Test
    public void theUpdateFillsMoviesSongsAndDialoguesFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final AtomicInteger done = new AtomicInteger();
        DbSetupTask setup = new DbSetupTask(app);
        // The listener is set before execute so the completion is counted; waitFor then polls the
        // counter.
        setup.listener = done::incrementAndGet;
        setup.execute();
        waitFor(done);
        DisplayManager displays = (DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE);
        shadowOf(displays.getDisplay(Display.DEFAULT_DISPLAY)).setState(Display.STATE_OFF);
        // A sticky broadcast stays available to later reads of the battery state; level 80 on
        // scale 100 is 80 percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Clearing the mobile entry makes a lookup of the mobile network find nothing.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // about 1 MB a second received: more than the Wi-Fi threshold of 200 KB
        Thread traffic = new Thread(() -> {
            // Each pass adds 50 KB and sleeps 50 ms, so 20 passes a second give about 1000 KB a
            // second.
            for (int bytes = 0; !Thread.currentThread().isInterrupted(); bytes += 50 * 1024) {
                ShadowTrafficStats.setTotalRxBytes(bytes);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // Returning on interrupt ends the thread when the finally block below stops it
                    // during a sleep.
                    return;
                }
            }
        });
        traffic.start();

        try {
            Robolectric.buildService(BackGroundUpdateService.class).create().startCommand(0, 1);
            // At most 2400 polls of 50 ms, about two minutes; idling each time runs callbacks the
            // service posts to the main thread.
            for (int i = 0; i < 2400 && Constant.isUpdating; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Interrupting in finally stops the traffic thread even if starting or polling the
            // service throws.
            traffic.interrupt();
        }
        // The flag must be false here, showing the update finished rather than the polling loop
        // running out.
        assertFalse(Constant.isUpdating);

        // With an empty database the newest movies are stored too, then paging from offset 30
        // brings the rest: all 36 movies, with their songs and dialogues.
        DatabaseHelper database = new DatabaseHelper(app);
        ArrayList<Movie> movies = database.getSavedMovies();
        assertEquals(36, movies.size());
        // Index 35 is the last of the 36 stored movies.
        assertEquals("Monsoon Letters", movies.get(35).getTitle());
        assertEquals(2, database.getSongs(movies.get(35).getId()).size());
        assertEquals("Baarish Ki Dhun", database.getSongs(movies.get(35).getId()).get(0).getSongName());
        assertEquals("Life is a journey, dialogue 501", database.getDialogs(movies.get(35).getId()).get(0).getDialogueText());
        int songs = 0, dialogues = 0;
        for (Movie movie : movies) {
            songs += database.getSongs(movie.getId()).size();
            dialogues += database.getDialogs(movie.getId()).size();
        }
        // Joining both totals into one string makes a failure report both counts at once.
        assertEquals("songs, dialogues", "48, 43", songs + ", " + dialogues);
    }

    private static void waitFor(AtomicInteger done) throws InterruptedException {
        // At most 200 polls of 50 ms, about ten seconds, running main-looper tasks between them so
        // the task's completion can reach the listener.
        for (int i = 0; i < 200 && done.get() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
