/*
 * Holds one movie song and copies it field by field through a Parcel. writeToParcel and the Parcel
 * constructor must list the same thirteen values, two ints and eleven strings, in the same order,
 * followed by the favourite flag. The string getters hand back "" for null so screens can show
 * them without checks. The dates other than releaseDate and the favourite flag have no getter and
 * are read from the public fields.
 */
package app.core.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie song with its lyrics, as the server sends it and TBL_SONG stores it. Travels between
 * screens as the Parcelable "SongList" extra. Not the phone's music track (app.model.Song).
 */
public class Song implements Parcelable {

    public int songId, movieId;
    public String songName, lyrics, artist, releaseDate, modifiedDate, updateSongDate,
            lastModifiedDate, actors, movieName, language, music;
    public boolean isFavourite;

    public Song() {
    }

    /**
     * The order here must match writeToParcel exactly; a field added to only one side shifts every
     * later value, including the favourite flag.
     */
    protected Song(Parcel in) {
        songId = in.readInt();
        movieId = in.readInt();
        songName = in.readString();
        lyrics = in.readString();
        artist = in.readString();
        releaseDate = in.readString();
        modifiedDate = in.readString();
        updateSongDate = in.readString();
        lastModifiedDate = in.readString();
        actors = in.readString();
        movieName = in.readString();
        language = in.readString();
        music = in.readString();
        // Only the value 1 reads back as true, and writeToParcel writes 1 or 0.
        isFavourite = in.readInt() == 1;
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(songId);
        dest.writeInt(movieId);
        dest.writeString(songName);
        dest.writeString(lyrics);
        dest.writeString(artist);
        dest.writeString(releaseDate);
        dest.writeString(modifiedDate);
        dest.writeString(updateSongDate);
        dest.writeString(lastModifiedDate);
        dest.writeString(actors);
        dest.writeString(movieName);
        dest.writeString(language);
        dest.writeString(music);
        // The flag travels as an int, 1 for true and 0 for false, matching the == 1 test on the
        // read side.
        dest.writeInt(isFavourite ? 1 : 0);
    }

    public int getSongId() {
        return songId;
    }

    public int getMovieId() {
        return movieId;
    }

    public String getSongName() {
        // Like every getter here that goes through text, this never returns null; a song with no
        // name yields "".
        return text(songName);
    }

    /** The song's title: its name. */
    public String getTitle() {
        // Returns the same value as getSongName.
        return text(songName);
    }

    /** The singers. */
    public String getArtist() {
        return text(artist);
    }

    /** The release date, "yyyy-MM-dd". */
    public String getDate() {
        return text(releaseDate);
    }

    public String getLyrics() {
        return text(lyrics);
    }

    public String getActors() {
        return text(actors);
    }

    public String getMovieName() {
        return text(movieName);
    }

    public String getLanguage() {
        return text(language);
    }

    public String getMusic() {
        return text(music);
    }

    /**
     * Maps null to "" and leaves any other value, including an empty string, unchanged.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
