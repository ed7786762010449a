/*
 * Lists songs in a RecyclerView with an optional header and footer row, a text filter on title or
 * artist, and a tap that opens the lyrics screen. songs holds the full list and filteredSongs the
 * one shown; both start as the same list, and SongFilter swaps in a new filtered list.
 * getItemCount and onBindViewHolder both shift by one when the header is shown, so they must agree
 * with showHeader. The footer is switched at runtime with showFooter and hideFooter.
 */
package com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.GalnoTec.JyoMusic.Activity.LyricsScrollingActivity;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.LoadMoreAdapter;

import app.core.data.model.Song;

import java.util.ArrayList;

public class SongListCustomAdapter extends LoadMoreAdapter<Song> implements Filterable {
    OnSongClickListener listener;
    public AppUtils appUtils;
    private boolean showHeader;
    private boolean showFooter;
    /**
     * Set by each bind to the displayed number of the row just bound.
     */
    public String lastPosition;
    private Context context;
    /**
     * The unfiltered list, which SongFilter searches; filteredSongs is the list actually
     * displayed.
     */
    private ArrayList<Song> songs;
    private ArrayList<Song> filteredSongs;
   /**
    * Created lazily by getFilter and then reused, so it keeps searching the songs list it was
    * given at creation.
    */
   private SongFilter filter;


    public SongListCustomAdapter(Context context, ArrayList<Song> songs, boolean showHeader, boolean showFooter, OnSongClickListener listener) {
        super(songs, showHeader, showFooter);
        this.songs = songs;
        this.filteredSongs = songs;
        this.context = context;
        appUtils = new AppUtils(context);
        this.showFooter = showFooter;
        this.showHeader = showHeader;
        this.listener = listener;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SongListCustomAdapter.FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
    }
    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SongListCustomAdapter.FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new MyViewHolder(inflater.inflate(R.layout.single_raw_song_list, parent, false));
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_line_number)
        TextView tv_number;
        @BindView(R.id.tv_single_raw)
        TextView tv_single_raw;
        @BindView(R.id.tv_artist_year)
        TextView tv_artist;
        @BindView(R.id.ll_main_single_raw)
        LinearLayout ll_main_single_raw;

        View itemView;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }
    /**
     * removeFooter and addFooter come from LoadMoreAdapter; the showFooter flag set here is what
     * getItemCount reads to count the footer row.
     */
    public void hideFooter() {
        removeFooter();
        notifyDataSetChanged();
        showFooter = false;
    }
    public void showFooter() {
        addFooter();
        notifyDataSetChanged();
        showFooter = true;
    }


    /**
     * Counts the shown songs plus one each for the header and the footer when they are on. For
     * example, 10 songs with both gives 12, and an empty list with neither gives 0.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        count = filteredSongs.size();
        if(showHeader) {
            count+=1;
        }

        if(showFooter) {
            count+=1;
        }
        return count;
    }

    @Override
    public Filter getFilter() {
        if(filter == null){
            filter = new SongFilter(songs,this);
            return filter;
        }
        return filter;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Header and footer holders are not MyViewHolder, so nothing is bound for them.
        if(holder instanceof MyViewHolder){
            // With the header shown, the first song is at position 1.
            final int songIndex = showHeader ? position - 1 : position;
            final Song song = filteredSongs.get(songIndex);
            appUtils.getYearOf(song.getDate());
            // Shown numbers are 1-based, so the first song displays "1". lastPosition holds the
            // number of the row bound most recently, which follows scroll order rather than the end
            // of the list.
            lastPosition = String.valueOf(songIndex + 1);
            MyViewHolder songHolder = (MyViewHolder) holder;
            songHolder.tv_number.setText(lastPosition);
            songHolder.tv_single_raw.setText(song.getTitle());
            songHolder.tv_artist.setText(song.getArtist() );


            // The click sends the bind-time adapter position as "Position" and the Song itself as
            // a Parcelable under "SongList". That position counts the header row when it is shown,
            // unlike songIndex. The listener is told after the activity is started.
            songHolder.ll_main_single_raw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LyricsScrollingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("Position", position);

                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("SongList", song);
                    intent.putExtras(mBundle);

                    context.startActivity(intent);
                    listener.onSongClick(song, position);
                }
            });
        }

    }


    public interface OnSongClickListener {
        void onSongClick(Song song, int position);
    }

    private class SongFilter extends Filter {

        ArrayList<Song> songs;
        SongListCustomAdapter adapter;

        public SongFilter(ArrayList<Song> songs, SongListCustomAdapter adapter){
            this.adapter = adapter;
            this.songs = songs;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                String lowerCase = constraint.toString().toLowerCase();
                ArrayList<Song> filteredList = new ArrayList<>();
                for (int i = 0; i < songs.size(); i++) {
                    if (songs.get(i).getTitle().toString().toLowerCase().contains(lowerCase) || songs.get(i).getArtist().toString().toLowerCase().contains(lowerCase)) {
                        filteredList.add(songs.get(i));

                    }
                }
                results.count = filteredList.size();
                results.values = filteredList;
            } else {
                results.count = songs.size();
                results.values = songs;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (((ArrayList<Song>) results.values).size() > 0) {
             adapter.filteredSongs = (ArrayList<Song>) results.values;
             adapter.notifyDataSetChanged();
            }

        }
    }

    }
