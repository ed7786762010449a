/*
 * Shows years in a RecyclerView and narrows them by typed text. years is the full list and is not
 * changed here, while shownYears is what gets bound and counted. performFiltering always builds a
 * fresh list from years, so each query starts from all years rather than from the last result.
 * publishResults then swaps that list into shownYears and redraws. A tap on a row passes its year
 * to listener when one is set.
 */
package com.GalnoTec.JyoMusic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;

import ads.callback.ProgressListener;

import java.util.ArrayList;

/**
 * Grid of years. The filter keeps the years whose digits contain the typed text, and a tap hands
 * the year to listener.onProgress.
 */
public class YearListAdapter extends RecyclerView.Adapter<YearListAdapter.YearViewHolder> implements Filterable {

    private final Context context;
    private final ArrayList<Integer> years;
    private ArrayList<Integer> shownYears;
    public ProgressListener listener;

    public YearListAdapter(Context context, ArrayList<Integer> years) {
        this.context = context;
        this.years = years;
        // Until the first filter result replaces it, shownYears is the very same list object as
        // years.
        this.shownYears = years;
    }

    @Override
    public YearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_movie_year, parent, false);
        return new YearViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YearViewHolder holder, int position) {
        // Held in a final local so the click listener reports the year bound now, not a value read
        // later from a changed list.
        final int year = shownYears.get(position);
        holder.tv_year.setText(Integer.toString(year));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener is a public field set from outside; taps before it is set do nothing.
                if (listener != null) {
                    listener.onProgress(year);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownYears.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<Integer> result = new ArrayList<>();
                // A null constraint becomes "", which every year string contains, so clearing the
                // query shows all years; e.g. "99" keeps 1990, 1999 and 2099 but drops 2009.
                String query = constraint == null ? "" : constraint.toString().trim();
                for (Integer year : years) {
                    if (Integer.toString(year).contains(query)) {
                        result.add(year);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                filterResults.count = result.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // results.values is the ArrayList built in performFiltering, so this cast holds.
                shownYears = (ArrayList<Integer>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class YearViewHolder extends RecyclerView.ViewHolder {
        TextView tv_year;

        YearViewHolder(View itemView) {
            super(itemView);
            tv_year = itemView.findViewById(R.id.tv_year);
        }
    }
}
