/*
 * Handles the choice made in a playlist row's popup menu, working on the adapter and row position
 * held by the PlaylistOptionsClickListener that opened it.
 */
package app.adapter;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.GalnoTec.JyoMusic.R;

class PlaylistMenuItemClickListener implements PopupMenu.OnMenuItemClickListener{
	final PlaylistOptionsClickListener optionsListener;
	PlaylistMenuItemClickListener(PlaylistOptionsClickListener optionsListener){
		this.optionsListener=optionsListener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()){
			case R.id.del_playlist:
				// The toast and the database delete read the name before the row is removed below.
				// When no search has run, playlists and allPlaylists are one list, so the outer
				// remove finds nothing further.
				Toast.makeText(optionsListener.adapter.context,optionsListener.adapter.playlists.get(optionsListener.position).getName()+ " removed", Toast.LENGTH_SHORT).show();
				optionsListener.adapter.playlistStore.deletePlaylist(optionsListener.adapter.playlists.get(optionsListener.position).getName());
				// Removes from the list on screen and from the list the filter searches, which
				// differ once a search has run.
				optionsListener.adapter.allPlaylists.remove(optionsListener.adapter.playlists.remove(optionsListener.position));
				optionsListener.adapter.notifyDataSetChanged();
				break;
			case R.id.rename_playlist:
				optionsListener.adapter.showRenameDialog(optionsListener.position);
				break;
		}
		// Returns true for every item id, marking the click as handled.
		return true;
	}
}
