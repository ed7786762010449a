/*
 * Lists help texts, one row each, showing a 1-based number and the text.
 */
package com.GalnoTec.JyoMusic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.R;

import java.util.ArrayList;

/**
 * Numbered help texts, one row each.
 */
public class HelpAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> items;

    public HelpAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must be non-null; it is held as given.
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when no recycled row is offered. Both texts are set on every call, so a
        // reused row keeps no old text. The number is position plus one, so the first row reads
        // "1.".
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_help, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_help_number)).setText((position + 1) + ".");
        ((TextView) convertView.findViewById(R.id.tv_help_text)).setText(items.get(position));
        return convertView;
    }
}
