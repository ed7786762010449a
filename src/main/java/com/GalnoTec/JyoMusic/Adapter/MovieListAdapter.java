/*
 * Keeps the full movie list and a displayed list that starts as the same object. getView and the
 * counts read the displayed list, and the filter swaps it for a matching subset or back to the
 * full list. Row taps hand a movie-screen intent either to the callback or straight to
 * startActivity.
 */
package com.GalnoTec.JyoMusic.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.Activity.InfoScrollingActivity;
import com.GalnoTec.JyoMusic.R;

import app.core.data.model.Movie;

import java.util.ArrayList;

/**
 * Movie rows (name, release date, lead roles). A tapped row builds the movie screen's intent with
 * the movie as the "MovieList" extra; with an IntentCallback the caller decides when to start it,
 * otherwise it starts at once. The filter keeps the movies whose name contains the text.
 */
public class MovieListAdapter extends BaseAdapter implements Filterable {

    /** Receives the movie screen's intent of a tapped row. */
    public interface IntentCallback {
        void onIntentReady(Intent intent);
    }

    /**
     * The list given by the caller, or a new empty one for null. It is never reassigned, so items
     * the caller adds to it later appear in the unfiltered view.
     */
    private final ArrayList<Movie> allMovies;
    /**
     * What the rows show: either allMovies itself or a list built by the filter.
     */
    private ArrayList<Movie> movies;
    private final Activity activity;
    private final IntentCallback intentCallback;
    private Filter filter;

    public MovieListAdapter(ArrayList<Movie> movies, Activity activity) {
        this(movies, activity, null);
    }

    public MovieListAdapter(ArrayList<Movie> movies, Activity activity, IntentCallback intentCallback) {
        this.allMovies = movies == null ? new ArrayList<Movie>() : movies;
        this.movies = this.allMovies;
        this.activity = activity;
        this.intentCallback = intentCallback;
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Movie getItem(int position) {
        return movies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the movie's own id, not its position.
        return movies.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.row_movie_list, parent, false);
        }
        final Movie movie = movies.get(position);
        ((TextView) convertView.findViewById(R.id.tv_movie_name)).setText(movie.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_movie_release_date)).setText(movie.getReleaseDate());
        ((TextView) convertView.findViewById(R.id.tv_movie_actors)).setText(movie.getLeadRole());
        // movie is captured per bind, so a recycled row opens the movie it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, InfoScrollingActivity.class);
                intent.putExtra("MovieList", movie);
                if (intentCallback != null) {
                    intentCallback.onIntentReady(intent);
                } else {
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Built once on first request and then reused, so all its results land on this adapter.
        if (filter == null) {
            filter = new Filter() {
                // Filter runs this on a worker thread and publishResults on the main thread, so
                // only publishResults touches movies.
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Example: "  Rain " becomes "rain", which keeps "Rain Song" and "Summer Rain"
                    // but not "Storm".
                    String text = constraint == null ? "" : constraint.toString().toLowerCase().trim();
                    ArrayList<Movie> found = new ArrayList<>();
                    for (Movie movie : allMovies) {
                        if (text.length() == 0 || movie.getTitle().toLowerCase().contains(text)) {
                            found.add(movie);
                        }
                    }
                    // With no text the list the home appends its pages to is shown again.
                    FilterResults results = new FilterResults();
                    results.values = text.length() == 0 ? allMovies : found;
                    // count is the number of matches. With no text every movie matches, so it
                    // equals the full size.
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replaces the displayed list reference; allMovies is not modified.
                    movies = (ArrayList<Movie>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
