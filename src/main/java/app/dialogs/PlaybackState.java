/*
 * Static playback state shared across classes: the song queue, its current index, a paused flag
 * and two message handlers.
 */
package app.dialogs;

import android.os.Handler;

import java.util.ArrayList;

import app.model.Song;

public class PlaybackState {
    public static ArrayList<Song> queue = new ArrayList<Song>();
    public static int queueIndex = 0;
    public static boolean paused = false;
    public static Handler notifyHandler;
    public static Handler statusHandler;
}
