/*
 * Tests DatabaseHelper against tables built by running DbSetupTask in @Before, so each test starts
 * from the schema that task creates. One test covers movies: inserting, duplicate ids, ordering,
 * lookups by date and year, trimming and old movies. Another covers songs and dialogues found by
 * movie, actor, singer and favourite flag, and a third covers actor and singer profiles, count
 * records, more-apps, sync dates and stored names. Rows come from MovieParser over small JSON
 * objects or from plain arguments, and each assertion pins a return value or an ordering the
 * helper must keep.
 */
package ads.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.core.common.model.Actor;
import app.core.common.model.CountRecord;
import app.core.common.model.MovieParser;
import app.core.common.model.SingerModel;
import app.core.data.model.Movie;
import app.core.data.model.ParcelItem;
import app.core.data.model.Song;
import app.sync.DbSetupTask;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private DatabaseHelper database;

    @Before
    public void setUpSchemaAsTheSplashDoes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda set the flag, since a local captured by a lambda
        // must be effectively final.
        final boolean[] done = {false};
        DbSetupTask task = new DbSetupTask(context);
        task.listener = () -> done[0] = true;
        task.execute();
        // Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper each round so
        // whatever the task posts there gets run; if setup never finishes, the tests go on without
        // waiting longer.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The helper is opened only after setup, on the same application context, so it sees the
        // tables the task created.
        database = new DatabaseHelper(context);
    }

    /**
     * Builds a Movie from the JSON keys MovieParser reads, so test rows go through the same
     * parsing as fetched data; every test movie gets the same actor and genre.
     */
    private static Movie movie(int id, String name, String date) throws Exception {
        return MovieParser.parse(new JSONObject().put("MovieId", id).put("MovieName", name).put("ReleaseDate", date)
                .put("Actors", "Arjun Mehra").put("Genre", "Drama"));
    }

    @Test
    public void moviesKeepTheServerOrderAndAreFoundByDateAndYear() throws Exception {
        // insertMovie returns 1 for a new id and 0 for an id already stored, so the repeated id 2
        // neither adds a row nor renames the stored one.
        assertEquals(1, database.insertMovie(movie(1, "Old One", "1994-06-17")));
        assertEquals(1, database.insertMovie(movie(2, "New One", "2021-06-17")));
        assertEquals(1, database.insertMovie(movie(3, "Middle", "2005-01-02")));
        assertEquals(0, database.insertMovie(movie(2, "New One again", "2021-06-17")));

        // The expected order 2, 3, 1 matches newest release date first (2021, 2005, 1994), so the
        // 1994 film sits at index 2.
        ArrayList<Movie> movies = database.getSavedMovies();
        assertEquals(3, movies.size());
        assertEquals("New One", movies.get(0).getTitle());
        assertEquals(2, movies.get(0).getId());
        assertEquals("Arjun Mehra", movies.get(2).getLeadRole());
        // getMovieIdAt indexes that same order: position 1 is id 3, and position 3 is past the end
        // and yields 0.
        assertEquals(3, database.getMovieIdAt(1));
        assertEquals(0, database.getMovieIdAt(3));
        assertEquals("New One", database.getMovieNameForSongs(2));

        // A month-day string matches films from any year, here the 1994 and 2021 ones, while the
        // full date matches only the 2021 film.
        assertEquals(2, database.getMoviesByDate("06-17").size());
        assertEquals(1, database.getMoviesByDate("2021-06-17").size());

        // trimMovies(1) must leave id 3 at the head, so id 2 is no longer first; deleteMovies(1,
        // 1) must then leave exactly one movie.
        database.trimMovies(1);
        assertEquals(3, database.getSavedMovies().get(0).getId());
        database.deleteMovies(1, 1);
        assertEquals(1, database.getSavedMovies().size());

        Movie year = movie(7, "By Year", "1999-03-04");
        // The long insertMovie overload takes each field separately; its year must let
        // getMoviesByYear find this 1999 film and nothing for 2000.
        database.insertMovie(year.movieId, year.movieImage, year.movieName, year.releaseYear, year.language,
                year.releaseDate, year.genre, year.director, year.musicDirector, year.producer, year.starCast,
                year.description, year.rating, year.duration, year.songCount, year.albumUrl, year.trailerUrl,
                year.status, year.entryDate, year.updateDate);
        assertEquals("By Year", database.getMoviesByYear(1999).get(0).getTitle());
        assertEquals(0, database.getMoviesByYear(2000).size());

        Movie m = movie(9, "Nineties", "1996-05-05");
        // Updating an id that is not stored changes no row and returns 0; insertOldMovie then adds
        // it, and the read-back must give id 9 and the year "1996" taken from the release date
        // given to the parser.
        assertEquals(0, database.updateOldMovie(m.id, m.name, m.image, m.description, m.language, m.category,
                m.year, m.duration, m.rating, m.videoUrl, m.videoId, m.views, m.likes, m.director, m.cast, m.genre,
                m.status, m.type, m.createdAt, m.updatedAt));
        database.insertOldMovie(m.id, m.name, m.image, m.description, m.language, m.category, m.year, m.duration,
                m.rating, m.videoUrl, m.videoId, m.views, m.likes, m.director, m.cast, m.genre, m.status, m.type,
                m.createdAt, m.updatedAt);
        Movie old = database.getOldMovies().get(0);
        assertEquals(9, old.getId());
        assertEquals("Nineties", old.name);
        assertEquals("1996", old.year);
    }

    @Test
    public void songsAndDialoguesAreFoundByMovieActorSingerAndFavourite() throws Exception {
        // The actor value is a comma-separated list, and a name in second place still matches:
        // getSongsByActor on that name must return both songs.
        database.insertSong(101, 1, "Baarish", "1994-06-17", "Sunidhi Rai", "la la", "", "", "2024-01-10",
                "Arjun Mehra, Vikram Sethi", "Monsoon Letters", "Hindi", "Vishal R.");
        Song song = MovieParser.parseSong(new JSONObject().put("SongId", 102).put("MovieId", 1)
                .put("SongName", "Dhoop").put("Artist", "Kavita Sen").put("Actors_Actresses", "Vikram Sethi"));
        database.insertSong(song, " ", " ", true);
        song.songName = "Dhoop (remix)";
        // updateSong must return 1 for the row just inserted, and getSongs(1) must still count 2,
        // so the update rewrites the row rather than adding one; the favourites list then shows
        // the new name.
        assertEquals(1, database.updateSong(song, " ", " ", true));

        assertEquals(2, database.getSongs(1).size());
        assertEquals("Baarish", database.getSongNameForMovie(1));
        assertEquals(2, database.getSongsByActor("Vikram Sethi").size());
        // Part of a singer's name is enough for getSongsBySinger to find the song.
        assertEquals("Baarish", database.getSongsBySinger("Sunidhi").get(0).getTitle());
        assertEquals("Dhoop (remix)", database.getFavouriteSongs().get(0).getSongName());

        // updateDialog on an absent id returns 0 and adds nothing; the two inserts then place one
        // dialogue under movie 1 and one under movie 2.
        assertEquals(0, database.updateDialog(501, 1, "Monsoon Letters", "Zindagi", "Life", "Arjun Mehra",
                "Romantic", "2024-01-10", "1994-06-17"));
        database.insertDialog(501, 1, "Monsoon Letters", "Zindagi", "Life", "Arjun Mehra", "Romantic",
                "2024-01-10", "1994-06-17");
        database.insertDialog(502, 2, "Other", "Hindi", "English", "Vikram Sethi", "Funny", "", "");
        ParcelItem dialogue = database.getDialogs(1).get(0);
        assertEquals("Life", dialogue.getDialogueText());
        assertEquals("Monsoon Letters", dialogue.getMovieName());
        // A partial actor name finds only that actor's dialogue, not the one under movie 1.
        assertEquals(1, database.getDialoguesByActor("Vikram").size());
    }

    @Test
    public void profilesCountsMoreAppsAndSyncDatesRoundTrip() {
        Actor listed = new Actor();
        listed.fullName = "Arjun Mehra";
        listed.dateOfBirth = "05/14/1978";
        listed.actorID = 1;
        // The actor stored from a model object must return its birth date unchanged; deleteActor
        // removes it so only the 34-argument row carries that name when it is read back.
        database.insertActor(listed);
        assertEquals("05/14/1978", database.getActorByName("Arjun Mehra").getBirthDate());
        database.deleteActor("Arjun Mehra");
        database.insertActor(1, "Actor", "Arjun Mehra", "Male", "Bio", "wiki", "Arjun", "Arj", "05/14/1978",
                "Jaipur", "163 cm", "57 kg", "Taurus", "F", "M", "", "", "Actor", "Indian", "Monsoon Letters",
                "Mumbai", "Black", "Brown", "Married", "Hindu", "B.A.", "S", "", "", "a.png", "Desc", "", "", "");
        Actor actor = database.getActorByName("Arjun Mehra");
        assertEquals("Jaipur", actor.getPlaceOfBirth());
        assertEquals("Monsoon Letters", actor.getDebutMovie());
        // An empty stored value comes back as an empty string, and an unknown name returns null.
        assertEquals("", actor.getDeathDate());
        assertNull(database.getActorByName("Nobody"));

        SingerModel singer = new SingerModel();
        singer.name = "Sunidhi Rai";
        singer.id = 4;
        database.insertSinger(singer);
        assertEquals(4, database.getAllSingers().get(0).getId());
        assertEquals("Sunidhi Rai", database.getSinger("Sunidhi Rai").getSingerName());

        // Each count record carries a type string; lookups filter by type alone or by type and
        // name together.
        database.insertCountRecord(1, "Arjun Mehra", 12, -1, 5, "A", "B", "", "", "Actor");
        database.insertCountRecord(1, "Arjun Mehra", -1, 30, 4, "null", "null", "", "", "ActorByDialogues");
        database.insertCountRecord(2, "Sunidhi Rai", 40, -1, 9, "C", "D", "", "", "Singer");
        assertEquals(12, database.getCountRecords("Actor", "Arjun Mehra").get(0).getSongCount());
        assertEquals(30, database.getCountRecords("ActorByDialogues").get(0).getDialogueCount());
        CountRecord singerCount = database.getCountRecords("Singer").get(0);
        assertEquals(40, singerCount.getSongCount());
        // Deleting by type removes only that type, so the Actor record survives the Singer delete.
        database.deleteCountRecords("Singer");
        assertEquals(0, database.getCountRecords("Singer").size());
        assertEquals(1, database.getCountRecords("Actor").size());

        database.insertMoreApp(2, "pkg", "Second", "p2", "l2", "i2.png", "2", "d", "e");
        database.insertMoreApp(1, "pkg", "First", "p1", "l1", "i1.png", "1", "d", "e");
        // Rows come back ordered so the one given 1 is read first, even though it was inserted
        // second.
        assertEquals("First", database.getMoreApps().get(0).getAppName());
        database.deleteMoreApps();
        assertEquals(0, database.getMoreApps().size());

        // Sync dates are kept per numeric key: a key with none gives an empty list, and for key 1
        // the date stored second is read first.
        assertEquals(0, database.getSyncDates(2).size());
        database.insertSyncDate(1, "01-01-2026 10:00:00");
        database.insertSyncDate(1, "02-01-2026 10:00:00");
        database.insertSyncDate(4, "03-01-2026 10:00:00");
        assertEquals("02-01-2026 10:00:00", database.getSyncDates(1).get(0).getDate());
        assertEquals(1, database.getSyncDates(4).size());

        // containsName is false until insertName stores that name with that type.
        assertTrue(!database.containsName("Sunidhi Rai", "Singer"));
        database.insertName("Sunidhi Rai", "Singer");
        assertTrue(database.containsName("Sunidhi Rai", "Singer"));
    }
}
