package com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter;

import android.content.Context;

import app.core.data.model.Movie;

import java.util.ArrayList;

/**
 * The movie calendar's rows: the same rows, filter and loading footer as MovieListCustomAdapter,
 * with the footer shown and hidden under the calendar's names.
 */
public class MovieCalendarCustomAdapter extends MovieListCustomAdapter {

    public MovieCalendarCustomAdapter(Context context, ArrayList<Movie> movies, boolean showHeader, boolean showFooter) {
        super(context, movies, showHeader, showFooter);
    }

    public void hideLoadMore() {
        removeLoadingFooter();
    }

    public void showLoadMore() {
        addLoadingFooter();
    }
}
