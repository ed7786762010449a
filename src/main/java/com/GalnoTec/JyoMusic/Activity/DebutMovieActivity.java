/*
 * Starts the lookup from onCreate, and it ends one of two ways. showMovie opens the details screen
 * and finishes this one; showNotFound replaces the spinner with a message. The database is
 * searched first. The server search runs only when the name is non-blank, the network is up and no
 * VPN is active, and its result arrives through the SearchListener callbacks.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.Constant;

import ads.prefs.DatabaseHelper;
import app.core.common.model.AdRequest2;
import app.core.common.model.MovieParser;
import app.core.data.model.Movie;
import app.lyrics.core.task.SearchTask;

import org.json.JSONArray;

/**
 * Opens an actor's or singer's debut movie, given by name in the "Movie_name" extra: the movie is
 * looked up in the database, then on the server, and shown in the movie details screen. A name
 * found nowhere is said so here.
 */
public class DebutMovieActivity extends BaseActivity implements SearchTask.SearchListener {

    String movieName;
    ProgressBar progressBar;
    TextView tv_not_found;
    AppUtils appUtils;
    MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debut_movie);
        app = (MyApplication) getApplication();
        appUtils = new AppUtils(this);
        movieName = getIntent().getStringExtra("Movie_name");
        // A missing extra becomes "", which later skips the server search because the trimmed name
        // is empty.
        if (movieName == null) {
            movieName = "";
        }
        ((TextView) findViewById(R.id.tv_header_name)).setText(movieName);
        findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        progressBar = findViewById(R.id.pb_debut_movie);
        tv_not_found = findViewById(R.id.tv_not_found);
        findMovie();
    }

    private void findMovie() {
        for (Movie movie : new DatabaseHelper(this).getSavedMovies()) {
            // Titles are compared case-insensitively against the trimmed name, and the first saved
            // match is opened without any network call.
            if (movie.getTitle().equalsIgnoreCase(movieName.trim())) {
                showMovie(movie);
                return;
            }
        }
        if (movieName.trim().length() > 0 && appUtils.isNetworkConnected() && !appUtils.isVpnConnected()) {
            SearchTask searchTask = new SearchTask(Constant.GetAppPackage(this), app.getAppId(), movieName.trim(),
                    Integer.toString(Constant.PAGE_SIZE), Integer.toString(0), 1);
            searchTask.listener = this;
            searchTask.execute();
        } else {
            showNotFound();
        }
    }

    private void showMovie(Movie movie) {
        Intent intent = new Intent(this, InfoScrollingActivity.class);
        intent.putExtra("MovieList", movie);
        startActivity(intent);
        // finish removes this placeholder screen, so going back from the details returns to
        // whatever opened it.
        finish();
    }

    private void showNotFound() {
        progressBar.setVisibility(View.GONE);
        tv_not_found.setText(getString(R.string.movies_not_found, movieName));
        tv_not_found.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchResult(String result, int code, AdRequest2 request) {
        try {
            // A miss comes back as that text rather than a JSON array, so it is checked before
            // parsing; an empty array leaves found null and falls through to the not-found
            // message.
            if (!result.contains("No Record Found")) {
                JSONArray jsonArray = new JSONArray(result);
                // the exact title if the server has it, else its best match
                Movie found = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    Movie movie = MovieParser.parse(jsonArray.getJSONObject(i));
                    // The first parsed movie is kept as a fallback, and any later exact title
                    // replaces it. For "Roja" with results "Roja 2", "Roja", the second wins;
                    // results "Roja 2", "Roja 3" leave "Roja 2".
                    if (found == null || movie.getTitle().equalsIgnoreCase(movieName.trim())) {
                        found = movie;
                    }
                }
                if (found != null) {
                    showMovie(found);
                    return;
                }
            }
        } catch (Exception e) {
            // A parse failure is only logged; control then reaches the not-found message like any
            // other miss.
            e.printStackTrace();
        }
        showNotFound();
    }

    @Override
    public void onSearchError(String error, int code, AdRequest2 request) {
        // The user sees the not-found message first; the error is then reported together with the
        // request that failed.
        showNotFound();
        appUtils.sendErrorReport(app.getAppId(), error, "OnSearchError", request);
    }
}
