/*
 * Shows each dialogue group as a row with its name, its count and two buttons. Both buttons report
 * the group back to the listener, with true for the cards button and false for the pages button.
 * The listener decides what to open.
 */
package com.GalnoTec.JyoMusic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.R;

import app.core.common.model.CountRecord;

import java.util.ArrayList;

/**
 * Rows of dialogue groups (a category or a movie) with their dialogue count. Each row opens its
 * dialogues as swipe cards or as pages.
 */
public class DialogueGroupAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CountRecord> groups;
    private GroupListener listener;

    public interface GroupListener {
        void onGroupSelected(CountRecord group, boolean asCards);
    }

    public DialogueGroupAdapter(Context context, ArrayList<CountRecord> groups, GroupListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // groups must be non-null. The list is held, not copied, so a change made to it shows
        // after notifyDataSetChanged.
        return groups.size();
    }

    @Override
    public CountRecord getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled one is offered.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialogue_group, parent, false);
        }
        // Both listeners are set again on every call. This way a recycled row reports the group
        // now at this position, not the one it showed before.
        final CountRecord group = groups.get(position);
        ((TextView) convertView.findViewById(R.id.tv_group_name)).setText(
                context.getString(R.string.dialogues_count, group.getName(), group.getDialogueCount()));
        convertView.findViewById(R.id.btn_cards).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onGroupSelected(group, true);
            }
        });
        convertView.findViewById(R.id.btn_pages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onGroupSelected(group, false);
            }
        });
        return convertView;
    }
}
