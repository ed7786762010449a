/*
 * Lists artist groups in an AdapterView. Each group holds songs by one artist, and its first song
 * gives the shown name and artwork id. Every getView call inflates a fresh row and fills it from
 * the group at that position. A text search runs over the list given to the constructor. A
 * non-empty result replaces the shown list and is also stored in ArtistFragment.artistGroups for
 * the fragment.
 */
package app.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import app.library.ArtistFragment;
import app.model.Song;

public class ArtistAdapter extends BaseAdapter implements Filterable{
	
	private ArtistFilter filter;
	LayoutInflater inflater;
	Context context;
	/**
	 * artists holds the shown groups and is replaced by the filter; filteredArtists keeps the
	 * constructor's list as the search source.
	 */
	ArrayList<ArrayList<Song>> artists,filteredArtists;
	
	public ArtistAdapter(Context context, ArrayList<ArrayList<Song>> artists) {
		this.context = context;
		this.artists = artists;
		filteredArtists=artists;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return artists.size();
	}
	
	@Override
	public Filter getFilter(){
		if(filter==null){
			filter = new ArtistFilter();
		}
		return filter;
	}

	@Override
	public Object getItem(int which) {
		return artists.get(which);
	}

	@Override
	public long getItemId(int which) {
		return which;
	}
	
	/**
	 * These fields are overwritten by each getView call and only point at the most recently built
	 * row's views.
	 */
	TextView songCountText,artistName,albumCountText;
	ImageView artistArt;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = inflater.inflate(R.layout.artists_adapter_hepler, null);

		songCountText = row.findViewById(R.id.tv_no_song);
		albumCountText = row.findViewById(R.id.tv_no_album);
		artistName = row.findViewById(R.id.tv_artist_name_);
		artistArt = row.findViewById(R.id.iv_artist);
		
		// Names that are exactly empty, one space or two spaces are shown as "Unknown"; any other
		// value, including three spaces, is shown as stored.
		artistName.setText(!(artists.get(position).get(0).getArtist()).equalsIgnoreCase("") && 
				   !(artists.get(position).get(0).getArtist()).equalsIgnoreCase(" ") && 
				   !(artists.get(position).get(0).getArtist()).equalsIgnoreCase("  ") ? 
				   artists.get(position).get(0).getArtist() : "Unknown");

		// A group of 1 song reads "1 song" and a group of 3 reads "3 songs".
		String suffix= artists.get(position).size() > 1 ? " songs" : " song";
		songCountText.setText(artists.get(position).size() + suffix);

        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, artists.get(position).get(0).getAlbumId());
        Glide.with(context).load(albumArtUri).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(artistArt);
		return row;
	}
	
	private class ArtistFilter extends Filter{

		@Override
		protected FilterResults performFiltering(CharSequence s) {
			String keyword = ((String) s).trim();
			FilterResults filterResults = new FilterResults();
			if(keyword != null && keyword.length() > 0){
				ArrayList<ArrayList<Song>> newArtists = new ArrayList<>();
				for(int i=0; i<filteredArtists.size(); i++){
					// Matching ignores case and checks only the first song's artist, not the album
					// fields used by the album search.
					if(filteredArtists.get(i).get(0).getArtist().toUpperCase().
							           contains(keyword.toUpperCase())){
						newArtists.add(filteredArtists.get(i));
					}
				}
				filterResults.count = newArtists.size();
				filterResults.values = newArtists;
			}else{
				filterResults.count = filteredArtists.size();
				filterResults.values = filteredArtists;
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence s, FilterResults results) {
			// an empty result keeps the current list on screen
			if(((ArrayList<ArrayList<Song>>) results.values).size() > 0){
				artists = ((ArrayList<ArrayList<Song>>) results.values);
				ArtistFragment.artistGroups = ((ArrayList<ArrayList<Song>>) results.values);
				notifyDataSetChanged();
			}
		}
		
	}
}
