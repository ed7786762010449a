/*
 * Drives each of the app's network tasks through Robolectric and checks what arrives at its
 * listener. A single Recorder implements every listener interface and is set on each task, either
 * through the task's public listener field or through its constructor. run and failed start the
 * task and idle the main looper until the Recorder holds an answer or an error. rows and field
 * turn the returned text into a JSONArray or into a compact list of one key per row. The first
 * test needs Constant.SERVER_URL to reach a live server, while the second repoints that static
 * field at a closed port.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.GalnoTec.JyoMusic.Utility.Constant;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import ads.callback.RecordListener;
import app.core.common.model.AdRequest2;

/**
 * Every server task against the server stand-in (stubs/server, data.json): each hands the answer
 * for its parameters to its listener, and reports to its listener when the server is down.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTaskTest {

    /**
     * Package name passed as the first argument to most tasks; AppListTask and VersionCheckTask
     * take it second.
     */
    private static final String PKG = "com.GalnoTec.JyoMusic";

    @Test
    public void eachTaskHandsTheServersAnswerForItsParametersToItsListener() throws Exception {
        // The returned application is discarded; the call only makes sure the Robolectric
        // application exists before any task starts.
        RuntimeEnvironment.getApplication();
        // A fresh Recorder is made for every task because run stops waiting as soon as answer or
        // error is non-null, so a reused Recorder would hand back the previous task's answer at
        // once.
        Recorder r;

        app.lyrics.core.task.MovieFetchTask home = new app.lyrics.core.task.MovieFetchTask(PKG, "id", "2", "0", 3);
        home.listener = r = new Recorder();
        JSONArray movies = rows(run(home, r));
        assertEquals(2, movies.length());
        assertEquals("The Final Chapter", movies.getJSONObject(0).getString("MovieName"));
        // The last constructor argument, 3, comes back unchanged as the callback code.
        assertEquals(3, r.code);

        app.shared.core.task.SyncTask calendar = new app.shared.core.task.SyncTask(PKG, "id", "30", "34", 2);
        calendar.listener = r = new Recorder();
        assertEquals(2, rows(run(calendar, r)).length());
        app.core.data.sync.UpdateDataTask update = new app.core.data.sync.UpdateDataTask(PKG, "id", "10", "40", 4);
        update.listener = r = new Recorder();
        // When nothing matches, this endpoint answers with a JSON string rather than an array, so
        // the raw body, quotes included, is compared instead of being parsed with rows.
        assertEquals("\"No Record Found\"", run(update, r));

        MovieFetchTask2 old = new MovieFetchTask2(PKG, "id", "30", "0", 1);
        old.listener = r = new Recorder();
        JSONArray oldMovies = rows(run(old, r));
        // Dates are compared as text, which orders them like dates only while they are written
        // year first, as in "1994-06-17"; an empty result passes this loop without any check.
        for (int i = 0; i < oldMovies.length(); i++) {
            assertTrue(oldMovies.getJSONObject(i).getString("ReleaseDate").compareTo("2000") < 0);
        }

        MovieListTask byYear = new MovieListTask(PKG, "id", "100", "0", "2012-01-01", "2012-12-31", 0);
        byYear.listener = r = new Recorder();
        // field collects ReleaseDate from each row, so exactly the two rows dated within 2012 must
        // come back, in this order.
        assertEquals("[\"2012-02-12\",\"2012-06-17\"]", field(rows(run(byYear, r)), "ReleaseDate"));

        ReleaseFetchTask release = new ReleaseFetchTask(PKG, "id", "8", "3", "30", "0");
        release.callback = r = new Recorder();
        // All three rows carry month 03 and day 08, the same numbers passed as "3" and "8", and
        // they come newest first; this task reports through callback rather than listener.
        assertEquals("[\"2022-03-08\",\"2009-03-08\",\"1996-03-08\"]", field(rows(run(release, r)), "ReleaseDate"));

        app.lyrics.core.task.SearchTask search = new app.lyrics.core.task.SearchTask(PKG, "id", "monsoon", "30", "0", 1);
        search.listener = r = new Recorder();
        // The search term is lower case while both titles are capitalized, so the server's match
        // ignores case; the titles come back in alphabetical order.
        assertEquals("[\"Iron Monsoon\",\"Monsoon Letters\"]", field(rows(run(search, r)), "MovieName"));

        // name lists: bare arrays, five a page, "[]\n" after the last
        r = new Recorder();
        // These four tasks take their listener as a constructor argument, so the Recorder is built
        // first and passed in rather than assigned afterwards.
        String actors = run(new app.lyrics.core.task.ActorProfileTask(PKG, "id", Constant.AllProfileActorNameByType(), "0", 11, r), r);
        assertEquals("Anaya Singh", rows(actors).getJSONObject(0).getString("ActorName"));
        r = new Recorder();
        // An offset past the last entry yields the bare "[]\n" body, trailing newline included, so
        // the comparison is on raw text.
        assertEquals("[]\n", run(new app.core.common.task.ActorFetchTask(PKG, "id", Constant.AllProfileActorNameByType(), "8", 22, r), r));
        r = new Recorder();
        assertEquals(5, rows(run(new app.lyrics.core.task.SingerProfileTask(PKG, "id", Constant.AllProfileSingerNameByType(), "0", 33, r), r)).length());
        r = new Recorder();
        assertEquals(1, rows(run(new app.core.common.task.SingerFetchTask(PKG, "id", Constant.AllProfileSingerNameByType(), "5", 44, r), r)).length());

        ActorFetchTask actor = new ActorFetchTask(PKG, "id", "Kavya Rao");
        actor.listener = r = new Recorder();
        // A single name returns a one-row array holding that person's profile fields.
        assertEquals("Mysuru, Karnataka", rows(run(actor, r)).getJSONObject(0).getString("PlaceOfBirth"));
        SingerFetchTask singer = new SingerFetchTask(PKG, "id", "Nobody");
        singer.listener = r = new Recorder();
        // An unknown name returns "[]" with no trailing newline, unlike the paged name lists
        // above, so it is compared as raw text.
        assertEquals("[]", run(singer, r));

        // This task takes an endpoint and a prebuilt parameter set instead of a separate package
        // and id; Constant.buildCountListParams packs the package, id, movie type and offset for
        // it.
        SingerFetchTask2 counts = new SingerFetchTask2(Constant.GetAllSingerCountByMovieType(),
                Constant.buildCountListParams(PKG, "id", Constant.MOVIE_TYPE, "0"), 1);
        counts.listener = r = new Recorder();
        JSONArray singers = rows(run(counts, r));
        assertEquals("Aman Trivedi", singers.getJSONObject(0).getString("Name"));
        assertEquals(7, singers.getJSONObject(0).getInt("SongCount"));

        SongFetchTask songs = new SongFetchTask(PKG, "id", "Neha Bhatt", Constant.GetSongBySingerName(), "3", "0", 1);
        songs.listener = r = new Recorder();
        // Three rows come back for a limit of "3" at offset "0", and each names the requested
        // singer under Artist.
        assertEquals("[\"Neha Bhatt\",\"Neha Bhatt\",\"Neha Bhatt\"]", field(rows(run(songs, r)), "Artist"));

        shared.app.core.task.DialogueFetchTask dialogues = new shared.app.core.task.DialogueFetchTask(PKG, "id", "Meera Kapoor", "3", "0", 1);
        dialogues.listener = r = new Recorder();
        assertEquals("[\"Meera Kapoor\",\"Meera Kapoor\",\"Meera Kapoor\"]", field(rows(run(dialogues, r)), "Star"));

        app.core.data.sync.SongFetchTask movieSongs = new app.core.data.sync.SongFetchTask(PKG, "id", "1");
        movieSongs.listener = r = new Recorder();
        // MovieId is numeric, so field writes it without quotes: both returned songs belong to
        // movie 1.
        assertEquals("[1,1]", field(rows(run(movieSongs, r)), "MovieId"));
        app.core.data.sync.DialogFetchTask movieDialogues = new app.core.data.sync.DialogFetchTask(PKG, "id", "4");
        movieDialogues.listener = r = new Recorder();
        assertEquals("[\"Street of Kites\",\"Street of Kites\"]", field(rows(run(movieDialogues, r)), "MovieName"));

        // AppListTask takes the id before the package, the reverse of the tasks above.
        AppListTask apps = new AppListTask("id", PKG, "3", "6", 1);
        apps.listener = r = new Recorder();
        assertEquals("[\"Word Puzzle\"]", field(rows(run(apps, r)), "App_Name"));

        app.lyrics.core.task.VersionCheckTask version = new app.lyrics.core.task.VersionCheckTask("id", PKG);
        version.listener = r = new Recorder();
        // The version listener receives only the body, so the Recorder stores code 0 and no
        // request.
        assertEquals("13", rows(run(version, r)).getJSONObject(0).getString("VersionCode"));

        // the committed task: limit and offset come back with the callback id
        MovieFetchTask page = new MovieFetchTask(PKG, "id", 1, 35, 2);
        // resultHandler is the RecordListener side of Recorder, whose onRecord also receives the
        // limit and offset.
        page.resultHandler = r = new Recorder();
        assertEquals("[\"1994-06-17\"]", field(rows(run(page, r)), "ReleaseDate"));
        // Code 2 is the last constructor argument, and limit 1 with offset 35 are the first two
        // numbers, joined as "1/35" by onRecord.
        assertEquals("2: 1/35", r.code + ": " + r.paging);
        // two pages fetched at once: each callback gets its own page
        MovieFetchTask first = new MovieFetchTask(PKG, "id", 1, 35, 2), second = new MovieFetchTask(PKG, "id", 1, 36, 3);
        Recorder r2;
        first.resultHandler = r = new Recorder();
        second.resultHandler = r2 = new Recorder();
        // Both tasks go to the thread pool so they can be in flight together, unlike run, which
        // uses execute.
        first.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        second.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // get blocks until each background step ends; idling the main looper afterwards delivers
        // both callbacks, which run on that looper.
        first.get();
        second.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[\"1994-06-17\"]", field(rows(r.answer), "ReleaseDate"));
        // The second task asked for offset 36, so its answer must not equal the first callback's
        // page.
        assertNotEquals(r.answer, r2.answer);

        // the start-up call: the server keeps it
        String id = "config-" + System.nanoTime();
        // ConfigFetchTask sends this id in the place the server records as ipaddress, as the
        // assertion below checks.
        new ConfigFetchTask(id, PKG, RuntimeEnvironment.getApplication()).execute();
        String reports = "";
        // Polls the server's report list up to 100 times, 50 ms apart (about five seconds), and
        // stops once the id appears.
        for (int i = 0; i < 100 && !reports.contains(id); i++) {
            Thread.sleep(50);
            try (java.io.InputStream in = new java.net.URL(Constant.SERVER_URL + "_reports").openStream()) {
                reports = new String(in.readAllBytes(), "UTF-8");
            }
        }
        // The report text is the failure message, so a miss shows what the server held; the match
        // depends on the exact key order and spacing of the server's output.
        assertTrue(reports, reports.contains("\"packagename\": \"" + PKG + "\", \"ipaddress\": \"" + id + "\""));
    }

    @Test
    public void eachTaskReportsToItsListenerWhenTheServerIsDown() throws Exception {
        RuntimeEnvironment.getApplication();
        // Binding port 0 lets the system pick a free port, and closing the socket at once leaves
        // that port with no listener. SERVER_URL is static, so every task built after this line
        // connects to the dead address.
        ServerSocket socket = new ServerSocket(0);
        Constant.SERVER_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        socket.close();
        Recorder r;
        app.lyrics.core.task.MovieFetchTask home = new app.lyrics.core.task.MovieFetchTask(PKG, "id", "2", "0", 1);
        home.listener = r = new Recorder();
        failed(home, r);
        app.shared.core.task.SyncTask calendar = new app.shared.core.task.SyncTask(PKG, "id", "30", "0", 1);
        calendar.listener = r = new Recorder();
        failed(calendar, r);
        app.core.data.sync.UpdateDataTask update = new app.core.data.sync.UpdateDataTask(PKG, "id", "40", "0", 1);
        update.listener = r = new Recorder();
        failed(update, r);
        MovieFetchTask2 old = new MovieFetchTask2(PKG, "id", "30", "0", 1);
        old.listener = r = new Recorder();
        failed(old, r);
        MovieListTask byYear = new MovieListTask(PKG, "id", "100", "0", "2012-01-01", "2012-12-31", 0);
        byYear.listener = r = new Recorder();
        failed(byYear, r);
        ReleaseFetchTask release = new ReleaseFetchTask(PKG, "id", "8", "3", "30", "0");
        release.callback = r = new Recorder();
        failed(release, r);
        app.lyrics.core.task.SearchTask search = new app.lyrics.core.task.SearchTask(PKG, "id", "x", "30", "0", 1);
        search.listener = r = new Recorder();
        failed(search, r);
        r = new Recorder();
        failed(new app.lyrics.core.task.ActorProfileTask(PKG, "id", Constant.AllProfileActorNameByType(), "0", 11, r), r);
        r = new Recorder();
        failed(new app.lyrics.core.task.SingerProfileTask(PKG, "id", Constant.AllProfileSingerNameByType(), "0", 33, r), r);
        r = new Recorder();
        failed(new app.core.common.task.ActorFetchTask(PKG, "id", Constant.AllProfileActorNameByType(), "0", 11, r), r);
        r = new Recorder();
        failed(new app.core.common.task.SingerFetchTask(PKG, "id", Constant.AllProfileSingerNameByType(), "0", 33, r), r);
        ActorFetchTask actor = new ActorFetchTask(PKG, "id", "Kavya Rao");
        actor.listener = r = new Recorder();
        failed(actor, r);
        SingerFetchTask singer = new SingerFetchTask(PKG, "id", "Neha Bhatt");
        singer.listener = r = new Recorder();
        failed(singer, r);
        SingerFetchTask2 counts = new SingerFetchTask2(Constant.GetAllActorCountByMovieType(),
                Constant.buildCountListParams(PKG, "id", Constant.MOVIE_TYPE, "0"), 1);
        counts.listener = r = new Recorder();
        failed(counts, r);
        SongFetchTask songs = new SongFetchTask(PKG, "id", "Kavya Rao", Constant.GetSongByActorName(), "30", "0", 1);
        songs.listener = r = new Recorder();
        failed(songs, r);
        shared.app.core.task.DialogueFetchTask dialogues = new shared.app.core.task.DialogueFetchTask(PKG, "id", "Meera Kapoor", "30", "0", 1);
        dialogues.listener = r = new Recorder();
        failed(dialogues, r);
        app.core.data.sync.SongFetchTask movieSongs = new app.core.data.sync.SongFetchTask(PKG, "id", "1");
        movieSongs.listener = r = new Recorder();
        failed(movieSongs, r);
        app.core.data.sync.DialogFetchTask movieDialogues = new app.core.data.sync.DialogFetchTask(PKG, "id", "1");
        movieDialogues.listener = r = new Recorder();
        failed(movieDialogues, r);
        AppListTask apps = new AppListTask("id", PKG, "3", "0", 1);
        apps.listener = r = new Recorder();
        failed(apps, r);
    }

    /**
     * Starts the task on the default executor and polls up to 200 times, 50 ms apart (about ten
     * seconds). Each pass idles the main looper so onPostExecute and the listener call can run.
     * The loop stops once the Recorder holds an answer or an error; the method then fails on an
     * error and returns the answer, which is still null if time ran out.
     */
    private static String run(AsyncTask<Void, ?, ?> task, Recorder r) throws InterruptedException {
        task.execute();
        for (int i = 0; i < 200 && r.answer == null && r.error == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(r.error);
        return r.answer;
    }

    /**
     * Waits the same way as run but expects the opposite: no answer, an error message containing
     * "Connect", and a request whose URL begins with the current SERVER_URL. If nothing arrives in
     * time, r.error is null and the contains call throws, which also fails the test.
     */
    private static void failed(AsyncTask<Void, ?, ?> task, Recorder r) throws InterruptedException {
        task.execute();
        for (int i = 0; i < 200 && r.answer == null && r.error == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(r.answer);
        assertTrue(r.error, r.error.contains("Connect"));
        assertTrue(r.request.getUrl().startsWith(Constant.SERVER_URL));
    }

    /**
     * The body must be a JSON array; a JSON string or object body makes the constructor throw
     * JSONException.
     */
    private static JSONArray rows(String body) throws Exception {
        return new JSONArray(body);
    }

    /**
     * Builds a JSONArray from one key of each row and returns its text, so string values keep
     * their quotes and numbers do not, as in ["a","b"] or [1,1]. A row without the key makes get
     * throw.
     */
    private static String field(JSONArray rows, String key) throws Exception {
        JSONArray values = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            values.put(rows.getJSONObject(i).get(key));
        }
        return values.toString();
    }

    /** One listener for every task: keeps the answer or the error, the code and the request. */
    static class Recorder implements app.lyrics.core.task.MovieFetchTask.MovieTaskListener,
            app.shared.core.task.SyncTask.Listener, app.core.data.sync.UpdateDataTask.OnUpdateListener,
            MovieFetchTask2.OnFetchListener, MovieListTask.MovieTaskListener, ReleaseFetchTask.ReleaseCallback,
            app.lyrics.core.task.SearchTask.SearchListener, app.lyrics.core.task.ActorProfileTask.ActorTaskListener,
            app.lyrics.core.task.SingerProfileTask.SingerTaskListener, app.core.common.task.ActorFetchTask.Listener,
            ActorFetchTask.ActorFetchListener,
            SingerFetchTask.AppTaskListener, AppListTask.AppTaskListener, SingerFetchTask2.Listener,
            SongFetchTask.Listener, shared.app.core.task.DialogueFetchTask.OnFetchListener,
            app.core.data.sync.SongFetchTask.OnSongsListener, app.core.data.sync.DialogFetchTask.OnDialogsListener,
            app.lyrics.core.task.VersionCheckTask.VersionTaskListener, RecordListener {
        /**
         * answer and error are the stop conditions for run and failed; paging is set only by
         * onRecord.
         */
        String answer, error, paging;
        int code;
        AdRequest2 request;

        /**
         * Keeps the body and leaves error untouched; since each task gets its own Recorder, only
         * one of the two ends up set.
         */
        private void ok(String body, int code, AdRequest2 request) {
            this.answer = body;
            this.code = code;
            this.request = request;
        }

        private void fail(String error, int code, AdRequest2 request) {
            this.error = error;
            this.code = code;
            this.request = request;
        }

        /**
         * Every listener interface declares its own method names, and each one below forwards to
         * ok or fail.
         */
        public void onTaskFinish(String s, int c, AdRequest2 a) { ok(s, c, a); }
        public void onTaskError(String s, int c, AdRequest2 a) { fail(s, c, a); }
        public void onResult(String s, int c, AdRequest2 a) { ok(s, c, a); }
        public void onFailure(String s, int c, AdRequest2 a) { fail(s, c, a); }
        public void onProcessFinish(String s, int c, AdRequest2 a) { ok(s, c, a); }
        public void onRequestError(String s, int c, AdRequest2 a) { fail(s, c, a); }
        public void onError(String s, int c, AdRequest2 a) { fail(s, c, a); }
        public void onProcessError(String s, int c, AdRequest2 a) { fail(s, c, a); }
        /**
         * Callbacks that carry no code record 0.
         */
        public void onReleaseResponse(String s, AdRequest2 a) { ok(s, 0, a); }
        public void onReleaseError(String s, AdRequest2 a) { fail(s, 0, a); }
        public void onSearchResult(String s, int c, AdRequest2 a) { ok(s, c, a); }
        public void onSearchError(String s, int c, AdRequest2 a) { fail(s, c, a); }
        public void onActorProfileResult(String s, int c, AdRequest2 a) { ok(s, c, a); }
        public void onSingerProfileResult(String s, int c, AdRequest2 a) { ok(s, c, a); }
        public void onThrowError(String s, int c, AdRequest2 a) { fail(s, c, a); }
        public void onResponse(String s, int c, AdRequest2 a) { ok(s, c, a); }
        public void onActorResult(String s, int c, AdRequest2 a) { ok(s, c, a); }
        public void onActorFetchError(String s, int c, AdRequest2 a) { fail(s, c, a); }
        public void onAppListResult(String s, int c, AdRequest2 a) { ok(s, c, a); }
        public void onFindError(String s, int c, AdRequest2 a) { fail(s, c, a); }
        public void onSingerResult(String s, int c, AdRequest2 a) { ok(s, c, a); }
        public void onSingerFetchError(String s, int c, AdRequest2 a) { fail(s, c, a); }
        public void onFetchSuccess(String s, int c, AdRequest2 a) { ok(s, c, a); }
        public void onFetchThrow(String s, int c, AdRequest2 a) { fail(s, c, a); }
        public void onSongsFetched(String s, int c, AdRequest2 a) { ok(s, c, a); }
        public void onFetchError(String s, int c, AdRequest2 a) { fail(s, c, a); }
        public void onDialogueResult(String s, int c, AdRequest2 a) { ok(s, c, a); }
        public void onErrorOccurred(String s, int c, AdRequest2 a) { fail(s, c, a); }
        public void onSongsReceived(String s, AdRequest2 a) { ok(s, 0, a); }
        /**
         * This two-parameter onFailure overloads the three-parameter one above.
         */
        public void onFailure(String s, AdRequest2 a) { fail(s, 0, a); }
        public void onDialogResult(String s, AdRequest2 a) { ok(s, 0, a); }
        public void onErrorResult(String s, AdRequest2 a) { fail(s, 0, a); }
        /**
         * No request reaches this callback, so request stays null.
         */
        public void onVersionCheckResult(String s) { ok(s, 0, null); }
        /**
         * Records paging before calling ok: limit 1 and offset 35, for example, become "1/35".
         * request stays null because this callback receives none.
         */
        public void onRecord(String s, int c, int limit, int offset) { paging = limit + "/" + offset; ok(s, c, null); }
    }
}
