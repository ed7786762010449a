package app.core.common.model;

import android.text.Html;

import org.json.JSONObject;

import app.core.data.model.Movie;
import app.core.data.model.Song;

/**
 * Turns the server's JSON objects into models. Text that may carry HTML entities (names,
 * descriptions) is decoded; dates, codes and links are kept as sent. Missing keys give "" and 0.
 */
public class MovieParser {

    /**
     * A movie of any list. Keys: MovieId, MovieName, ReleaseDate ("yyyy-MM-dd"), Actors,
     * UpdateDate, EntryDate, Description, Director, Language, Country, Awards, Writer, Rated,
     * Runtime, Genre, Metascore, ImdbRating, ImdbVotes, Wiki_Link, DialogUpdateDate,
     * MovieImage, Year, Category, MovieType, VideoUrl, VideoId, Views, Likes, Status, Music,
     * Producer, SongCount, AlbumUrl.
     */
    public static Movie parse(JSONObject object) {
        Movie movie = new Movie();
        movie.movieId = object.optInt("MovieId");
        movie.movieName = Html.fromHtml(object.optString("MovieName")).toString();
        movie.releaseDate = object.optString("ReleaseDate");
        movie.actors = Html.fromHtml(object.optString("Actors")).toString();
        movie.updateDate = object.optString("UpdateDate");
        movie.localDate = object.optString("EntryDate");
        movie.description = Html.fromHtml(object.optString("Description")).toString();
        movie.director = Html.fromHtml(object.optString("Director")).toString();
        movie.language = object.optString("Language");
        movie.country = object.optString("Country");
        movie.awards = Html.fromHtml(object.optString("Awards")).toString();
        movie.writer = Html.fromHtml(object.optString("Writer")).toString();
        movie.rated = object.optString("Rated");
        movie.runtime = object.optString("Runtime");
        movie.genre = object.optString("Genre");
        movie.metascore = object.optString("Metascore");
        movie.imdbRating = object.optString("ImdbRating");
        movie.imdbVotes = object.optString("ImdbVotes");
        movie.wikiLink = object.optString("Wiki_Link");
        movie.dialogUpdateDate = object.optString("DialogUpdateDate");
        movie.image = object.optString("MovieImage");
        movie.year = object.optString("Year");
        movie.category = object.optString("Category");
        movie.type = object.optString("MovieType");
        movie.videoUrl = object.optString("VideoUrl");
        movie.videoId = object.optString("VideoId");
        movie.views = object.optString("Views");
        movie.likes = object.optString("Likes");
        movie.status = object.optString("Status");
        movie.musicDirector = Html.fromHtml(object.optString("Music")).toString();
        movie.producer = Html.fromHtml(object.optString("Producer")).toString();
        movie.songCount = object.optString("SongCount");
        movie.albumUrl = object.optString("AlbumUrl");
        return movie.fillAliases();
    }

    /**
     * A song with lyrics. Keys: SongId, MovieId, SongName, Lyrics, Artist, ReleaseDate,
     * ModifiedDate, UpdateSongDate, Actors_Actresses, MovieName, Language, Music.
     */
    public static Song parseSong(JSONObject object) {
        Song song = new Song();
        song.songId = object.optInt("SongId");
        song.movieId = object.optInt("MovieId");
        song.songName = Html.fromHtml(object.optString("SongName")).toString();
        song.lyrics = object.optString("Lyrics");
        song.artist = Html.fromHtml(object.optString("Artist")).toString();
        song.releaseDate = object.optString("ReleaseDate");
        song.modifiedDate = object.optString("ModifiedDate");
        song.updateSongDate = object.optString("UpdateSongDate");
        song.lastModifiedDate = object.optString("ModifiedDate");
        song.actors = Html.fromHtml(object.optString("Actors_Actresses")).toString();
        song.movieName = Html.fromHtml(object.optString("MovieName")).toString();
        song.language = object.optString("Language");
        song.music = object.optString("Music");
        return song;
    }
}
