/*
 * Opens a row's options popup anchored to the tapped view. It keeps the adapter, the position
 * bound with the row and the callback, inflates the main menu or, in playlist mode, the playlist
 * song menu, and gives item clicks to a SongMenuItemListener that reads these fields back.
 */
package app.adapter;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.GalnoTec.JyoMusic.R;

import app.listener.ItemClickListener2;

class SongMenuClickListener implements View.OnClickListener {
        final int position;
        final ItemClickListener2 callback;
        final ArtistSongAdapter adapter;

    SongMenuClickListener(ArtistSongAdapter adapter, int position, ItemClickListener2 callback) {
        this.adapter = adapter;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        final PopupMenu dropDownMenu = new PopupMenu(adapter.context, v);
        MenuInflater inflater = !adapter.playlistMode ? dropDownMenu.getMenuInflater() : dropDownMenu.getMenuInflater();
        int menuId = !adapter.playlistMode ? R.menu.main_pop_up_menu : R.menu.playlist_song_list_popup;
        inflater.inflate(menuId, dropDownMenu.getMenu());
        dropDownMenu.show();
        dropDownMenu.setOnMenuItemClickListener(new SongMenuItemListener(this));
    }
}
