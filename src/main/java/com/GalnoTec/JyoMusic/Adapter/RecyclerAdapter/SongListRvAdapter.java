/*
 * Shows a fixed list of songs, each row with its 1-based number, title and artist, and opens the
 * lyrics screen when a row is tapped. With no header or footer row, the adapter position is also
 * the index into songs. For odd positions, an IntentListener, when one is set, takes the built
 * Intent instead of the adapter starting it.
 */
package com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.GalnoTec.JyoMusic.Activity.LyricsScrollingActivity;
import com.GalnoTec.JyoMusic.R;

import app.core.data.model.Song;

import java.util.ArrayList;

public class SongListRvAdapter extends RecyclerView.Adapter<SongListRvAdapter.MyViewHolder> {

    private ArrayList<Song> songs;
    private Context context;
    /**
     * Holds only the number text of the latest bound row; position 0 shows "1".
     */
    private String  positionText;
    IntentListener listener;

    public SongListRvAdapter(Context context, ArrayList<Song> songs,IntentListener listener ) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_raw_song_list,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        positionText = String.valueOf(position+1);
        final Song song = songs.get(position);
        holder.tv_number.setText(positionText);
        holder.tv_single_raw.setText(song.getTitle());
        holder.tv_artist.setText(song.getArtist());


        // The intent carries the position as "Position" and that song as a Parcelable under
        // "SongList". FLAG_ACTIVITY_SINGLE_TOP makes a lyrics screen already on top receive the
        // intent instead of a new one being created.
        holder.ll_main_single_raw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LyricsScrollingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("Position", position);

                Bundle mBundle = new Bundle();
                mBundle.putParcelable("SongList", songs.get(position));
                intent.putExtras(mBundle);

                // odd rows go through the listener when one is set
                if(position % 2 != 0) {
                    if (listener != null) {
                        listener.onIntent(intent);
                        // Returning here keeps the adapter from also starting the activity itself.
                        return;
                    }
                }
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return songs.size();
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
     * Receives the finished Intent for odd rows; the implementer decides what to do with it.
     */
    public interface IntentListener {
       public void onIntent(Intent intent);
    }

}
