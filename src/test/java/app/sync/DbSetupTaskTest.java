package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import ads.prefs.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class DbSetupTaskTest {

    private static final String[] TABLES = {"TBL_MOVIE", "TBL_SEARCH_MOVIE", "TBL_OLD_MOVIE", "TBL_SONG",
            "TBL_SHUFFLE_SONG", "TBL_SETTING", "TBL_PLAYER", "TBL_RECENT_SEARCH", "TBL_DIALOGUES", "TBL_MORE_APP",
            "TBL_MOVIE_BY_YEAR", "TBL_ACTOR_PROFILE", "TBL_SINGER_PROFILE", "TBL_ALL_NAME"};

    /** Runs the task as the splash screen does and waits for its listener. */
    private static int runSetup(Context context) throws InterruptedException {
        final AtomicInteger calls = new AtomicInteger();
        DbSetupTask task = new DbSetupTask(context);
        task.listener = calls::incrementAndGet;
        task.execute();
        for (int i = 0; i < 200 && calls.get() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return calls.get();
    }

    @Test
    public void firstStartCreatesEveryTableSetsTheFlagAndCallsTheListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(PreferenceHelper.isDbSetupDone(context));

        assertEquals(1, runSetup(context));

        DatabaseHelper database = new DatabaseHelper(context);
        for (String table : TABLES) {
            assertTrue(table, database.tableExists(table));
        }
        assertTrue(PreferenceHelper.isDbSetupDone(context));
    }

    @Test
    public void anOlderTableGainsTheMissingColumns() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper database = new DatabaseHelper(context);
        database.createTable("create table TBL_SONG( sid integer primary key, smid integer, sname varchar )");
        assertFalse(database.columnExists("TBL_SONG", "sisfavourite"));

        runSetup(context);

        assertTrue(database.columnExists("TBL_SONG", "sisfavourite"));
        assertTrue(database.columnExists("TBL_SONG", "smoviename"));
        assertTrue(database.tableExists("TBL_ALL_NAME"));
    }
}
