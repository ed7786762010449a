package app.model;

/**
 * A music track on the device: the MediaStore fields of one audio row, plus the playlist name when
 * the track is a row of a playlist (or stands for a whole playlist).
 */
public class Song {
    private long id;
    private String title;
    private String artist;
    private String album;
    private String path;
    private long albumId;
    private int duration;
    private String year;
    /**
     * Name of the playlist this row belongs to; null for a plain library track.
     */
    private String name;

    public Song() {
    }

    public Song(String title, String artist, String album, String path, long albumId, long id) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.path = path;
        this.albumId = albumId;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    /**
     * MediaStore keeps no separate album artist here, so the track artist stands for it.
     */
    public String getAlbumArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * Absolute file path (MediaStore _data).
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * Length in milliseconds.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlaylistName() {
        return name;
    }
}
