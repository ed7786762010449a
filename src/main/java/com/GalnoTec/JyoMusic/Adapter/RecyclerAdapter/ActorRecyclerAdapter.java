/*
 * Binds actors to rows showing the name and the reformatted birth date. A letter header is visible
 * only on the first row of each run of equal first letters. The check compares each row with the
 * one before it, so sections form only if the list is ordered by letter. Taps reach the public
 * listener, which is read at click time.
 */
package com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;

import ads.callback.MessageListener;
import app.core.common.model.Actor;

import java.util.ArrayList;

/**
 * A–Z actor names with their birth date. Each row carries its first letter in header_text,
 * which the IndexLayoutManager beside the list pins. A tap sends the name to listener.
 */
public class ActorRecyclerAdapter extends RecyclerView.Adapter<ActorRecyclerAdapter.NameViewHolder> {

    private final ArrayList<Actor> actors;
    private final LayoutInflater inflater;
    private final AppUtils appUtils;
    /**
     * Public, and may be set or replaced after rows are bound. When it is null, taps do nothing.
     */
    public MessageListener listener;

    public ActorRecyclerAdapter(Context context, ArrayList<Actor> actors) {
        this.actors = actors;
        this.inflater = LayoutInflater.from(context);
        this.appUtils = new AppUtils(context);
    }

    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NameViewHolder(inflater.inflate(R.layout.single_raw_hint, parent, false));
    }

    @Override
    public void onBindViewHolder(NameViewHolder holder, int position) {
        final Actor actor = actors.get(position);
        // Example: the names Aamir, Ajay and Bobby give true, false, true, since row 1 shares A
        // with row 0 and row 2 starts with B.
        boolean firstOfSection = position == 0
                || !letterOf(actors.get(position - 1).getName()).equals(letterOf(actor.getName()));
        holder.bind(actor.getName(), appUtils.reformatUsDate(actor.getBirthDate()), firstOfSection);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMessage(actor.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return actors.size();
    }

    /** First letter of a name, upper case ("#" for an empty name). */
    static String letterOf(String name) {
        // Leading spaces are trimmed first, so "  ajay" gives "A". A name of only spaces gives
        // "#".
        String trimmed = name.trim();
        return trimmed.length() > 0 ? trimmed.substring(0, 1).toUpperCase() : "#";
    }

    /** Row of single_raw_hint: letter (shown on the first row of its letter), name and birth date. */
    public static class NameViewHolder extends RecyclerView.ViewHolder {
        final TextView headerText;
        final TextView nameText;
        final TextView dateText;

        public NameViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.header_text);
            nameText = itemView.findViewById(R.id.tv_single_raw);
            dateText = itemView.findViewById(R.id.tv_count);
            // The actor image is hidden on every row this holder creates.
            itemView.findViewById(R.id.iv_actor).setVisibility(View.GONE);
        }

        public void bind(String name, String birthDate, boolean firstOfSection) {
            headerText.setText(letterOf(name));
            // INVISIBLE rather than GONE keeps the header's space in the layout. The letter text
            // is still set on every row.
            headerText.setVisibility(firstOfSection ? View.VISIBLE : View.INVISIBLE);
            nameText.setText(name);
            dateText.setText(birthDate);
        }
    }
}
