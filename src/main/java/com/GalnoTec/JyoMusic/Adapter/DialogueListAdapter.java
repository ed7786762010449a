/*
 * Lists dialogues with their Hindi text, English text and movie name. A tap starts
 * ViewPagerActivity with the whole list, the tapped index and the title as extras, so the pager
 * can open on that dialogue and page to its neighbours.
 */
package com.GalnoTec.JyoMusic.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.Activity.ViewPagerActivity;
import com.GalnoTec.JyoMusic.R;

import app.core.data.model.ParcelItem;

import java.util.ArrayList;

/**
 * Rows of dialogues (Hindi, English, movie). A tapped row opens the dialogues as pages, starting
 * at that row, with the list's title as the header.
 */
public class DialogueListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ParcelItem> dialogues;
    private String title;
    private LayoutInflater inflater;

    /**
     * title is passed on unchanged as the pager's "Selected_category" extra.
     */
    public DialogueListAdapter(Context context, ArrayList<ParcelItem> dialogues, String title) {
        this.context = context;
        this.dialogues = dialogues;
        this.title = title;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dialogues.size();
    }

    @Override
    public ParcelItem getItem(int position) {
        return dialogues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final so the click listener built for this row keeps it. The listener is
     * replaced on each bind, so a recycled row opens at its new index.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dialogue_row, parent, false);
        }
        ParcelItem dialogue = dialogues.get(position);
        ((TextView) convertView.findViewById(R.id.tv_dialogue_hindi)).setText(dialogue.getDialogueHindi());
        ((TextView) convertView.findViewById(R.id.tv_dialogue_english)).setText(dialogue.getDialogueText());
        ((TextView) convertView.findViewById(R.id.tv_movie_name)).setText(dialogue.getMovieName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ViewPagerActivity.class);
                // The full list goes into the intent, not only the tapped item. For example,
                // tapping the third of five rows sends all five dialogues with 2 as the position.
                intent.putParcelableArrayListExtra("Parcel_key_of_intent", dialogues);
                intent.putExtra("Selected_position", position);
                intent.putExtra("Selected_category", title);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
