package app.listener;

import java.util.ArrayList;

import app.model.Song;

/**
 * Song-list callbacks: a tapped song is played from its list, and a renamed song is shown under its
 * new title.
 */
public interface ItemClickListener2 {
    void onSongClick(ArrayList<Song> songs, int position);

    void onItemRenamed(int position, String oldName, String newName);
}
