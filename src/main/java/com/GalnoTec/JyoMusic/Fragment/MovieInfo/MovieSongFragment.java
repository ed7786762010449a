/*
 * Shows one movie's songs in a RecyclerView through SongListRvAdapter. They are loaded with a
 * SongFetchTask when the device is online without a VPN, and from DatabaseHelper otherwise. A
 * server reply is parsed with MovieParser, each song is written to the database, and the list is
 * shown; onFailure shows only the empty message. Both callbacks return early once the fragment is
 * no longer added.
 */
package com.GalnoTec.JyoMusic.Fragment.MovieInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter.SongListRvAdapter;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.Constant;

import ads.prefs.DatabaseHelper;
import app.core.common.model.AdRequest2;
import app.core.common.model.MovieParser;
import app.core.data.model.Movie;
import app.core.data.model.Song;
import app.core.data.sync.SongFetchTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Songs tab of a movie's details: the movie's songs from the server (then stored) when
 * online, or from the database offline. A row opens the song's lyrics.
 */
public class MovieSongFragment extends Fragment implements SongFetchTask.OnSongsListener {

    Movie movie;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView tv_no_songs;
    DatabaseHelper database;
    AppUtils appUtils;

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
        View view = inflater.inflate(R.layout.fragment_movie_songs, container, false);
        // Only when setMovie was not called on this instance, as after the system recreates the
        // fragment from its arguments.
        if (movie == null && getArguments() != null) {
            movie = getArguments().getParcelable("MovieList");
        }
        recyclerView = view.findViewById(R.id.rv_movie_songs);
        // The layout manager is set before any adapter, so the list can lay out whichever load
        // path finishes.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressBar = view.findViewById(R.id.pb_movie_songs);
        tv_no_songs = view.findViewById(R.id.tv_no_songs);
        database = new DatabaseHelper(getActivity());
        appUtils = new AppUtils(getActivity());
        loadSongs();
        return view;
    }

    private void loadSongs() {
        if (movie == null) {
            tv_no_songs.setVisibility(View.VISIBLE);
            return;
        }
        // A VPN connection sends the fragment to the stored songs, as when offline.
        if (appUtils.isNetworkConnected() && !appUtils.isVpnConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            MyApplication app = (MyApplication) getActivity().getApplication();
            SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(getActivity()), app.getAppId(), Integer.toString(movie.getId()));
            task.listener = this;
            task.execute();
        } else {
            showSongs(new ArrayList<>(database.getSongs(movie.getId())));
        }
    }

    private void showSongs(ArrayList<Song> songs) {
        // A new adapter is set on every load, replacing whatever the list showed before.
        tv_no_songs.setVisibility(songs.size() > 0 ? View.GONE : View.VISIBLE);
        recyclerView.setAdapter(new SongListRvAdapter(getActivity(), songs, null));
    }

    @Override
    public void onSongsReceived(String result, AdRequest2 request) {
        // Results may arrive after the fragment was detached, when its views and activity are no
        // longer usable.
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        ArrayList<Song> songs = new ArrayList<>();
        try {
            // A reply containing this text means the movie has no songs, so the empty list then
            // shows the empty message.
            if (!result.contains("No Record Found")) {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Song song = MovieParser.parseSong(object);
                    songs.add(song);
                    // The update passes the song's current favourite flag, so a stored favourite
                    // survives the refresh. Only when no row changed is the song inserted, and
                    // then it is not marked favourite.
                    if (database.updateSong(song, " ", " ", database.isFavouriteSong(song.songId)) == 0) {
                        database.insertSong(song, " ", " ", false);
                    }
                }
            }
        } catch (Exception e) {
            // Songs parsed before a failure are kept and still shown.
            e.printStackTrace();
        }
        showSongs(songs);
    }

    @Override
    public void onFailure(String error, AdRequest2 request) {
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        tv_no_songs.setVisibility(View.VISIBLE);
    }
}
