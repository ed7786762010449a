/*
 * Shows album groups in a RecyclerView, one row per group of songs, and narrows them with a text
 * search. Each group is a list of songs whose first song supplies the row's album title, artwork
 * id and search fields, so every group must hold at least one song. Binding loads artwork through
 * Glide and passes row clicks to the AlbumClickListener with the group's first song and position.
 * A search always runs over the list given to the constructor. A non-empty result replaces the
 * displayed list and is also written to AlbumFragment.albumGroups, so the fragment sees the same
 * list.
 */
package app.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import app.library.AlbumFragment;
import app.listeners.AlbumClickListener;
import app.model.Song;
import app.helper.ActivityHelper;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> implements Filterable{
	
	private AlbumFilter filter;
	LayoutInflater inflater;
	Context context;
	/**
	 * albums is what the rows show and is swapped by the filter; filteredAlbums keeps the
	 * constructor's list, so each search starts from the full set.
	 */
	ArrayList<ArrayList<Song>> albums,filteredAlbums;
	AlbumClickListener callback;

	public AlbumAdapter(Context context, ArrayList<ArrayList<Song>> albums,
			AlbumClickListener callback) {
		this.context = context;
		this.albums = albums;
		filteredAlbums=albums;
		this.callback=callback;
		inflater = LayoutInflater.from(context);
		new ActivityHelper(context);
	}

	@Override
	public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View row  = inflater.inflate(R.layout.album_adpter_helper,parent,false);
		return new AlbumViewHolder(row);
	}

	@Override
	public int getItemCount() {
		return albums.size();
	}
	
	@Override
	public Filter getFilter(){
		if(filter==null){
			filter = new AlbumFilter();
		}
		return filter;
	}
	
	@Override
	public void onBindViewHolder(AlbumViewHolder holder, int position) {
		holder.bindAlbum(albums.get(position).get(0),position,callback);
	}
	
	public class AlbumViewHolder extends RecyclerView.ViewHolder{
		
		TextView albumName;
		ImageView albumArt;
		LinearLayout albumLayout;
		
		public AlbumViewHolder(View itemView) {
			super(itemView);
			albumName = itemView.findViewById(R.id.tv_album_name_);
			albumLayout = itemView.findViewById(R.id.ln_rv_list);
			albumArt = itemView.findViewById(R.id.iv_album); 
		}
		
		public void bindAlbum(final Song song, final int position, final AlbumClickListener listener){
			albumName.setText(song.getAlbum());
	        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
	        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albums.get(position).get(0).getAlbumId());
	        Glide.with(context).load(albumArtUri).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(albumArt);
			// The click listener is replaced on every bind, so a recycled row reports the song and
			// position it was last bound to.
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.openAlbum(song, position);
				}
			});
		}
	}
	
	private class AlbumFilter extends Filter{

		@Override
		protected FilterResults performFiltering(CharSequence s) {
			String keyword = ((String) s).trim();
			FilterResults filterResults = new FilterResults();
			if(keyword != null && keyword.length() > 0){
				ArrayList<ArrayList<Song>> newAlbums = new ArrayList<>();
				for(int i=0; i<filteredAlbums.size(); i++){
					// Case-insensitive substring match on album title or album artist: the keyword
					// "beat" keeps an album titled "The Beatles".
					if(filteredAlbums.get(i).get(0).getAlbum().toUpperCase().
							           contains(keyword.toUpperCase()) ||
						filteredAlbums.get(i).get(0).getAlbumArtist().toUpperCase().
							           contains(keyword.toUpperCase())){
						newAlbums.add(filteredAlbums.get(i));
					}
				}
				filterResults.count = newAlbums.size();
				filterResults.values = newAlbums;
			}else{
				filterResults.count = filteredAlbums.size();
				filterResults.values = filteredAlbums;
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence s, FilterResults results) {
			// an empty result keeps the current list on screen
			if(((ArrayList<ArrayList<Song>>) results.values).size() > 0){
				albums = ((ArrayList<ArrayList<Song>>) results.values);
				AlbumFragment.albumGroups = ((ArrayList<ArrayList<Song>>) results.values);
				notifyDataSetChanged();
			}
		}
	}	
}
