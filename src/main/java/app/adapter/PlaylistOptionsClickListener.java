/*
 * Opens the playlist options popup anchored to the tapped icon and hands item choices to a
 * PlaylistMenuItemClickListener, which uses this adapter and the row position fixed when the row
 * was built.
 */
package app.adapter;

import android.view.View;
import android.widget.PopupMenu;

import com.GalnoTec.JyoMusic.R;

class PlaylistOptionsClickListener implements View.OnClickListener{
	final int position;
	final PlaylistAdapter adapter;
	PlaylistOptionsClickListener(PlaylistAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		PopupMenu popupMenu=new PopupMenu(adapter.context,v);
		popupMenu.getMenuInflater().inflate(R.menu.playlist_popup,popupMenu.getMenu());
		popupMenu.show();
		popupMenu.setOnMenuItemClickListener(new PlaylistMenuItemClickListener(this));
	}
}
