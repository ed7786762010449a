/*
 * Holds one catalogue movie under three sets of field names and carries it between screens as a
 * Parcel. Callers set whichever names their source uses, then call fillAliases, which copies each
 * shared value into all of its aliases so every screen's fields and getters agree. The Parcel
 * constructor and writeToParcel handle all 45 fields in one fixed order, and CREATOR rebuilds a
 * movie from that stream. Text getters return "" instead of null, except getImdbRating, which
 * returns "N/A".
 */
package app.core.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie of the catalogue. It travels between screens as the Parcelable "MovieList" extra.
 * id and movieId both hold the server's movie id. The first group of fields are the columns of
 * TBL_MOVIE; the 90's list and the by-year list read the movie under their own field names
 * (second and third group), which MovieParser and DatabaseHelper fill with the same values.
 */
public class Movie implements Parcelable {

    /**
     * fillAliases makes the two ids equal; getId reads id first.
     */
    public int id, movieId;

    public String releaseDate, movieName, actors, updateDate, localDate, description,
            director, language, country, awards, writer, rated,
            runtime, genre, metascore, imdbRating, imdbVotes, wikiLink,
            dialogUpdateDate;

    /** The 90's list's names. */
    public String name, image, category, year, duration, rating,
            videoUrl, videoId, views, likes, cast, status,
            type, createdAt, updatedAt;

    /** The by-year list's names. */
    public String movieImage, releaseYear, musicDirector, producer, starCast, songCount,
            albumUrl, trailerUrl, entryDate;

    public Movie() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: two ints, then 43 strings.
     * If one side gains, loses or moves a field, every later value lands in the wrong field.
     */
    protected Movie(Parcel in) {
        id = in.readInt();
        movieId = in.readInt();
        releaseDate = in.readString();
        movieName = in.readString();
        actors = in.readString();
        updateDate = in.readString();
        localDate = in.readString();
        description = in.readString();
        director = in.readString();
        language = in.readString();
        country = in.readString();
        awards = in.readString();
        writer = in.readString();
        rated = in.readString();
        runtime = in.readString();
        genre = in.readString();
        metascore = in.readString();
        imdbRating = in.readString();
        imdbVotes = in.readString();
        wikiLink = in.readString();
        dialogUpdateDate = in.readString();
        name = in.readString();
        image = in.readString();
        category = in.readString();
        year = in.readString();
        duration = in.readString();
        rating = in.readString();
        videoUrl = in.readString();
        videoId = in.readString();
        views = in.readString();
        likes = in.readString();
        cast = in.readString();
        status = in.readString();
        type = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        movieImage = in.readString();
        releaseYear = in.readString();
        musicDirector = in.readString();
        producer = in.readString();
        starCast = in.readString();
        songCount = in.readString();
        albumUrl = in.readString();
        trailerUrl = in.readString();
        entryDate = in.readString();
    }

    /**
     * Android uses this when it unparcels the "MovieList" extra. newArray only allocates, leaving
     * each slot null.
     */
    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };

    /**
     * No file descriptors are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change here must be mirrored in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(movieId);
        dest.writeString(releaseDate);
        dest.writeString(movieName);
        dest.writeString(actors);
        dest.writeString(updateDate);
        dest.writeString(localDate);
        dest.writeString(description);
        dest.writeString(director);
        dest.writeString(language);
        dest.writeString(country);
        dest.writeString(awards);
        dest.writeString(writer);
        dest.writeString(rated);
        dest.writeString(runtime);
        dest.writeString(genre);
        dest.writeString(metascore);
        dest.writeString(imdbRating);
        dest.writeString(imdbVotes);
        dest.writeString(wikiLink);
        dest.writeString(dialogUpdateDate);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(category);
        dest.writeString(year);
        dest.writeString(duration);
        dest.writeString(rating);
        dest.writeString(videoUrl);
        dest.writeString(videoId);
        dest.writeString(views);
        dest.writeString(likes);
        dest.writeString(cast);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(movieImage);
        dest.writeString(releaseYear);
        dest.writeString(musicDirector);
        dest.writeString(producer);
        dest.writeString(starCast);
        dest.writeString(songCount);
        dest.writeString(albumUrl);
        dest.writeString(trailerUrl);
        dest.writeString(entryDate);
    }

    /**
     * Fills each field left empty from the field that holds the same value under another list's
     * name (for example movieName, name; actors, cast, starCast), so every screen reads the
     * movie under its own names. Returns this movie.
     */
    public Movie fillAliases() {
        // A nonzero id wins. For example, id=0 and movieId=42 give both 42, but id=7 and
        // movieId=42 give both 7.
        if (id == 0) {
            id = movieId;
        }
        movieId = id;
        movieName = first(movieName, name);
        name = movieName;
        // Nested first calls take the first non-empty of the three, in order. For example,
        // actors=null, cast="" and starCast="A, B" give "A, B" in all three fields. If all three
        // are empty, the last one's value, null or "", is copied to all of them.
        actors = first(actors, first(cast, starCast));
        cast = actors;
        starCast = actors;
        updateDate = first(updateDate, updatedAt);
        updatedAt = updateDate;
        localDate = first(localDate, first(createdAt, entryDate));
        createdAt = localDate;
        entryDate = localDate;
        runtime = first(runtime, duration);
        duration = runtime;
        imdbRating = first(imdbRating, rating);
        rating = imdbRating;
        image = first(image, movieImage);
        movieImage = image;
        videoUrl = first(videoUrl, trailerUrl);
        trailerUrl = videoUrl;
        // Derives the year only when year is null or empty and releaseYear is null. For example,
        // releaseDate "1994-06-10" gives year "1994". If releaseYear is "", first returns ""
        // rather than null, so no year is derived.
        if (first(year, releaseYear) == null && releaseDate != null && releaseDate.length() >= 4) {
            year = releaseDate.substring(0, 4);
        }
        year = first(year, releaseYear);
        releaseYear = year;
        return this;
    }

    /**
     * Returns value unless it is null or empty; other is returned unchecked and may itself be null
     * or "".
     */
    private static String first(String value, String other) {
        return value != null && value.length() > 0 ? value : other;
    }

    /** The server's movie id. */
    public int getId() {
        // Falls back to movieId for a movie on which fillAliases was never called.
        return id != 0 ? id : movieId;
    }

    public String getTitle() {
        return text(movieName);
    }

    /** "yyyy-MM-dd". */
    public String getReleaseDate() {
        return text(releaseDate);
    }

    /** The lead actors, ", "-separated. */
    public String getLeadRole() {
        return text(actors);
    }

    public String getDirector() {
        return text(director);
    }

    /** ", "-separated. */
    public String getGenre() {
        return text(genre);
    }

    /** "N/A" or a rating such as "7.5". */
    public String getImdbRating() {
        // Treats both null and "" as no rating.
        return imdbRating == null || imdbRating.length() == 0 ? "N/A" : imdbRating;
    }

    public String getWikiLink() {
        return text(wikiLink);
    }

    public String getDescription() {
        return text(description);
    }

    public String getLanguage() {
        return text(language);
    }

    public String getRuntime() {
        return text(runtime);
    }

    /**
     * A separate copy of Profile.text, since that one is package-private in another package.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
