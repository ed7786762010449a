/*
 * songs is the source the filter searches, and filteredSongs is what getCount, getItem and getView
 * read. They start as the same list, and an empty query makes them the same again. getSongFilter
 * builds one Filter on first use, whose publishResults swaps filteredSongs and notifies. Every
 * position here is an index in filteredSongs, including the shown number, the Position extra and
 * the value passed to listener.
 */
package com.GalnoTec.JyoMusic.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.Activity.LyricsScrollingActivity;
import com.GalnoTec.JyoMusic.R;

import app.core.data.model.Song;
import ads.callback.ResultListener;

import java.util.ArrayList;

/**
 * ListView adapter of lyrics songs: "n. title / artist" rows. A row tap opens the song's lyrics and
 * then reports the song and its row to the listener. songs is the caller's list (appending to it
 * and notifying shows the new rows); filteredSongs is what the rows show.
 */
public class SongListAdapter extends BaseAdapter {

    private ArrayList<Song> songs;
    private ArrayList<Song> filteredSongs;
    private Context context;
    private ResultListener listener;
    private Filter songFilter;

    public SongListAdapter(ArrayList<Song> songs, Context context, ResultListener listener) {
        this.songs = songs;
        // Holds the same reference as songs, so before any filtering, appends to the caller's list
        // show after notifyDataSetChanged.
        this.filteredSongs = songs;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return filteredSongs.size();
    }

    @Override
    public Song getItem(int position) {
        return filteredSongs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder pattern: the four views are looked up once per inflated row and kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.single_raw_song_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Song song = filteredSongs.get(position);
        // Numbers count from 1 within the filtered list, so a filtered row shows its place among
        // the matches, not its place in the full list.
        holder.tv_number.setText(String.valueOf(position + 1));
        holder.tv_single_raw.setText(song.getTitle());
        holder.tv_artist.setText(song.getArtist());
        // The listener is set again on each bind because a recycled row now shows another song and
        // position. It sits on the inner layout, so only taps on that layout open the song.
        holder.ll_main_single_raw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LyricsScrollingActivity.class);
                // With SINGLE_TOP, a LyricsScrollingActivity already on top receives the intent
                // instead of a new one being started.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("Position", position);

                Bundle mBundle = new Bundle();
                // The song goes in as a Parcelable under "SongList", next to the int "Position".
                mBundle.putParcelable("SongList", song);
                intent.putExtras(mBundle);

                context.startActivity(intent);
                // The listener runs after startActivity, which only queues the launch, so the
                // report happens on the same tap.
                if (listener != null) {
                    listener.onResult(song, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Matches the query (the caller passes it lowercased) against title and artist; an empty query
     * brings the whole list back.
     */
    public Filter getSongFilter() {
        if (songFilter == null) {
            songFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // A null or empty constraint restores the full list. The query is lowercased
                    // but not trimmed, so a trailing space must also match.
                    if (constraint != null && constraint.length() > 0) {
                        String query = constraint.toString().toLowerCase();
                        ArrayList<Song> matches = new ArrayList<>();
                        for (Song song : songs) {
                            // String.valueOf turns a null title or artist into the text "null"
                            // instead of throwing.
                            if (String.valueOf(song.getTitle()).toLowerCase().contains(query)
                                    || String.valueOf(song.getArtist()).toLowerCase().contains(query)) {
                                matches.add(song);
                            }
                        }
                        results.values = matches;
                        results.count = matches.size();
                    } else {
                        // The list itself is used, not a copy, so later appends show without
                        // filtering again.
                        results.values = songs;
                        results.count = songs.size();
                    }
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread, and getCount follows the new list once notified.
                    filteredSongs = (ArrayList<Song>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return songFilter;
    }

    static class ViewHolder {
        TextView tv_number;
        TextView tv_single_raw;
        TextView tv_artist;
        LinearLayout ll_main_single_raw;

        ViewHolder(View itemView) {
            tv_number = (TextView) itemView.findViewById(R.id.tv_line_number);
            tv_single_raw = (TextView) itemView.findViewById(R.id.tv_single_raw);
            tv_artist = (TextView) itemView.findViewById(R.id.tv_artist_year);
            ll_main_single_raw = (LinearLayout) itemView.findViewById(R.id.ll_main_single_raw);
        }
    }
}
