/*
 * Shows a movie's details as a vertical list of label and value rows. The list is built once in
 * onCreateView from the movie given through setMovie or restored from the arguments.
 */
package com.GalnoTec.JyoMusic.Fragment.MovieInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.GalnoTec.JyoMusic.R;

import app.core.data.model.Movie;

/**
 * The Info tab of a movie's details: one labelled row for each of the movie's information fields
 * that has a value.
 */
public class MovieInfoFragment extends Fragment {

    Movie movie;
    LinearLayout ll_movie_info;
    LayoutInflater inflater;

    /**
     * The movie is also kept in the arguments, so a fragment the system recreates still has it.
     */
    public void setMovie(Movie movie) {
        this.movie = movie;
        Bundle bundle = new Bundle();
        bundle.putParcelable("MovieList", movie);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_info, container, false);
        if (movie == null && getArguments() != null) {
            // Falls back on the arguments only when setMovie was not called on this instance, as
            // after a recreation.
            movie = getArguments().getParcelable("MovieList");
        }
        // Stored because addRow inflates with it, so it must be set before the first addRow call.
        this.inflater = inflater;
        ll_movie_info = view.findViewById(R.id.ll_movie_info);
        if (movie != null) {
            // Rows appear in this call order; a field that addRow skips leaves no gap.
            addRow(R.string.movies_info_release, movie.getReleaseDate());
            addRow(R.string.movies_info_director, movie.getDirector());
            addRow(R.string.movies_info_writer, movie.writer);
            addRow(R.string.movies_info_actors, movie.getLeadRole());
            addRow(R.string.movies_info_language, movie.getLanguage());
            addRow(R.string.movies_info_country, movie.country);
            addRow(R.string.movies_info_runtime, movie.getRuntime());
            addRow(R.string.movies_info_rated, movie.rated);
            addRow(R.string.movies_info_awards, movie.awards);
            addRow(R.string.movies_info_metascore, movie.metascore);
            addRow(R.string.movies_info_votes, movie.imdbVotes);
            addRow(R.string.movies_info_description, movie.getDescription());
        }
        return view;
    }

    private void addRow(int label, String value) {
        // Null, empty and the literal "N/A" all count as no value, so no row is added for them.
        if (value == null || value.length() == 0 || value.equals("N/A")) {
            return;
        }
        // Inflated with the list as parent but not attached, so it gets the list's layout params
        // before addView.
        View row = inflater.inflate(R.layout.item_movie_info, ll_movie_info, false);
        ((TextView) row.findViewById(R.id.tv_info_label)).setText(label);
        ((TextView) row.findViewById(R.id.tv_info_value)).setText(value);
        ll_movie_info.addView(row);
    }
}
