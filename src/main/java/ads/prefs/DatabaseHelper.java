/*
 * Reads and writes the app's local SQLite catalogue through one SQLiteOpenHelper. It covers movies
 * in three tables, songs, dialogues, other apps, actor and singer profiles, count lists per type,
 * list sync dates and recent searches. Public methods build ContentValues or a query for one
 * table, and private readers (queryMovies, querySongs, queryDialogs, queryCountRecords, readActor,
 * readSinger) copy each cursor row into a model object, turning null text into "" through text().
 * The three movie tables share column names but not meanings, so the table name decides which
 * fields a column fills, and parallel column arrays keep insert and read positions in step. Every
 * cursor is closed in a finally block, and onCreate and onUpgrade change nothing, so the schema
 * methods must have built the tables before any table method runs.
 */
package ads.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.core.common.model.Actor;
import app.core.common.model.CountRecord;
import app.core.common.model.Profile;
import app.core.common.model.SingerModel;
import app.core.data.model.Movie;
import app.core.data.model.ParcelItem;
import app.core.data.model.Song;
import app.lyrics.core.model.AppEntry;
import app.lyrics.core.model.MovieSummary;

/**
 * The local catalogue database. Its tables are created and patched by app.sync.DbSetupTask (run
 * by the splash screen before anything reads them), so onCreate creates nothing. Methods are
 * grouped by table; where screens use several names for one operation, the names share one
 * implementation. Movie lists are kept in the server's order: newest release first.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The file SQLiteOpenHelper opens in the app's database folder; changing the name points the
     * helper at a new, empty file.
     */
    private static final String DATABASE_NAME = "JyoMusic.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open; with onUpgrade empty,
     * only the new number is recorded and no table changes.
     */
    private static final int DATABASE_VERSION = 1;

    /** The movie tables' columns after the row id. */
    private static final String[] MOVIE_COLUMNS = {"mid", "mrelesedate", "mname", "mactors", "mupdatedate",
            "mlocaldate", "mdescription", "mderctor", "mlanguage", "mcountry", "mawards", "mwriter", "mrated",
            "mruntime", "mgener", "mmetascore", "mimdbrating", "mimdbvotes", "mwikilink", "mdialogupdatedate"};
    /** The column of each value of insertOldMovie/updateOldMovie, in argument order. */
    private static final String[] OLD_MOVIE_COLUMNS = {"mid", "mname", "mawards", "mdescription", "mlanguage",
            "mcountry", "mrelesedate", "mruntime", "mimdbrating", "mwikilink", "mwriter", "mimdbvotes",
            "mmetascore", "mderctor", "mactors", "mgener", "mdialogupdatedate", "mrated", "mlocaldate",
            "mupdatedate"};
    /** The column of each value of the by-year insertMovie, in argument order. */
    private static final String[] YEAR_MOVIE_COLUMNS = {"mid", "mawards", "mname", "mcountry", "mlanguage",
            "mrelesedate", "mgener", "mderctor", "mwriter", "mrated", "mactors", "mdescription", "mimdbrating",
            "mruntime", "mmetascore", "mimdbvotes", "mwikilink", "mdialogupdatedate", "mlocaldate",
            "mupdatedate"};
    /**
     * queryMovies, deleteMovieRange and getMovieIdAt all use this order, so a list position means
     * the same row in all three. id ASC breaks ties between movies with one release date. While
     * dates are stored as "yyyy-MM-dd", text order matches date order.
     */
    private static final String MOVIE_ORDER = "mrelesedate DESC, id ASC";

    /**
     * Column of each field of the long insertActor/insertSinger, in argument order: field i of
     * insertProfile goes to entry i, so the argument lists and this array both hold 33 entries in
     * the same order.
     */
    private static final String[] PROFILE_COLUMNS = {"ACTOR_TYPE", "NAME", "GENDER", "BIOGRAPHY", "WIKI_LINK",
            "BIRTH_NAME", "NICK_NAME", "DATE_OF_BIRTH", "PLACE_OF_BIRTH", "HEIGHT", "WEIGHT", "ZODIAC_SIGN",
            "FATHER_NAME", "MOTHER_NAME", "SISTER_NAME", "BROTHER_NAME", "OCCUPATION", "NATIONALITY",
            "DEBUT_MOVIE", "RESIDENCE", "HAIR_COLOR", "EYE_COLOR", "MARITAL_STATUS", "RELIGION", "EDUCATION",
            "SPOUSE_NAME", "CHILDREN", "OTHER", "IMAGE", "DESCRIPTION", "DEATH_DATE", "MODIFIED_DATE",
            "ENTRY_DATE"};

    public DatabaseHelper(Context context) {
        // A null factory gives the default cursors; the database file is only opened when a method
        // first calls getReadableDatabase or getWritableDatabase.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file is new. It creates no tables, so a table method that runs
     * before the schema methods fails with a no-such-table SQLiteException.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---------------------------------------------------------------- schema (DbSetupTask)

    public boolean tableExists(String table) {
        // The name is bound as an argument, and sqlite_master holds one row per table, so any row
        // at all means the table exists.
        Cursor cursor = getReadableDatabase().rawQuery(
                "select name from sqlite_master where type = 'table' and name = ?", new String[]{table});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public boolean columnExists(String table, String column) {
        Cursor cursor = getReadableDatabase().rawQuery("pragma table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                // Comparing without case follows SQLite, where column names are not case
                // sensitive; e.g. "SMUSIC" finds smusic.
                if (column.equalsIgnoreCase(cursor.getString(nameIndex))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    public void addColumn(String table, String column, String type) {
        // Example: addColumn("TBL_SONG", "smusic", "TEXT") runs "alter table TBL_SONG add column
        // smusic TEXT", and existing rows get null in the new column. Adding a column that already
        // exists throws, which is what columnExists lets a caller check first.
        getWritableDatabase().execSQL("alter table " + table + " add column " + column + " " + type);
    }

    public void createTable(String sql) {
        // Runs the statement as given, with no arguments and no result; any statement is accepted,
        // not only create table.
        getWritableDatabase().execSQL(sql);
    }

    // ---------------------------------------------------------------- TBL_MOVIE

    /** Stores a movie; returns 1 when stored, 0 when a movie with its id is already there. */
    public int insertMovie(Movie movie) {
        return insertMovie("TBL_MOVIE", movie);
    }

    /**
     * The table name only decides where the row goes; every column is filled from the same Movie
     * fields whichever table is named.
     */
    private int insertMovie(String table, Movie movie) {
        ContentValues values = new ContentValues();
        // The id is written from getId(), while queryMovies reads mid back into movieId.
        values.put("mid", movie.getId());
        values.put("mrelesedate", movie.releaseDate);
        values.put("mname", movie.movieName);
        values.put("mactors", movie.actors);
        values.put("mupdatedate", movie.updateDate);
        values.put("mlocaldate", movie.localDate);
        values.put("mdescription", movie.description);
        values.put("mderctor", movie.director);
        values.put("mlanguage", movie.language);
        values.put("mcountry", movie.country);
        values.put("mawards", movie.awards);
        values.put("mwriter", movie.writer);
        values.put("mrated", movie.rated);
        values.put("mruntime", movie.runtime);
        values.put("mgener", movie.genre);
        values.put("mmetascore", movie.metascore);
        values.put("mimdbrating", movie.imdbRating);
        values.put("mimdbvotes", movie.imdbVotes);
        values.put("mwikilink", movie.wikiLink);
        values.put("mdialogupdatedate", movie.dialogUpdateDate);
        // CONFLICT_IGNORE leaves a stored row that clashes with a unique key untouched instead of
        // throwing.
        long row = getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        // Any row id becomes 1; -1, which insertWithOnConflict returns when no row was inserted,
        // becomes 0.
        return row == -1 ? 0 : 1;
    }

    /** All stored movies, newest release first (the server's order). */
    public ArrayList<Movie> getSavedMovies() {
        // A null where clause and null arguments return the whole table in MOVIE_ORDER.
        return queryMovies("TBL_MOVIE", null, null);
    }

    public void clearMovies() {
        getWritableDatabase().delete("TBL_MOVIE", null, null);
    }

    /** Deletes the first count movies of the list. */
    public void trimMovies(int count) {
        // Offset 0 in MOVIE_ORDER makes the first count movies the newest releases; e.g.
        // trimMovies(10) removes the 10 newest and keeps the rest.
        deleteMovieRange("TBL_MOVIE", count, 0);
    }

    /** Deletes limit movies of the list from position offset on. */
    public void deleteMovies(int limit, int offset) {
        // Example: deleteMovies(5, 20) removes list positions 20 to 24, counting from 0 in
        // MOVIE_ORDER.
        deleteMovieRange("TBL_MOVIE", limit, offset);
    }

    private void deleteMovieRange(String table, int limit, int offset) {
        // The subquery picks row ids by their position in MOVIE_ORDER, and the outer delete
        // removes those ids, so positions match what queryMovies returns. In SQLite a negative
        // limit means no limit, so a count of -1 deletes everything from offset on. The table
        // needs an id column.
        getWritableDatabase().execSQL("delete from " + table + " where id in (select id from " + table
                + " order by " + MOVIE_ORDER + " limit ? offset ?)", new Object[]{limit, offset});
    }

    /** The server id of the movie at that list position, 0 when there is none. */
    public int getMovieIdAt(int position) {
        // Position 0 is the newest release.
        Cursor cursor = getReadableDatabase().rawQuery("select mid from TBL_MOVIE order by " + MOVIE_ORDER
                + " limit 1 offset ?", new String[]{Integer.toString(position)});
        try {
            // A position past the end gives no row and so 0, the same value as a stored mid of 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Movies whose release date ends with the text: "yyyy-MM-dd" for one day, "MM-dd" for every year. */
    public ArrayList<Movie> getMoviesByDate(String date) {
        // LIKE with a leading % is a suffix match: "05-17" finds "1999-05-17" and "2004-05-17".
        // SQLite's LIKE also treats % and _ inside the argument as wildcards.
        return queryMovies("TBL_MOVIE", "mrelesedate like '%' || ?", new String[]{date});
    }

    /** Movies whose actors include the name. */
    public ArrayList<Movie> getMoviesByActor(String actorName) {
        // Substring match, case-insensitive for ASCII letters, so a short name also finds every
        // longer actor text that contains it.
        return queryMovies("TBL_MOVIE", "mactors like '%' || ? || '%'", new String[]{actorName});
    }

    /** The stored name of the movie, which the dialogues fetched for it carry; "" if unknown. */
    public String getMovieNameForDialogs(int movieId) {
        // Same lookup as getMovieNameForSongs. Both read mname from TBL_MOVIE only, so a movie
        // stored only in the 90's or by-year table gives "".
        return movieName(movieId);
    }

    /** The stored name of the movie the songs belong to; "" if unknown. */
    public String getMovieNameForSongs(int movieId) {
        return movieName(movieId);
    }

    /** The name of the first stored song of the movie; "" if none. */
    public String getSongNameForMovie(int movieId) {
        // Ordering by sid makes the first song the one with the lowest id.
        return firstText("select sname from TBL_SONG where smid = ? order by sid limit 1", movieId);
    }

    private String movieName(int movieId) {
        return firstText("select mname from TBL_MOVIE where mid = ?", movieId);
    }

    /**
     * Runs a query with one bound argument and returns column 0 of its first row; no row and a
     * null value both give "", so callers never get null.
     */
    private String firstText(String sql, int id) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{Integer.toString(id)});
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Shared reader for the three movie tables, returning rows in MOVIE_ORDER. The 90's and
     * by-year tables store different values under the same column names, so the table name picks
     * which Movie fields each column fills.
     */
    private ArrayList<Movie> queryMovies(String table, String where, String[] args) {
        ArrayList<Movie> movies = new ArrayList<>();
        // A null column list selects every column, so text() can look up each one by name.
        Cursor cursor = getReadableDatabase().query(table, null, where, args, null, null, MOVIE_ORDER);
        try {
            while (cursor.moveToNext()) {
                Movie movie = new Movie();
                // Every table's mid is read as an int into movieId, whichever branch follows.
                movie.movieId = cursor.getInt(cursor.getColumnIndexOrThrow("mid"));
                // Example: in TBL_OLD_MOVIE the mawards column holds the image and in
                // TBL_MOVIE_BY_YEAR it holds movieImage, so reading it as awards would only be
                // right for TBL_MOVIE.
                if ("TBL_OLD_MOVIE".equals(table)) {
                    readOldMovie(cursor, movie);
                } else if ("TBL_MOVIE_BY_YEAR".equals(table)) {
                    readYearMovie(cursor, movie);
                } else {
                    // TBL_MOVIE columns map one to one back onto the fields that
                    // insertMovie(Movie) wrote.
                    movie.releaseDate = text(cursor, "mrelesedate");
                    movie.movieName = text(cursor, "mname");
                    movie.actors = text(cursor, "mactors");
                    movie.updateDate = text(cursor, "mupdatedate");
                    movie.localDate = text(cursor, "mlocaldate");
                    movie.description = text(cursor, "mdescription");
                    movie.director = text(cursor, "mderctor");
                    movie.language = text(cursor, "mlanguage");
                    movie.country = text(cursor, "mcountry");
                    movie.awards = text(cursor, "mawards");
                    movie.writer = text(cursor, "mwriter");
                    movie.rated = text(cursor, "mrated");
                    movie.runtime = text(cursor, "mruntime");
                    movie.genre = text(cursor, "mgener");
                    movie.metascore = text(cursor, "mmetascore");
                    movie.imdbRating = text(cursor, "mimdbrating");
                    movie.imdbVotes = text(cursor, "mimdbvotes");
                    movie.wikiLink = text(cursor, "mwikilink");
                    movie.dialogUpdateDate = text(cursor, "mdialogupdatedate");
                }
                // The list receives the value fillAliases returns, not the movie variable itself.
                movies.add(movie.fillAliases());
            }
        } finally {
            cursor.close();
        }
        return movies;
    }

    // ---------------------------------------------------------------- TBL_OLD_MOVIE (90's list)

    public ArrayList<Movie> getOldMovies() {
        // Read through readOldMovie. mrelesedate here holds the year argument of insertOldMovie,
        // so the list is sorted by that year as text.
        return queryMovies("TBL_OLD_MOVIE", null, null);
    }

    public void deleteOldMovies() {
        getWritableDatabase().delete("TBL_OLD_MOVIE", null, null);
    }

    public void trimOldMovies(int count) {
        // Same position rules as trimMovies, applied to the 90's table.
        deleteMovieRange("TBL_OLD_MOVIE", count, 0);
    }

    /** Updates the stored 90's movie with that id; returns the number of rows changed. */
    public int updateOldMovie(int id, String name, String image, String description, String language,
                              String category, String year, String duration, String rating, String videoUrl,
                              String videoId, String views, String likes, String director, String cast,
                              String genre, String status, String type, String createdAt, String updatedAt) {
        // Values are placed by position: the nth text after the id goes to OLD_MOVIE_COLUMNS[n],
        // e.g. image to mawards and year to mrelesedate. readOldMovie reads them back by the same
        // indexes.
        ContentValues values = movieValues(OLD_MOVIE_COLUMNS, id, name, image, description, language, category,
                year, duration, rating, videoUrl, videoId, views, likes, director, cast, genre, status, type,
                createdAt, updatedAt);
        // mid is written with the same id, which leaves it unchanged. 0 rows changed means no
        // movie has that id, and a caller can follow with insertOldMovie.
        return getWritableDatabase().update("TBL_OLD_MOVIE", values, "mid = ?", new String[]{Integer.toString(id)});
    }

    public void insertOldMovie(int id, String name, String image, String description, String language,
                               String category, String year, String duration, String rating, String videoUrl,
                               String videoId, String views, String likes, String director, String cast,
                               String genre, String status, String type, String createdAt, String updatedAt) {
        ContentValues values = movieValues(OLD_MOVIE_COLUMNS, id, name, image, description, language, category,
                year, duration, rating, videoUrl, videoId, views, likes, director, cast, genre, status, type,
                createdAt, updatedAt);
        // CONFLICT_IGNORE keeps a stored row when the key clashes, so changing a stored 90's movie
        // has to go through updateOldMovie.
        getWritableDatabase().insertWithOnConflict("TBL_OLD_MOVIE", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private void readOldMovie(Cursor cursor, Movie movie) {
        // c[i] is the column that movieValues filled from text i-1, so a new field means extending
        // OLD_MOVIE_COLUMNS, both argument lists and this reader together.
        String[] c = OLD_MOVIE_COLUMNS;
        movie.name = text(cursor, c[1]);
        movie.image = text(cursor, c[2]);
        movie.description = text(cursor, c[3]);
        movie.language = text(cursor, c[4]);
        movie.category = text(cursor, c[5]);
        movie.year = text(cursor, c[6]);
        movie.duration = text(cursor, c[7]);
        movie.rating = text(cursor, c[8]);
        movie.videoUrl = text(cursor, c[9]);
        movie.videoId = text(cursor, c[10]);
        movie.views = text(cursor, c[11]);
        movie.likes = text(cursor, c[12]);
        movie.director = text(cursor, c[13]);
        movie.cast = text(cursor, c[14]);
        movie.genre = text(cursor, c[15]);
        movie.status = text(cursor, c[16]);
        movie.type = text(cursor, c[17]);
        movie.createdAt = text(cursor, c[18]);
        movie.updatedAt = text(cursor, c[19]);
    }

    // ---------------------------------------------------------------- TBL_MOVIE_BY_YEAR

    /** The stored movies released in that year. */
    public ArrayList<Movie> getMoviesByYear(int year) {
        // substr(mrelesedate, 1, 4) takes the first four characters, which are the year for a date
        // such as "1999-05-17". Here mrelesedate holds the releaseDate argument of the by-year
        // insertMovie.
        return queryMovies("TBL_MOVIE_BY_YEAR", "substr(mrelesedate, 1, 4) = ?", new String[]{Integer.toString(year)});
    }

    /** Stores a movie of the by-year list; a movie already stored is kept. */
    public void insertMovie(int movieId, String movieImage, String movieName, String releaseYear, String language,
                            String releaseDate, String genre, String director, String musicDirector,
                            String producer, String starCast, String description, String rating, String duration,
                            String songCount, String albumUrl, String trailerUrl, String status, String entryDate,
                            String updateDate) {
        // Same positional rule as updateOldMovie, using YEAR_MOVIE_COLUMNS: releaseYear goes to
        // mcountry and releaseDate to mrelesedate, the column getMoviesByYear filters on.
        ContentValues values = movieValues(YEAR_MOVIE_COLUMNS, movieId, movieImage, movieName, releaseYear,
                language, releaseDate, genre, director, musicDirector, producer, starCast, description, rating,
                duration, songCount, albumUrl, trailerUrl, status, entryDate, updateDate);
        // A movie already in the table keeps its old values, and no method here updates this
        // table.
        getWritableDatabase().insertWithOnConflict("TBL_MOVIE_BY_YEAR", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private void readYearMovie(Cursor cursor, Movie movie) {
        // Index i here matches text i-1 of the by-year insertMovie.
        String[] c = YEAR_MOVIE_COLUMNS;
        movie.movieImage = text(cursor, c[1]);
        movie.movieName = text(cursor, c[2]);
        movie.releaseYear = text(cursor, c[3]);
        movie.language = text(cursor, c[4]);
        movie.releaseDate = text(cursor, c[5]);
        movie.genre = text(cursor, c[6]);
        movie.director = text(cursor, c[7]);
        movie.musicDirector = text(cursor, c[8]);
        movie.producer = text(cursor, c[9]);
        movie.starCast = text(cursor, c[10]);
        movie.description = text(cursor, c[11]);
        movie.rating = text(cursor, c[12]);
        movie.duration = text(cursor, c[13]);
        movie.songCount = text(cursor, c[14]);
        movie.albumUrl = text(cursor, c[15]);
        movie.trailerUrl = text(cursor, c[16]);
        movie.status = text(cursor, c[17]);
        movie.entryDate = text(cursor, c[18]);
        movie.updateDate = text(cursor, c[19]);
    }

    /**
     * Builds a row from a column list and values given by position: columns[0] gets the int id and
     * texts[i] goes to columns[i + 1]. Example: movieValues(OLD_MOVIE_COLUMNS, 7, "A", "B") puts 7
     * in mid, "A" in mname and "B" in mawards. More texts than columns.length - 1 throws
     * ArrayIndexOutOfBoundsException; fewer leaves the later columns out of the row.
     */
    private static ContentValues movieValues(String[] columns, int id, String... texts) {
        ContentValues values = new ContentValues();
        values.put(columns[0], id);
        for (int i = 0; i < texts.length; i++) {
            values.put(columns[i + 1], texts[i]);
        }
        return values;
    }

    // ---------------------------------------------------------------- TBL_SETTING (list dates)

    public void insertSyncDate(int id, String date) {
        ContentValues values = new ContentValues();
        values.put("STID", id);
        values.put("STTIME", date);
        // CONFLICT_REPLACE deletes a row that clashes on a unique key, such as STID if the table
        // keys on it, and inserts this one, so a new date for a list replaces the old one instead
        // of failing.
        getWritableDatabase().insertWithOnConflict("TBL_SETTING", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored date of that list (one row, or none before the list first stored it). */
    public ArrayList<MovieSummary> getSyncDates(int id) {
        // Each row becomes a MovieSummary of STID and STTIME; the list is empty when that list has
        // never stored a date.
        ArrayList<MovieSummary> rows = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("select STID, STTIME from TBL_SETTING where STID = ?",
                new String[]{Integer.toString(id)});
        try {
            while (cursor.moveToNext()) {
                rows.add(new MovieSummary(cursor.getInt(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    // ---------------------------------------------------------------- TBL_SONG

    /** Stores a song; one already stored under its id is kept. */
    public void insertSong(int songId, int movieId, String songName, String releaseDate, String artist,
                           String lyrics, String localDate, String updateDate, String modifiedDate, String actors,
                           String movieName, String language, String music) {
        // songValues leaves out the favourite flag, so each insert and update path sets it.
        ContentValues values = songValues(songId, movieId, songName, releaseDate, artist, lyrics, localDate,
                updateDate, modifiedDate, actors, movieName, language, music);
        // false is stored as 0, so isFavouriteSong and getFavouriteSongs, which look for 1, skip
        // the song.
        values.put("sisfavourite", false);
        // On a clash the stored song is kept, including its favourite mark.
        getWritableDatabase().insertWithOnConflict("TBL_SONG", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void insertSong(Song song, String localDate, String updateDate, boolean favourite) {
        ContentValues values = songValues(song, localDate, updateDate);
        values.put("sisfavourite", favourite);
        getWritableDatabase().insertWithOnConflict("TBL_SONG", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Updates the stored song with the song's id; returns the number of rows changed. */
    public int updateSong(Song song, String localDate, String updateDate, boolean favourite) {
        ContentValues values = songValues(song, localDate, updateDate);
        values.put("sisfavourite", favourite);
        // Overwrites every song column, the favourite flag included, with the given values; a
        // result of 0 means the song is not stored.
        return getWritableDatabase().update("TBL_SONG", values, "sid = ?", new String[]{Integer.toString(song.songId)});
    }

    private static ContentValues songValues(Song song, String localDate, String updateDate) {
        // The date arguments go to slocaldate and supdatedate, and the song's own lastModifiedDate
        // goes to ssongmodifydate.
        return songValues(song.songId, song.movieId, song.songName, song.releaseDate, song.artist, song.lyrics,
                localDate, updateDate, song.lastModifiedDate, song.actors, song.movieName, song.language, song.music);
    }

    private static ContentValues songValues(int songId, int movieId, String songName, String releaseDate,
                                            String artist, String lyrics, String localDate, String updateDate,
                                            String modifiedDate, String actors, String movieName, String language,
                                            String music) {
        ContentValues values = new ContentValues();
        values.put("sid", songId);
        values.put("smid", movieId);
        values.put("sname", songName);
        values.put("srelesedate", releaseDate);
        values.put("sartist", artist);
        values.put("slyrics", lyrics);
        values.put("slocaldate", localDate);
        values.put("supdatedate", updateDate);
        values.put("ssongmodifydate", modifiedDate);
        values.put("sactorname", actors);
        values.put("smoviename", movieName);
        values.put("slanguage", language);
        values.put("smusic", music);
        return values;
    }

    public List<Song> getSongs(int movieId) {
        // Songs come back in sid order.
        return querySongs("smid = ?", Integer.toString(movieId));
    }

    /** Songs whose actors include the name. */
    public ArrayList<Song> getSongsByActor(String actorName) {
        return querySongs("sactorname like '%' || ? || '%'", actorName);
    }

    /** Songs whose singers include the name. */
    public ArrayList<Song> getSongsBySinger(String singerName) {
        return querySongs("sartist like '%' || ? || '%'", singerName);
    }

    public ArrayList<Song> getFavouriteSongs() {
        // The flag is compared with "1", the value a true favourite holds.
        return querySongs("sisfavourite = ?", "1");
    }

    public boolean isFavouriteSong(int songId) {
        // Fetches the matching full rows only to test whether any exist.
        return !querySongs("sid = ? and sisfavourite = 1", Integer.toString(songId)).isEmpty();
    }

    /** Marks or unmarks the song as a favourite; a song not stored yet is stored with the mark. */
    public void setFavouriteSong(Song song, boolean favourite) {
        // Only the flag is put, so the update leaves every other stored value of the song alone.
        ContentValues values = new ContentValues();
        values.put("sisfavourite", favourite);
        // update reports 0 when no row has that sid, and only then is the song inserted, with " "
        // for both dates and the given flag. Example: favouriting a song that was never stored
        // inserts it with the flag set; unfavouriting a stored one clears the flag and inserts
        // nothing.
        if (getWritableDatabase().update("TBL_SONG", values, "sid = ?", new String[]{Integer.toString(song.songId)}) == 0) {
            insertSong(song, " ", " ", favourite);
        }
    }

    /** One page of the stored songs, in id order. */
    public ArrayList<Song> getSavedSongs(int limit, int offset) {
        // Paging by sid in a subquery keeps pages stable: getSavedSongs(20, 40) returns positions
        // 40 to 59 in id order.
        return querySongs("sid in (select sid from TBL_SONG order by sid limit ? offset ?)",
                Integer.toString(limit), Integer.toString(offset));
    }

    /** Stored songs whose name or singers contain the text. */
    public ArrayList<Song> searchSongs(String text) {
        // The text is passed twice because each ? takes its own argument; a match in either column
        // is enough.
        return querySongs("sname like '%' || ? || '%' or sartist like '%' || ? || '%'", text, text);
    }

    /**
     * Reads every column that the readers use from each matched row; slocaldate is stored but
     * never read back.
     */
    private ArrayList<Song> querySongs(String where, String... args) {
        ArrayList<Song> songs = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("TBL_SONG", null, where, args, null, null, "sid");
        try {
            while (cursor.moveToNext()) {
                Song song = new Song();
                song.songId = cursor.getInt(cursor.getColumnIndexOrThrow("sid"));
                song.movieId = cursor.getInt(cursor.getColumnIndexOrThrow("smid"));
                song.songName = text(cursor, "sname");
                song.releaseDate = text(cursor, "srelesedate");
                song.artist = text(cursor, "sartist");
                song.lyrics = text(cursor, "slyrics");
                song.modifiedDate = text(cursor, "ssongmodifydate");
                // lastModifiedDate mirrors modifiedDate because songValues(Song, ...) writes
                // ssongmodifydate from lastModifiedDate, so a read followed by updateSong keeps
                // the date.
                song.lastModifiedDate = song.modifiedDate;
                song.updateSongDate = text(cursor, "supdatedate");
                song.actors = text(cursor, "sactorname");
                song.movieName = text(cursor, "smoviename");
                song.language = text(cursor, "slanguage");
                song.music = text(cursor, "smusic");
                // Only a stored 1 counts as favourite; 0 or any other number gives false.
                song.isFavourite = cursor.getInt(cursor.getColumnIndexOrThrow("sisfavourite")) == 1;
                songs.add(song);
            }
        } finally {
            cursor.close();
        }
        return songs;
    }

    // ---------------------------------------------------------------- TBL_DIALOGUES

    /** Updates the stored dialogue with that id; returns the number of rows changed. */
    public int updateDialog(int dialogId, int movieId, String movieName, String hindi, String english, String star,
                            String category, String updateDate, String releaseDate) {
        ContentValues values = dialogValues(dialogId, movieId, movieName, hindi, english, star, category,
                updateDate, releaseDate);
        // Matches on DID, and DID is rewritten with the same id; 0 rows means the dialogue is not
        // stored.
        return getWritableDatabase().update("TBL_DIALOGUES", values, "DID = ?", new String[]{Integer.toString(dialogId)});
    }

    /** Stores a dialogue; one already stored under its id is kept. */
    public void insertDialog(int dialogId, int movieId, String movieName, String hindi, String english, String star,
                             String category, String updateDate, String releaseDate) {
        ContentValues values = dialogValues(dialogId, movieId, movieName, hindi, english, star, category,
                updateDate, releaseDate);
        // On a clash the stored dialogue is kept, so changing one goes through updateDialog.
        getWritableDatabase().insertWithOnConflict("TBL_DIALOGUES", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Both insertDialog and updateDialog write all nine columns from these arguments.
     */
    private static ContentValues dialogValues(int dialogId, int movieId, String movieName, String hindi,
                                              String english, String star, String category, String updateDate,
                                              String releaseDate) {
        ContentValues values = new ContentValues();
        values.put("DID", dialogId);
        values.put("DMID", movieId);
        values.put("DMNAME", movieName);
        values.put("DHINDI", hindi);
        values.put("DENGLISH", english);
        values.put("DSTAR", star);
        values.put("DCATEGORY", category);
        values.put("DUPDATEDATE", updateDate);
        values.put("D_RELEASE_DATE", releaseDate);
        return values;
    }

    public List<ParcelItem> getDialogs(int movieId) {
        return queryDialogs("DMID = ?", Integer.toString(movieId));
    }

    /** Dialogues whose stars include the name. */
    public ArrayList<ParcelItem> getDialoguesByActor(String actorName) {
        return queryDialogs("DSTAR like '%' || ? || '%'", actorName);
    }

    /** Dialogues of one category. */
    public ArrayList<ParcelItem> getDialoguesByCategory(String category) {
        // Exact match, unlike the search by actor, so the category must be given exactly as
        // stored.
        return queryDialogs("DCATEGORY = ?", category);
    }

    private ArrayList<ParcelItem> queryDialogs(String where, String arg) {
        ArrayList<ParcelItem> items = new ArrayList<>();
        // Every dialogue query binds one argument and sorts by DID.
        Cursor cursor = getReadableDatabase().query("TBL_DIALOGUES", null, where, new String[]{arg}, null, null, "DID");
        try {
            while (cursor.moveToNext()) {
                ParcelItem item = new ParcelItem();
                item.dialogId = cursor.getInt(cursor.getColumnIndexOrThrow("DID"));
                // The id, the Hindi text and the English text are each copied into two ParcelItem
                // fields, so code reading either field gets the same value.
                item.dialogueId = item.dialogId;
                item.movieId = cursor.getInt(cursor.getColumnIndexOrThrow("DMID"));
                item.movieName = text(cursor, "DMNAME");
                item.dialogueHindi = text(cursor, "DHINDI");
                item.hindi = item.dialogueHindi;
                item.dialogueEnglish = text(cursor, "DENGLISH");
                item.english = item.dialogueEnglish;
                item.star = text(cursor, "DSTAR");
                item.category = text(cursor, "DCATEGORY");
                item.modifiedDate = text(cursor, "DUPDATEDATE");
                item.releaseDate = text(cursor, "D_RELEASE_DATE");
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    // ---------------------------------------------------------------- TBL_MORE_APP

    /** The maker's other apps, by priority. */
    public ArrayList<AppEntry> getMoreApps() {
        ArrayList<AppEntry> apps = new ArrayList<>();
        // Casting the text priority to an integer sorts it as a number, so "2" comes before "10",
        // the reverse of text order; MA_ID breaks ties.
        Cursor cursor = getReadableDatabase().query("TBL_MORE_APP", null, null, null, null, null,
                "cast(MA_PRIORITY_ID as integer), MA_ID");
        try {
            while (cursor.moveToNext()) {
                AppEntry app = new AppEntry();
                app.id = cursor.getInt(cursor.getColumnIndexOrThrow("MA_ID"));
                app.assignAppPackage = text(cursor, "MA_ASSIGN_PACKAGE");
                app.appName = text(cursor, "MA_APP_NAME");
                app.appPackage = text(cursor, "MA_APP_PACKAGE");
                app.appLink = text(cursor, "MA_APP_LINK");
                app.appIcon = text(cursor, "MA_APP_ICON");
                app.priorityId = text(cursor, "MA_PRIORITY_ID");
                app.description = text(cursor, "MA_DESCRIPTION");
                app.entryDate = text(cursor, "MA_ENTRY_DATE");
                apps.add(app);
            }
        } finally {
            cursor.close();
        }
        return apps;
    }

    public void insertMoreApp(int id, String assignPackage, String appName, String appPackage, String appLink,
                              String appIcon, String priorityId, String description, String entryDate) {
        ContentValues values = new ContentValues();
        values.put("MA_ID", id);
        values.put("MA_ASSIGN_PACKAGE", assignPackage);
        values.put("MA_APP_NAME", appName);
        values.put("MA_APP_PACKAGE", appPackage);
        values.put("MA_APP_LINK", appLink);
        values.put("MA_APP_ICON", appIcon);
        values.put("MA_PRIORITY_ID", priorityId);
        values.put("MA_DESCRIPTION", description);
        values.put("MA_ENTRY_DATE", entryDate);
        // CONFLICT_REPLACE overwrites an app stored under a clashing key with the new values.
        getWritableDatabase().insertWithOnConflict("TBL_MORE_APP", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteMoreApps() {
        getWritableDatabase().delete("TBL_MORE_APP", null, null);
    }

    // ---------------------------------------------------------------- TBL_ACTOR_PROFILE

    /** Stores an actor of the name list (id, name, birth date); a stored profile is kept. */
    public void insertActor(Actor actor) {
        // Only three columns are written; the rest stay empty until a whole profile is stored.
        ContentValues values = new ContentValues();
        values.put("ACTOR_ID", actor.getId());
        values.put("ACTOR_NAME", actor.getName());
        values.put("DATE_OF_BIRTH", actor.dateOfBirth);
        getWritableDatabase().insertWithOnConflict("TBL_ACTOR_PROFILE", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Stores an actor's whole profile. */
    public void insertActor(int id, String type, String name, String gender, String biography, String wikiLink,
                            String birthName, String nickName, String dateOfBirth, String placeOfBirth,
                            String height, String weight, String zodiacSign, String fatherName, String motherName,
                            String sisterName, String brotherName, String occupation, String nationality,
                            String debutMovie, String residence, String hairColor, String eyeColor,
                            String maritalStatus, String religion, String education, String spouseName,
                            String children, String other, String image, String description, String deathDate,
                            String modifyDate, String entryDate) {
        // The prefix makes insertProfile write ACTOR_ID, ACTOR_NAME and ACTOR_IMAGE, and the 33
        // strings follow PROFILE_COLUMNS order.
        insertProfile("TBL_ACTOR_PROFILE", "ACTOR_", id, type, name, gender, biography, wikiLink, birthName, nickName,
                dateOfBirth, placeOfBirth, height, weight, zodiacSign, fatherName, motherName, sisterName,
                brotherName, occupation, nationality, debutMovie, residence, hairColor, eyeColor, maritalStatus,
                religion, education, spouseName, children, other, image, description, deathDate, modifyDate,
                entryDate);
    }

    public void clearActors() {
        getWritableDatabase().delete("TBL_ACTOR_PROFILE", null, null);
    }

    /** All stored actors by name. */
    public ArrayList<Actor> getAllActors() {
        ArrayList<Actor> actors = new ArrayList<>();
        // Sorted by ACTOR_NAME in SQLite's default binary collation, so names starting with an
        // upper-case letter come before those starting with a lower-case one.
        Cursor cursor = getReadableDatabase().query("TBL_ACTOR_PROFILE", null, null, null, null, null, "ACTOR_NAME");
        try {
            while (cursor.moveToNext()) {
                actors.add(readActor(cursor));
            }
        } finally {
            cursor.close();
        }
        return actors;
    }

    /** The stored actor of that name, or null. */
    public Actor getActorByName(String name) {
        // Exact, case-sensitive match; when several rows share the name, only the first row
        // returned is used.
        Cursor cursor = getReadableDatabase().query("TBL_ACTOR_PROFILE", null, "ACTOR_NAME = ?", new String[]{name},
                null, null, null);
        try {
            return cursor.moveToFirst() ? readActor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public void deleteActor(String name) {
        // Deletes every row with exactly that name.
        getWritableDatabase().delete("TBL_ACTOR_PROFILE", "ACTOR_NAME = ?", new String[]{name});
    }

    private Actor readActor(Cursor cursor) {
        Actor a = new Actor();
        a.actorId = cursor.getInt(cursor.getColumnIndexOrThrow("ACTOR_ID"));
        // The id and the name are each copied into every alias field of Actor, so code reading any
        // of them sees the same value.
        a.actorID = a.actorId;
        a.id = a.actorId;
        a.actorName = text(cursor, "ACTOR_NAME");
        a.fullName = a.actorName;
        a.name = a.actorName;
        a.actorImage = text(cursor, "ACTOR_IMAGE");
        // Reads the shared columns; NAME and IMAGE were read above because they carry the table
        // prefix.
        readProfile(cursor, a);
        return a;
    }

    // ---------------------------------------------------------------- TBL_SINGER_PROFILE

    /** Stores a singer of the name list (id, name, birth date); a stored profile is kept. */
    public void insertSinger(SingerModel singer) {
        // Same partial row as insertActor(Actor), written to the singer table.
        ContentValues values = new ContentValues();
        values.put("SINGER_ID", singer.getId());
        values.put("SINGER_NAME", singer.getSingerName());
        values.put("DATE_OF_BIRTH", singer.dateOfBirth);
        getWritableDatabase().insertWithOnConflict("TBL_SINGER_PROFILE", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Stores a singer's whole profile (same order as insertActor). */
    public void insertSinger(int id, String type, String name, String gender, String biography, String wikiLink,
                             String birthName, String nickName, String dateOfBirth, String placeOfBirth,
                             String height, String weight, String zodiacSign, String fatherName, String motherName,
                             String sisterName, String brotherName, String occupation, String nationality,
                             String debutMovie, String residence, String hairColor, String eyeColor,
                             String maritalStatus, String religion, String education, String spouseName,
                             String children, String other, String image, String description, String deathDate,
                             String modifyDate, String entryDate) {
        // Same argument order as insertActor, so each value lands in the same PROFILE_COLUMNS
        // slot, now with the SINGER_ prefix.
        insertProfile("TBL_SINGER_PROFILE", "SINGER_", id, type, name, gender, biography, wikiLink, birthName,
                nickName, dateOfBirth, placeOfBirth, height, weight, zodiacSign, fatherName, motherName, sisterName,
                brotherName, occupation, nationality, debutMovie, residence, hairColor, eyeColor, maritalStatus,
                religion, education, spouseName, children, other, image, description, deathDate, modifyDate,
                entryDate);
    }

    public void clearSingers() {
        getWritableDatabase().delete("TBL_SINGER_PROFILE", null, null);
    }

    /** All stored singers by name. */
    public ArrayList<SingerModel> getAllSingers() {
        ArrayList<SingerModel> singers = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("TBL_SINGER_PROFILE", null, null, null, null, null, "SINGER_NAME");
        try {
            while (cursor.moveToNext()) {
                singers.add(readSinger(cursor));
            }
        } finally {
            cursor.close();
        }
        return singers;
    }

    /** The stored singer of that name, or null. */
    public SingerModel getSinger(String name) {
        // Exact, case-sensitive match; only the first row returned is used.
        Cursor cursor = getReadableDatabase().query("TBL_SINGER_PROFILE", null, "SINGER_NAME = ?", new String[]{name},
                null, null, null);
        try {
            return cursor.moveToFirst() ? readSinger(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public void deleteSinger(String name) {
        getWritableDatabase().delete("TBL_SINGER_PROFILE", "SINGER_NAME = ?", new String[]{name});
    }

    private SingerModel readSinger(Cursor cursor) {
        SingerModel s = new SingerModel();
        // As in readActor, the id and the name are copied into each alias field.
        s.singerId = cursor.getInt(cursor.getColumnIndexOrThrow("SINGER_ID"));
        s.singerID = s.singerId;
        s.id = s.singerId;
        s.singerName = text(cursor, "SINGER_NAME");
        s.fullName = s.singerName;
        s.name = s.singerName;
        s.singerImage = text(cursor, "SINGER_IMAGE");
        readProfile(cursor, s);
        return s;
    }

    /** Stores a whole profile row; prefix names the table's own columns ("ACTOR_" or "SINGER_"). */
    private void insertProfile(String table, String prefix, int id, String... fields) {
        // The ID column takes the prefix, and field i goes to profileColumn(prefix, i).
        ContentValues values = new ContentValues();
        values.put(prefix + "ID", id);
        for (int i = 0; i < fields.length; i++) {
            // Example: with "SINGER_", field 1 goes to SINGER_NAME, field 28 to SINGER_IMAGE and
            // field 0 to ACTOR_TYPE.
            values.put(profileColumn(prefix, i), fields[i]);
        }
        // CONFLICT_REPLACE means a full profile overwrites a stored row with a clashing key
        // instead of being dropped.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The profile columns both tables share ("" for empty columns). */
    private static void readProfile(Cursor cursor, Profile profile) {
        // Actor and SingerModel are both passed as Profile, so one reader fills both; ACTOR_TYPE
        // is read by that name in the singer table too.
        profile.actorType = text(cursor, "ACTOR_TYPE");
        profile.gender = text(cursor, "GENDER");
        profile.biography = text(cursor, "BIOGRAPHY");
        profile.wikiLink = text(cursor, "WIKI_LINK");
        profile.birthName = text(cursor, "BIRTH_NAME");
        profile.nickName = text(cursor, "NICK_NAME");
        profile.dateOfBirth = text(cursor, "DATE_OF_BIRTH");
        profile.placeOfBirth = text(cursor, "PLACE_OF_BIRTH");
        profile.height = text(cursor, "HEIGHT");
        profile.weight = text(cursor, "WEIGHT");
        profile.zodiacSign = text(cursor, "ZODIAC_SIGN");
        profile.fatherName = text(cursor, "FATHER_NAME");
        profile.motherName = text(cursor, "MOTHER_NAME");
        profile.sisterName = text(cursor, "SISTER_NAME");
        profile.brotherName = text(cursor, "BROTHER_NAME");
        profile.occupation = text(cursor, "OCCUPATION");
        profile.nationality = text(cursor, "NATIONALITY");
        profile.debutMovie = text(cursor, "DEBUT_MOVIE");
        profile.residence = text(cursor, "RESIDENCE");
        profile.hairColor = text(cursor, "HAIR_COLOR");
        profile.eyeColor = text(cursor, "EYE_COLOR");
        profile.maritalStatus = text(cursor, "MARITAL_STATUS");
        profile.religion = text(cursor, "RELIGION");
        profile.education = text(cursor, "EDUCATION");
        profile.spouseName = text(cursor, "SPOUSE_NAME");
        profile.children = text(cursor, "CHILDREN");
        profile.other = text(cursor, "OTHER");
        profile.description = text(cursor, "DESCRIPTION");
        profile.deathDate = text(cursor, "DEATH_DATE");
        profile.modifyDate = text(cursor, "MODIFIED_DATE");
        profile.entryDate = text(cursor, "ENTRY_DATE");
    }

    /** NAME and IMAGE carry the table's prefix; ACTOR_TYPE is shared by both tables. */
    private static String profileColumn(String prefix, int index) {
        String column = PROFILE_COLUMNS[index];
        // Example: ("ACTOR_", 1) gives ACTOR_NAME, ("ACTOR_", 0) gives ACTOR_TYPE unchanged, and
        // ("SINGER_", 2) gives GENDER.
        return column.equals("NAME") || column.equals("IMAGE") ? prefix + column : column;
    }

    // ---------------------------------------------------------------- TBL_ALL_NAME (count lists)

    /** The stored count list of that type, in the order it was fetched. */
    public ArrayList<CountRecord> getCountRecords(String type) {
        return queryCountRecords("TYPE = ?", new String[]{type});
    }

    /** The stored counts of one person in the count list of that type. */
    public ArrayList<CountRecord> getCountRecords(String type, String name) {
        // Both type and name must match exactly.
        return queryCountRecords("TYPE = ? and NAME = ?", new String[]{type, name});
    }

    public void deleteCountRecords(String type) {
        // Deletes only the list of that type; lists of other types stay.
        getWritableDatabase().delete("TBL_ALL_NAME", "TYPE = ?", new String[]{type});
    }

    public void insertCountRecord(int id, String name, int songCount, int dialogueCount, int movieCount,
                                  String firstMovie, String lastMovie, String entryDate, String modifiedDate,
                                  String type) {
        ContentValues values = new ContentValues();
        values.put("ID", id);
        values.put("NAME", name);
        values.put("SONG_COUNT", songCount);
        values.put("DIALOGUES_COUNT", dialogueCount);
        values.put("MOVIE_COUNT", movieCount);
        values.put("FIRST_MOVIE", firstMovie);
        values.put("LAST_MOVIE", lastMovie);
        values.put("ENTRY_DATE", entryDate);
        values.put("MODIFIED_DATE", modifiedDate);
        values.put("TYPE", type);
        // Plain insert with no conflict rule: a row that breaks a constraint is not stored and
        // insert returns -1 instead of throwing, and repeated calls with the same values add
        // duplicate rows unless a constraint forbids it.
        getWritableDatabase().insert("TBL_ALL_NAME", null, values);
    }

    private ArrayList<CountRecord> queryCountRecords(String where, String[] args) {
        ArrayList<CountRecord> records = new ArrayList<>();
        // rowid is SQLite's implicit row id, which normally grows with each insert.
        Cursor cursor = getReadableDatabase().query("TBL_ALL_NAME", null, where, args, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                CountRecord r = new CountRecord();
                r.id = cursor.getInt(cursor.getColumnIndexOrThrow("ID"));
                // Values are also copied into other fields of CountRecord: singerId gets ID,
                // movieNameId gets SONG_COUNT, dialoguesCount and extraCount get DIALOGUES_COUNT,
                // released gets FIRST_MOVIE, movieType gets LAST_MOVIE and source gets TYPE.
                r.singerId = r.id;
                r.name = text(cursor, "NAME");
                r.songCount = cursor.getInt(cursor.getColumnIndexOrThrow("SONG_COUNT"));
                r.movieNameId = r.songCount;
                r.dialogueCount = cursor.getInt(cursor.getColumnIndexOrThrow("DIALOGUES_COUNT"));
                r.dialoguesCount = r.dialogueCount;
                r.extraCount = r.dialogueCount;
                r.movieCount = cursor.getInt(cursor.getColumnIndexOrThrow("MOVIE_COUNT"));
                r.firstMovie = text(cursor, "FIRST_MOVIE");
                r.released = r.firstMovie;
                r.lastMovie = text(cursor, "LAST_MOVIE");
                r.movieType = r.lastMovie;
                r.entryDate = text(cursor, "ENTRY_DATE");
                r.modifiedDate = text(cursor, "MODIFIED_DATE");
                r.type = text(cursor, "TYPE");
                r.source = r.type;
                records.add(r);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    // ---------------------------------------------------------------- TBL_RECENT_SEARCH

    /** Whether the name was searched before as that type ("Singer", ...). */
    public boolean containsName(String name, String type) {
        // Exact, case-sensitive match on both name and type.
        Cursor cursor = getReadableDatabase().rawQuery(
                "select RSID from TBL_RECENT_SEARCH where rsitemname = ? and rsitemtype = ?", new String[]{name, type});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void insertName(String name, String type) {
        ContentValues values = new ContentValues();
        values.put("rsitemname", name);
        values.put("rsitemtype", type);
        // Plain insert that adds a row even when the name is already stored; containsName lets a
        // caller avoid duplicates first.
        getWritableDatabase().insert("TBL_RECENT_SEARCH", null, values);
    }

    /** The column's text, "" when it is null. */
    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the result has no such
        // column, so a missing column fails at once instead of reading the wrong one.
        int index = cursor.getColumnIndexOrThrow(column);
        // Null becomes "", so models never get null text from the database.
        return cursor.isNull(index) ? "" : cursor.getString(index);
    }
}
