package app.core.data.model;

import android.net.Uri;

/**
 * One saved image of the album: its file uri and the date it is grouped under.
 */
public class ImageItem {

    private Uri uri;
    private String date;

    public ImageItem() {
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /** The image's location; the same uri as getUri(). */
    public Uri getPath() {
        return uri;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
