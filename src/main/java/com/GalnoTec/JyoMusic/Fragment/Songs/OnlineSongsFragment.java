/*
 * Fetches the server's songs page by page through SongFetchTask and hands each page to
 * SongListFragment's showSongs, storing every parsed song in the database on the way. loadSongs
 * checks the connection and VPN before starting a task. The task reports back through
 * onSongsFetched or onFetchError, and both ignore replies that arrive after the fragment is
 * detached.
 */
package com.GalnoTec.JyoMusic.Fragment.Songs;

import android.content.Context;

import com.GalnoTec.JyoMusic.Activity.SongsTabActivity;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.AdRequest2;
import app.core.common.model.MovieParser;
import app.core.data.model.Song;
import app.sync.SongFetchTask;
import ads.callback.action.Closable;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Songs tab 0: the server's songs page by page. Each fetched song is also stored in the database,
 * where the offline tab lists it.
 */
public class OnlineSongsFragment extends SongListFragment implements Closable, SongFetchTask.Listener {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers itself with the host so the host's search action reaches this tab.
        if (context instanceof SongsTabActivity) {
            ((SongsTabActivity) context).musicSearchFragment = this;
        }
    }

    @Override
    protected void loadSongs(int code) {
        // Offline or behind a VPN no request is sent and isLoading stays false, so a later scroll
        // can try again.
        if (!appUtility.isNetworkConnected()) {
            showError(getString(R.string.no_internet));
        } else if (appUtility.isVpnConnected()) {
            showError(getString(R.string.vpn_detected));
        } else {
            // Set before the task starts so the scroll listener does not ask for another page;
            // showSongs or showError clears it.
            isLoading = true;
            MyApplication app = (MyApplication) context.getApplicationContext();
            // Empty search text asks for all songs. Code 1 restarts at offset 0; code 2 continues
            // from the number of songs already listed, e.g. 40 once 40 songs are shown.
            SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(context), app.getAppId(), "",
                    Constant.GetSongBySongName(), Integer.toString(Constant.PAGE_SIZE),
                    Integer.toString(code == 1 ? 0 : offset), code);
            task.listener = this;
            task.execute();
        }
    }

    @Override
    public void onSongsFetched(String output, int requestType, AdRequest2 adRequest) {
        // A reply can arrive after the fragment has left its activity, where getString would fail.
        if (!isAdded()) {
            return;
        }
        ArrayList<Song> page = new ArrayList<>();
        try {
            // The server's "No Record Found" text gives an empty page, which showSongs treats as
            // the last page.
            if (!output.contains("No Record Found")) {
                JSONArray jsonArray = new JSONArray(output);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Song song = MovieParser.parseSong(jsonArray.getJSONObject(i));
                    // Stored before display, so songs parsed before a later failure stay in the
                    // database even though the page is discarded.
                    database.insertSong(song, " ", " ", false);
                    page.add(song);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showError(getString(R.string.no_songs_found));
            return;
        }
        showSongs(page, requestType);
    }

    @Override
    public void onFetchError(String error, int requestType, AdRequest2 request) {
        if (isAdded()) {
            showError(getString(R.string.no_songs_found));
        }
    }
}
