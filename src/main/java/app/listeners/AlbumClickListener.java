package app.listeners;

import app.model.Song;

/**
 * Opens an album from the album grid; the song is the album's first track.
 */
public interface AlbumClickListener {
    void openAlbum(Song song, int position);
}
