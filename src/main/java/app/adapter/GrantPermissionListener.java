/*
 * On click, asks the shared SongActions to request the write-settings permission, passing the
 * adapter's context reached through the menu listener.
 */
package app.adapter;

import android.view.View;

class GrantPermissionListener implements View.OnClickListener {
        final SongMenuItemListener menuListener;

    GrantPermissionListener(SongMenuItemListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(View v) {
        ArtistSongAdapter.songManager.requestWriteSettings(menuListener.clickListener.adapter.context);
    }
}
