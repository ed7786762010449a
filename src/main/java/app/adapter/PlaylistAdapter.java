/*
 * Lists saved playlists by name, each held as a Song whose name is the playlist name, and can
 * offer per-row delete and rename options. When showOptions is set, each row's option icon gets a
 * PlaylistOptionsClickListener bound to that row's position. That listener opens a popup menu
 * handled by PlaylistMenuItemClickListener, and both helpers reach into this adapter's context,
 * lists and database. Renaming goes through a dialog that writes to PlaylistDatabase and then
 * tells the ItemClickListener which position changed. A search runs over allPlaylists, and a
 * non-empty result replaces the shown list and PlaylistFragment.playlists.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.R;

import java.util.ArrayList;

import database.PlaylistDatabase;
import app.dialogs.SongActions;
import app.library.PlaylistFragment;
import app.listener.ItemClickListener;
import app.model.Song;

public class PlaylistAdapter extends BaseAdapter implements Filterable{
	
	private PlaylistFilter filter;
	LayoutInflater inflater;
	Context context;
	ArrayList<Song> playlists;
	ItemClickListener listener;
	boolean showOptions;
	PlaylistDatabase playlistStore;
 	/**
 	 * allPlaylists starts as the same list object as playlists; the two separate only after a
 	 * search result replaces playlists.
 	 */
 	ArrayList<Song> allPlaylists;
	
	public PlaylistAdapter(Context context, ArrayList<Song> playlists, boolean showOptions, ItemClickListener listener) {
		this.context=context;
		this.playlists = playlists;
		allPlaylists = playlists;
		this.showOptions = showOptions;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
		playlistStore=new PlaylistDatabase(context);
		new SongActions(context);
	}
	
	TextView nameText;
	ImageView optionView;
	
	@Override
	public int getCount() {
		return playlists.size();		
	}
	
	@Override
	public Filter getFilter(){
		if(filter==null){
			filter = new PlaylistFilter();
		}
		return filter;
	}

	@Override
	public Object getItem(int which) {
		return playlists.get(which);
	}

	@Override
	public long getItemId(int which) {
		return which;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = inflater.inflate(R.layout.playlist_frag_helper, null);
		nameText = row.findViewById(R.id.tv_p_name_adapter);
		optionView = row.findViewById(R.id.iv_p_option);
		// Without showOptions the icon keeps whatever visibility the row layout gives it and gets
		// no click handler.
		if(showOptions){
			optionView.setVisibility(View.VISIBLE);
			optionView.setOnClickListener(new PlaylistOptionsClickListener(this,position));
		}
		nameText.setText(playlists.get(position).getName());
		return row;
	}

	public void showRenameDialog(final int position){
		final Dialog dialog=new Dialog(context);
		dialog.setContentView(R.layout.alert_dialog_create_new_playlist);
		final Button cancel,done;
		cancel=dialog.findViewById(R.id.btn_cancel);
		done=dialog.findViewById(R.id.btn_done);
		final EditText nameEdit=dialog.findViewById(R.id.edt_playList_name);
		TextView titleView=dialog.findViewById(R.id.tv_p_dialog);
		titleView.setText(context.getResources().getString(R.string.rename_playlist));
		nameEdit.requestFocus();
		final InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open so the preselected name can be typed over at once; done
		// and cancel each hide it again.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		int count=1;
		ArrayList<Song> savedPlaylists= new ArrayList<>();
		savedPlaylists=playlistStore.getPlaylists();
		// The loop bound grows with count, so it keeps testing until a free name appears. For
		// example, with Playlist 1 and Playlist 2 saved, it moves to Playlist 2, then to Playlist
		// 3, finds that free and stops.
		String playlistName="Playlist "+count;
		// suggest the next "Playlist N" name, skipping names already in use
		for(int i=0;i<count;i++){
			if(SongActions.playlistContains(savedPlaylists,playlistName)){
				count++;
			}
			playlistName="Playlist "+count;
		}
		nameEdit.setText(playlistName);
		nameEdit.selectAll();
		nameEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Greys out and disables done while the trimmed text is empty, and restores black,
				// clickable text otherwise.
				if(nameEdit.getText().toString().trim().matches("")){
					done.setTextColor(Color.parseColor("#BDBDBD"));
					done.setClickable(false);
				}
				else{
					done.setTextColor(Color.parseColor("#000000")); 
					done.setClickable(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name=nameEdit.getText().toString().trim();
				// Empty names are rejected here too, so a tap on done never writes a blank name.
				if(!name.matches("")){
					// Passes the new name first and the row's current name second, then notifies
					// the listener with the row position so the owner can reload.
					playlistStore.renamePlaylist(name,playlists.get(position).getName());
					if(v!=null){
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
					listener.onListChanged(position);
					dialog.dismiss();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v!=null){
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	private class PlaylistFilter extends Filter{

		@Override
		protected FilterResults performFiltering(CharSequence s) {
			String keyword = ((String) s).trim();
			FilterResults filterResults = new FilterResults();
			if(keyword != null && keyword.length() > 0){
				ArrayList<Song> newPlaylists = new ArrayList<>();
				// Searches allPlaylists rather than the shown list, so a narrower search after a
				// broader one still sees every playlist; matching is a case-insensitive substring
				// of the name.
				for(int i=0; i<allPlaylists.size(); i++){
					if(allPlaylists.get(i).getName().toUpperCase().
							           contains(keyword.toUpperCase())){
						newPlaylists.add(allPlaylists.get(i));
					}
				}
				filterResults.count = newPlaylists.size();
				filterResults.values = newPlaylists;
			}else{
				filterResults.count = allPlaylists.size();
				filterResults.values = allPlaylists;
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence s, FilterResults results) {
			// an empty result keeps the current list on screen
			if(((ArrayList<Song>) results.values).size() > 0){
				playlists = ((ArrayList<Song>) results.values);
				PlaylistFragment.playlists = ((ArrayList<Song>) results.values);
				notifyDataSetChanged();
			}
		}
		
	}
}
