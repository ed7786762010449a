package ads.callback;

import android.view.View;

/**
 * Callback of the album adapters (StickyHeaderSongAdapter, ImageAlbumAdapter): the screen that
 * hosts the album takes the clicks of its items.
 */
public interface SelectionCallback {
    void onClick(View view);
}
