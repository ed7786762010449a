/*
 * Supplies the SwipeStack with dialogue cards: getView inflates item_dialogue_card when no view is
 * handed in, and bindCard sets its four text fields from the ParcelItem at that position. Count,
 * item and id all come from the list given to the constructor, which is held by reference, so
 * later changes to that list show up in the next getView.
 */
package com.GalnoTec.JyoMusic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.R;

import app.core.data.model.ParcelItem;

import java.util.ArrayList;

/**
 * One card per dialogue for the SwipeStack: the Hindi and English text, the movie and the star.
 */
public class SwipeCardAdapter extends BaseAdapter {

    private ArrayList<ParcelItem> dialogues;
    private LayoutInflater inflater;

    public SwipeCardAdapter(Context context, ArrayList<ParcelItem> dialogues) {
        this.dialogues = dialogues;
        this.inflater = LayoutInflater.from(context);
    }

    /** Fills a dialogue card (item_dialogue_card) with one dialogue. */
    static void bindCard(View card, ParcelItem dialogue) {
        ((TextView) card.findViewById(R.id.tv_dialogue_hindi)).setText(dialogue.getDialogueHindi());
        ((TextView) card.findViewById(R.id.tv_dialogue_english)).setText(dialogue.getDialogueText());
        ((TextView) card.findViewById(R.id.tv_movie_name)).setText(dialogue.getMovieName());
        ((TextView) card.findViewById(R.id.tv_star)).setText(dialogue.getStar());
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
        // The position doubles as the id, so an id only names the same dialogue while the list
        // order stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing false for attachToRoot uses the parent only for layout params; SwipeStack
            // always passes a null convertView and adds the returned card itself.
            convertView = inflater.inflate(R.layout.item_dialogue_card, parent, false);
        }
        // Binds on every call, so a reused view never keeps the previous dialogue's text.
        bindCard(convertView, dialogues.get(position));
        return convertView;
    }
}
