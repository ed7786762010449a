/*
 * A SQLiteOpenHelper over one table, playlist_songs, where each row holds a song's fields plus the
 * name of the playlist it is in, so a playlist exists only while it has rows. Songs are added one
 * row per call, read back as Song objects in row id order, and removed or renamed by matching
 * title and playlist text. Playlists are listed as the distinct playlist names, each carried in a
 * Song through setName.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.model.Song;

/**
 * Local store of the user's playlists: one row per song in a playlist, keyed by playlist name and
 * song title.
 */
public class PlaylistDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "playlists.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "playlist_songs";
    private static final String COL_ID = "id";
    private static final String COL_PLAYLIST = "playlist";
    private static final String COL_TITLE = "title";
    private static final String COL_ARTIST = "artist";
    private static final String COL_ALBUM = "album";
    private static final String COL_PATH = "path";
    private static final String COL_ALBUM_ID = "album_id";
    private static final String COL_SONG_ID = "song_id";
    private static final String COL_DURATION = "duration";

    public PlaylistDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_PLAYLIST + " TEXT, " + COL_TITLE + " TEXT, " + COL_ARTIST + " TEXT, "
                + COL_ALBUM + " TEXT, " + COL_PATH + " TEXT, " + COL_ALBUM_ID + " INTEGER, "
                + COL_SONG_ID + " INTEGER, " + COL_DURATION + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change recreates the table empty, so every saved playlist is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * There is no duplicate check: adding the same song twice to one playlist stores two rows.
     * Duration is stored as text and parsed back in readSongs.
     */
    public void addSongToPlaylist(Song song, String playlistName, String duration) {
        ContentValues values = new ContentValues();
        values.put(COL_PLAYLIST, playlistName);
        values.put(COL_TITLE, song.getTitle());
        values.put(COL_ARTIST, song.getArtist());
        values.put(COL_ALBUM, song.getAlbum());
        values.put(COL_PATH, song.getPath());
        values.put(COL_ALBUM_ID, song.getAlbumId());
        values.put(COL_SONG_ID, song.getId());
        values.put(COL_DURATION, duration);
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * One entry per playlist, carrying only its name.
     */
    public ArrayList<Song> getPlaylists() {
        ArrayList<Song> playlists = new ArrayList<>();
        // distinct=true over the playlist column alone gives one row per playlist name, in no set
        // order since no ORDER BY is given.
        Cursor cursor = getReadableDatabase().query(true, TABLE, new String[]{COL_PLAYLIST},
                null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Song playlist = new Song();
            playlist.setName(cursor.getString(0));
            playlists.add(playlist);
        }
        cursor.close();
        return playlists;
    }

    /**
     * Every row of every playlist.
     */
    public ArrayList<Song> getPlaylistSongs() {
        return readSongs(null, null);
    }

    public ArrayList<Song> getPlaylistSongs(String playlistName) {
        return readSongs(COL_PLAYLIST + "=?", new String[]{playlistName});
    }

    private ArrayList<Song> readSongs(String selection, String[] args) {
        ArrayList<Song> songs = new ArrayList<>();
        // Ordering by the autoincrement id returns rows in insertion order; a null selection reads
        // every row.
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, COL_ID);
        while (cursor.moveToNext()) {
            Song song = new Song(
                    cursor.getString(cursor.getColumnIndexOrThrow(COL_TITLE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(COL_ARTIST)),
                    cursor.getString(cursor.getColumnIndexOrThrow(COL_ALBUM)),
                    cursor.getString(cursor.getColumnIndexOrThrow(COL_PATH)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(COL_ALBUM_ID)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(COL_SONG_ID)));
            // The playlist name rides in the Song's name field, as in getPlaylists.
            song.setName(cursor.getString(cursor.getColumnIndexOrThrow(COL_PLAYLIST)));
            // Integer.parseInt throws NumberFormatException for a null or non-numeric duration
            // such as "3:45", and such rows get 0.
            try {
                song.setDuration(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(COL_DURATION))));
            } catch (NumberFormatException e) {
                song.setDuration(0);
            }
            songs.add(song);
        }
        cursor.close();
        return songs;
    }

    /**
     * Matching is on title text, so every row with that title in the playlist is deleted, not just
     * one.
     */
    public void removeSongFromPlaylist(String title, String playlistName) {
        getWritableDatabase().delete(TABLE, COL_TITLE + "=? AND " + COL_PLAYLIST + "=?",
                new String[]{title, playlistName});
    }

    /**
     * Renames every row with the old title, in all playlists.
     */
    public void renameSong(String newTitle, String oldTitle) {
        ContentValues values = new ContentValues();
        values.put(COL_TITLE, newTitle);
        // Path, artist and ids of the matched rows stay as they were.
        getWritableDatabase().update(TABLE, values, COL_TITLE + "=?", new String[]{oldTitle});
    }

    public void renamePlaylist(String newName, String oldName) {
        ContentValues values = new ContentValues();
        values.put(COL_PLAYLIST, newName);
        // Renaming onto a name already in use merges both playlists' rows under that one name.
        getWritableDatabase().update(TABLE, values, COL_PLAYLIST + "=?", new String[]{oldName});
    }

    public void deletePlaylist(String playlistName) {
        // Deleting all rows with the name is what removes the playlist, since there is no separate
        // playlist table.
        getWritableDatabase().delete(TABLE, COL_PLAYLIST + "=?", new String[]{playlistName});
    }
}
