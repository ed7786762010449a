package app.model;

import android.media.MediaPlayer;

import java.util.ArrayList;

/**
 * Process-wide player state: the one MediaPlayer every screen and the service drive, the list
 * being played, and the flags and labels the screens save for each other.
 */
public class PlayerManager {
    private static PlayerManager instance;

    private MediaPlayer mediaPlayer;
    /**
     * The list the player steps through (the play queue).
     */
    private ArrayList<Song> songList = new ArrayList<>();
    private ArrayList<Song> originalQueue = new ArrayList<>();
    /**
     * The list shown by the playlist tab's "current list" card.
     */
    private ArrayList<Song> currentList = new ArrayList<>();
    /**
     * Which screen the playing list came from: "albumList", "artistList", "songList", ...
     */
    private String listName = "";
    private boolean songListMode;
    private boolean albumMode;
    private boolean artistMode;
    private boolean playlistMode;
    private boolean playing;
    /**
     * Whether the player holds a prepared song: each playSong clears it on reset and sets it once
     * prepare succeeds, so a song that could not be opened leaves it false.
     */
    private boolean prepared;
    private long currentSongId = -1;
    private boolean shuffle;
    private boolean repeat;
    /**
     * Until a song has played, the saved title is the player label's placeholder text (the
     * song_name string, "Song name"), so the main screen keeps that label and the songs tab then
     * shows its first song in the player.
     */
    private String songTitle = "Song name";
    private String artistName = "";
    private String albumName = "";
    /**
     * Which detail screen (album or artist) was opened from a song menu.
     */
    private String browseMode = "";
    private String lastBrowseMode = "";
    private String searchQuery = "";
    private String queueName = "";
    private boolean queueActive;
    private boolean serviceRunning;

    private PlayerManager() {
    }

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    public ArrayList<Song> getSongList() {
        return songList;
    }

    public void setSongList(ArrayList<Song> songList) {
        this.songList = songList;
    }

    public void setOriginalQueue(ArrayList<Song> originalQueue) {
        this.originalQueue = originalQueue;
    }

    public ArrayList<Song> getCurrentList() {
        return currentList;
    }

    public void setCurrentList(ArrayList<Song> currentList) {
        this.currentList = currentList;
    }

    public String getCurrentListName() {
        return listName;
    }

    public void setCurrentListName(String name) {
        this.listName = name;
    }

    public void setSongListMode(boolean songListMode) {
        this.songListMode = songListMode;
    }

    public void setAlbumMode(boolean albumMode) {
        this.albumMode = albumMode;
    }

    public void setArtistMode(boolean artistMode) {
        this.artistMode = artistMode;
    }

    public void setPlaylistMode(boolean playlistMode) {
        this.playlistMode = playlistMode;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isIdle() {
        return !playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public long getCurrentSongId() {
        return currentSongId;
    }

    public void setCurrentSongId(long id) {
        this.currentSongId = id;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getBrowseMode() {
        return browseMode;
    }

    public void setBrowseMode(String browseMode) {
        this.browseMode = browseMode;
    }

    public void setLastBrowseMode(String lastBrowseMode) {
        this.lastBrowseMode = lastBrowseMode;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    public void setQueueActive(boolean queueActive) {
        this.queueActive = queueActive;
    }

    public void setServiceRunning(boolean serviceRunning) {
        this.serviceRunning = serviceRunning;
    }
}
