/*
 * Checks DbSetupTask, which builds the app's tables, both through a real start of
 * SplashScreenActivity and by running the task directly. The first test starts the launcher with
 * no active network and waits until the splash layout contains ll_music_player. It then expects
 * every table in TABLES and the done flag in PreferenceHelper, and a second start must skip setup,
 * shown by a dropped table staying gone. The second test creates a narrower TBL_SONG first and
 * expects setup to add the missing columns and the other tables.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.GalnoTec.JyoMusic.Activity.SplashScreenActivity;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import ads.prefs.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class DbSetupTaskTest {

    /**
     * Each of these names must pass tableExists after the first start.
     */
    private static final String[] TABLES = {"TBL_MOVIE", "TBL_SEARCH_MOVIE", "TBL_OLD_MOVIE", "TBL_SONG",
            "TBL_SHUFFLE_SONG", "TBL_SETTING", "TBL_PLAYER", "TBL_RECENT_SEARCH", "TBL_DIALOGUES", "TBL_MORE_APP",
            "TBL_MOVIE_BY_YEAR", "TBL_ACTOR_PROFILE", "TBL_SINGER_PROFILE", "TBL_ALL_NAME"};

    /** Runs the task as the splash screen does and waits for its listener. */
    private static int runSetup(Context context) throws InterruptedException {
        final AtomicInteger calls = new AtomicInteger();
        DbSetupTask task = new DbSetupTask(context);
        task.listener = calls::incrementAndGet;
        task.execute();
        // Up to 200 polls of 50 ms with the looper idled each time; returns the number of listener
        // calls, 0 if none came within about 10 seconds.
        for (int i = 0; i < 200 && calls.get() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return calls.get();
    }

    /** Starts the launcher offline, as a user would, and waits until it offers the two halves. */
    private static void startTheApp() throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Up to 300 rounds that sleep 10 ms and advance the looper clock by 50 ms, so timed steps
        // in the splash can elapse; the assert below fails if the view never appears.
        for (int i = 0; i < 300 && splash.findViewById(R.id.ll_music_player) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(splash.findViewById(R.id.ll_music_player));
    }

    @Test
    public void firstStartCreatesEveryTableAndSetsTheFlagASecondStartSkipsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the start run with no connection, so the test needs no
        // server.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The flag must start false so that this first start is the one that runs setup.
        assertFalse(PreferenceHelper.isDbSetupDone(context));

        startTheApp();

        DatabaseHelper database = new DatabaseHelper(context);
        for (String table : TABLES) {
            assertTrue(table, database.tableExists(table));
        }
        assertTrue(PreferenceHelper.isDbSetupDone(context));

        // A table that goes missing is not rebuilt: the second start does not run the setup.
        database.getWritableDatabase().execSQL("drop table TBL_PLAYER");
        startTheApp();
        assertFalse(database.tableExists("TBL_PLAYER"));
    }

    @Test
    public void anOlderTableGainsTheMissingColumns() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper database = new DatabaseHelper(context);
        // A TBL_SONG with only three columns, created before setup runs, so setup has to add
        // columns to an existing table.
        database.createTable("create table TBL_SONG( sid integer primary key, smid integer, sname varchar )");
        assertFalse(database.columnExists("TBL_SONG", "sisfavourite"));

        runSetup(context);

        assertTrue(database.columnExists("TBL_SONG", "sisfavourite"));
        assertTrue(database.columnExists("TBL_SONG", "smoviename"));
        assertTrue(database.tableExists("TBL_ALL_NAME"));
    }
}
