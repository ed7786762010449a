/*
 * Shows the movies of one actor. loadMovies picks the source: with a network, no VPN and a name of
 * at least two characters it runs one SearchTask for the first page, otherwise it reads the local
 * database. Both paths end in showMovies, which replaces the movies list and the adapter; the item
 * click reads the same list by position, so the two must stay in step.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The movies of one actor ("Actor_name", from the actor profile): the server's movie search by the
 * actor's name, or the stored movies naming the actor when offline or when the search fails. A
 * movie opens its details (InfoScrollingActivity, "MovieList").
 */
public class ActorMoviesActivity extends BaseActivity implements SearchTask.SearchListener {

    LinearLayout ll_actor_movies;
    TextView tv_header;
    TextView tv_empty;
    ListView lv_movies;
    ProgressBar progressBar;

    AppUtils appUtils;
    DatabaseHelper database;
    MyApplication app;
    String actorName;
    /**
     * Replaced, not filled, by showMovies; the item click indexes it by list position.
     */
    ArrayList<Movie> movies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_movies);
        ll_actor_movies = findViewById(R.id.ll_actor_movies);
        tv_header = findViewById(R.id.tv_actor_movies_header);
        tv_empty = findViewById(R.id.tv_actor_movies_empty);
        lv_movies = findViewById(R.id.lv_actor_movies);
        progressBar = findViewById(R.id.pb_actor_movies);
        app = (MyApplication) getApplication();
        appUtils = new AppUtils(this);
        database = new DatabaseHelper(this);

        actorName = getIntent().getStringExtra("Actor_name");
        // A missing extra becomes an empty name, which loadMovies sends to the database instead of
        // the server.
        if (actorName == null) {
            actorName = "";
        }
        actorName = actorName.trim();
        tv_header.setText(getString(R.string.actor_movies_header, actorName));
        lv_movies.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActorMoviesActivity.this, InfoScrollingActivity.class);
                intent.putExtra("MovieList", movies.get(position));
                startActivity(intent);
            }
        });
        loadMovies();
    }

    private void loadMovies() {
        // A name of one character or none is not searched on the server, e.g. "A" goes straight to
        // the database.
        if (appUtils.isNetworkConnected() && actorName.length() > 1) {
            // With a VPN on, the server is skipped and a notice shows alongside the stored movies.
            if (appUtils.isVpnConnected()) {
                appUtils.showSnackbar(ll_actor_movies, getResources().getString(R.string.vpn_detected));
                showMovies(database.getMoviesByActor(actorName));
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            // Asks for the first page only: PAGE_SIZE rows from offset 0, with code 1; no later
            // page is requested.
            SearchTask task = new SearchTask(Constant.GetAppPackage(this), app.getAppId(), actorName,
                    Integer.toString(Constant.PAGE_SIZE), Integer.toString(0), 1);
            task.listener = this;
            task.execute();
        } else {
            showMovies(database.getMoviesByActor(actorName));
        }
    }

    private void showMovies(ArrayList<Movie> list) {
        progressBar.setVisibility(View.GONE);
        movies = list;
        // The empty text shows only when the chosen source gave no movie.
        tv_empty.setVisibility(movies.isEmpty() ? View.VISIBLE : View.GONE);
        lv_movies.setAdapter(new ArrayAdapter<Movie>(this, android.R.layout.simple_list_item_2, android.R.id.text1, movies) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter puts the movie's toString in text1; it is overwritten with the
                // title, and text2 gets the release date.
                View view = super.getView(position, convertView, parent);
                Movie movie = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(movie.getTitle());
                ((TextView) view.findViewById(android.R.id.text2)).setText(movie.getReleaseDate());
                return view;
            }
        });
    }

    @Override
    public void onSearchResult(String result, int code, AdRequest2 request) {
        ArrayList<Movie> list = new ArrayList<>();
        try {
            // "No Record Found" yields an empty list, shown as the empty state, not a database
            // fallback.
            if (!result.contains("No Record Found")) {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A parsed movie is kept only when its lead role contains the name ignoring
                    // case, e.g. actor "raj" keeps a lead role of "Rajesh Kumar" and drops "Amit".
                    Movie movie = MovieParser.parse(jsonObject);
                    // The search also matches titles; keep the movies that name the actor.
                    if (movie.getLeadRole().toLowerCase().contains(actorName.toLowerCase())) {
                        list.add(movie);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            appUtils.sendErrorReport(app.getAppId(), e.toString(), "ActorMovies -> onSearchResult", request);
            // Any parse failure discards the partly built list and shows the stored movies
            // instead, after the error report.
            list = database.getMoviesByActor(actorName);
        }
        showMovies(list);
    }

    @Override
    public void onSearchError(String errorMsg, int code, AdRequest2 request) {
        appUtils.sendErrorReport(app.getAppId(), errorMsg, "ActorMovies -> onSearchError", request);
        // A failed search is reported, then the stored movies for the name are shown.
        showMovies(database.getMoviesByActor(actorName));
    }
}
