package com.GalnoTec.JyoMusic.Adapter;

import android.app.Activity;

import app.core.data.model.Movie;

import java.util.ArrayList;

/**
 * Rows of the server search results on the home screen: movie rows whose tap opens the movie
 * screen at once.
 */
public class SearchResultAdapter extends MovieListAdapter {

    public SearchResultAdapter(ArrayList<Movie> movies, Activity activity) {
        super(movies, activity);
    }
}
