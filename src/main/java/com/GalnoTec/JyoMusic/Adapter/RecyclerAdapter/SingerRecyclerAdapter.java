/*
 * Reuses ActorRecyclerAdapter's NameViewHolder and its letterOf helper, so rows look and group
 * like the actor list. Each bind decides whether its row opens a letter section by comparing it
 * with the row before. A letter therefore opens a new section each time a new run of it starts,
 * which gives one header per letter only when the list is in name order.
 */
package com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;

import ads.callback.MessageListener;
import app.core.common.model.SingerModel;

import java.util.ArrayList;

/**
 * A–Z singer names with their birth date, in the rows of ActorRecyclerAdapter. A tap sends the
 * name to listener.
 */
public class SingerRecyclerAdapter extends RecyclerView.Adapter<ActorRecyclerAdapter.NameViewHolder> {

    private final ArrayList<SingerModel> singers;
    private final LayoutInflater inflater;
    private final AppUtils appUtils;
    public MessageListener listener;

    public SingerRecyclerAdapter(Context context, ArrayList<SingerModel> singers) {
        this.singers = singers;
        this.inflater = LayoutInflater.from(context);
        this.appUtils = new AppUtils(context);
    }

    @Override
    public ActorRecyclerAdapter.NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActorRecyclerAdapter.NameViewHolder(inflater.inflate(R.layout.single_raw_hint, parent, false));
    }

    @Override
    public void onBindViewHolder(ActorRecyclerAdapter.NameViewHolder holder, int position) {
        final SingerModel singer = singers.get(position);
        // Position 0 always opens a section. A later row opens one only when letterOf gives a
        // different result for it than for the previous row.
        boolean firstOfSection = position == 0 || !ActorRecyclerAdapter.letterOf(singers.get(position - 1).getName())
                .equals(ActorRecyclerAdapter.letterOf(singer.getName()));
        // The birth date goes through appUtils.reformatUsDate before it is displayed.
        holder.bind(singer.getName(), appUtils.reformatUsDate(singer.getBirthDate()), firstOfSection);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is a public field that may be left unset, and taps are then ignored.
                if (listener != null) {
                    listener.onMessage(singer.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return singers.size();
    }
}
