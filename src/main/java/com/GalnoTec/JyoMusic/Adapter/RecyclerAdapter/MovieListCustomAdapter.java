/*
 * Builds on LoadMoreAdapter, which holds the base list as items and creates header, footer and
 * movie holders through the three onCreate hooks. This class keeps a second reference,
 * shownMovies, that the filter swaps and that counting and binding read. The count adds the base's
 * extra rows to shownMovies, and binding shifts positions by one when the header row is on.
 * addLoadingFooter and removeLoadingFooter change the base's footer and then notify the whole
 * list.
 */
package com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.Activity.InfoScrollingActivity;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.LoadMoreAdapter;

import app.core.data.model.Movie;

import java.util.ArrayList;

/**
 * Movie rows (title, release date or year, genre) with an optional loading footer. The list given
 * is shown as is, so movies the caller appends to it appear after notifyDataSetChanged; the filter
 * keeps the movies whose title or cast contains the query. A tap opens the movie's details.
 */
public class MovieListCustomAdapter extends LoadMoreAdapter<Movie> implements Filterable {

    protected final Context context;
    private final boolean showHeader;
    /**
     * Starts as the list passed in and is replaced only by publishResults. The rows show this
     * list, while the filter always searches the base's items.
     */
    private ArrayList<Movie> shownMovies;

    public MovieListCustomAdapter(Context context, ArrayList<Movie> movies, boolean showHeader, boolean showFooter) {
        super(movies, showHeader, showFooter);
        this.context = context;
        this.showHeader = showHeader;
        this.shownMovies = movies;
    }

    public void addLoadingFooter() {
        addFooter();
        // The whole list is notified rather than one inserted row, so the count and every position
        // stay in step with the base.
        notifyDataSetChanged();
    }

    public void removeLoadingFooter() {
        removeFooter();
        notifyDataSetChanged();
    }

    /**
     * Example: with a base list of 10 and the header on, the base counts 11; if the filter leaves
     * 3 movies, the count is 3 + 11 - 10 = 4, the header plus three movies.
     */
    @Override
    public int getItemCount() {
        // the header and footer rows the base adds on top of its own list
        return shownMovies.size() + super.getItemCount() - items.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The header is an empty plain View, so it takes a row position without drawing anything.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_movies_footer, parent, false)) {
        };
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new MovieViewHolder(inflater.inflate(R.layout.item_movie_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders carry no data and are left as they were created.
        if (!(holder instanceof MovieViewHolder)) {
            return;
        }
        // With a header at position 0, the movie at shownMovies index 0 sits at adapter position
        // 1.
        final Movie movie = shownMovies.get(showHeader ? position - 1 : position);
        MovieViewHolder movieHolder = (MovieViewHolder) holder;
        movieHolder.tv_movie_title.setText(movie.getTitle());
        // An empty release date falls back to the year field, so the row still shows when the
        // movie came out.
        String date = movie.getReleaseDate().length() > 0 ? movie.getReleaseDate() : movie.year;
        movieHolder.tv_movie_date.setText(date);
        movieHolder.tv_movie_detail.setText(movie.getGenre());
        movieHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InfoScrollingActivity.class);
                intent.putExtra("MovieList", movie);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Null is treated as an empty query; otherwise the query is lowercased and
                // trimmed. Filter runs performFiltering on a worker thread and publishResults on
                // the UI thread.
                String query = constraint == null ? "" : constraint.toString().toLowerCase().trim();
                ArrayList<Movie> result = new ArrayList<>();
                if (query.length() == 0) {
                    // An empty query yields the base list itself, not a copy, so later appends to
                    // it show without filtering again.
                    result = items;
                } else {
                    for (Movie movie : items) {
                        // A case-insensitive substring test on the title or the lead role; "an"
                        // keeps "Dangal".
                        if (movie.getTitle().toLowerCase().contains(query)
                                || movie.getLeadRole().toLowerCase().contains(query)) {
                            result.add(movie);
                        }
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
                // Swapping the reference and notifying redraws the list, and the count follows
                // because getItemCount reads shownMovies.
                shownMovies = (ArrayList<Movie>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class MovieViewHolder extends RecyclerView.ViewHolder {
        TextView tv_movie_title;
        TextView tv_movie_date;
        TextView tv_movie_detail;

        MovieViewHolder(View itemView) {
            super(itemView);
            tv_movie_title = itemView.findViewById(R.id.tv_movie_title);
            tv_movie_date = itemView.findViewById(R.id.tv_movie_date);
            tv_movie_detail = itemView.findViewById(R.id.tv_movie_detail);
        }
    }
}
