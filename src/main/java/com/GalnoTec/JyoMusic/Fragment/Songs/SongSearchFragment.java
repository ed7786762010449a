/*
 * Searches in two steps. search() fills the list at once with the database's matches. fetchSongs
 * then asks the server for matching pages, and onSongsFetched appends each song whose id is not
 * yet listed and stores every fetched song in the database. The list is shared with
 * SongListRvAdapter, so each change is followed by notifyDataSetChanged. offset counts server rows
 * received, isEndOfList gates further pages and isLoading blocks overlapping requests, while
 * showState updates the empty panel after each change.
 */
package com.GalnoTec.JyoMusic.Fragment.Songs;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.Activity.SongsTabActivity;
import com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter.SongListRvAdapter;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.AdRequest2;
import app.core.common.model.MovieParser;
import app.core.data.model.Song;
import app.sync.SongFetchTask;
import ads.callback.action.Retryable;
import ads.prefs.DatabaseHelper;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Song search over both sources: songs tab 2 and the body of SongSearchActivity. The query (sent
 * from the keyboard's search key) lists the matching songs stored in the database at once, then
 * adds the server's matches that are not listed yet, page by page as the list scrolls.
 */
public class SongSearchFragment extends Fragment implements Retryable, SongFetchTask.Listener {

    RecyclerView rv_songs;
    LinearLayout ll_no_data;
    EditText et_search;
    TextView tv_no_data;
    LinearLayoutManager layoutManager;

    SongListRvAdapter adapter;
    /**
     * Shared with the adapter and changed only in place.
     */
    final ArrayList<Song> songs = new ArrayList<>();
    DatabaseHelper database;
    AppUtils appUtility;
    Context context;
    /**
     * The trimmed text of the last search, reused for every following page.
     */
    String query = "";
    /**
     * Counts rows the server has returned for this query, duplicates included, so the next page
     * starts after them.
     */
    int offset = 0;
    boolean isLoading = false;
    /**
     * Starts true so that scrolling before the first search requests nothing.
     */
    boolean isEndOfList = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SongsTabActivity) {
            ((SongsTabActivity) context).bothSearchFragment = this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_list, container, false);
        context = getActivity();
        database = new DatabaseHelper(context);
        appUtility = new AppUtils(context);
        rv_songs = (RecyclerView) view.findViewById(R.id.rv_songs);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        et_search = (EditText) view.findViewById(R.id.et_search);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        // The search bar is always shown here, whereas the tabs open it through perform().
        view.findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(context);
        rv_songs.setLayoutManager(layoutManager);
        // Created at once over the empty list, so search and onSongsFetched can always notify it.
        adapter = new SongListRvAdapter(context, songs, null);
        rv_songs.setAdapter(adapter);
        rv_songs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same two-row look-ahead as in the tabs, but no typed text pauses paging here.
                if (!isLoading && !isEndOfList
                        && layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + 2) {
                    fetchSongs(2);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key runs a search; typing alone changes nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.iv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field leaves the current results listed.
                et_search.setText("");
            }
        });
        view.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the search with the field's current text; a blank field does
                // nothing.
                search(et_search.getText().toString());
            }
        });
        return view;
    }

    /**
     * The host's search action: puts the cursor in the search field and opens the keyboard.
     */
    @Override
    public void perform() {
        if (et_search == null) {
            return;
        }
        et_search.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
    }

    public void search(String text) {
        query = text.trim();
        // A blank query keeps the previous results on screen, though query is now empty.
        if (query.isEmpty()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        songs.clear();
        // Local matches show before any network reply.
        songs.addAll(database.searchSongs(query));
        adapter.notifyDataSetChanged();
        offset = 0;
        // Stays true until the first server page answers, so scrolling does not request page two
        // before page one returns.
        isEndOfList = true;
        // The local matches decide the empty panel right away; the server reply may fill the list
        // later.
        showState(getString(R.string.no_songs_found));
        fetchSongs(1);
    }

    /**
     * Code 1 asks the server for the first page of matches, code 2 for the next one.
     */
    private void fetchSongs(int code) {
        // Offline or behind a VPN the message shows only when nothing is listed, and isLoading
        // stays false.
        if (!appUtility.isNetworkConnected()) {
            showState(getString(R.string.no_internet));
        } else if (appUtility.isVpnConnected()) {
            showState(getString(R.string.vpn_detected));
        } else {
            isLoading = true;
            MyApplication app = (MyApplication) context.getApplicationContext();
            SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(context), app.getAppId(), query,
                    Constant.GetSongBySongName(), Integer.toString(Constant.PAGE_SIZE),
                    Integer.toString(offset), code);
            task.listener = this;
            task.execute();
        }
    }

    @Override
    public void onSongsFetched(String output, int requestType, AdRequest2 adRequest) {
        // Cleared even when the reply is then ignored, so paging is not left blocked.
        isLoading = false;
        if (!isAdded()) {
            return;
        }
        int pageSize = 0;
        try {
            if (!output.contains("No Record Found")) {
                JSONArray jsonArray = new JSONArray(output);
                // All rows count, duplicates included, so offset and the end check follow the
                // server's paging, not the rows shown. E.g. 20 rows, 5 already listed: 15 songs
                // are added, offset grows by 20 and paging stays open.
                pageSize = jsonArray.length();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Song song = MovieParser.parseSong(jsonArray.getJSONObject(i));
                    database.insertSong(song, " ", " ", false);
                    // search() has often listed these songs from the database already; matching by
                    // songId keeps them from showing twice.
                    if (!isListed(song)) {
                        songs.add(song);
                    }
                }
            }
        } catch (Exception e) {
            // A parse error ends the loop; songs added before it stay listed.
            e.printStackTrace();
        }
        offset += pageSize;
        // A short page, an empty one or "No Record Found" ends paging for this query.
        isEndOfList = pageSize < Constant.PAGE_SIZE;
        adapter.notifyDataSetChanged();
        showState(getString(R.string.no_songs_found));
    }

    @Override
    public void onFetchError(String error, int requestType, AdRequest2 request) {
        isLoading = false;
        if (isAdded()) {
            showState(getString(R.string.no_songs_found));
        }
    }

    private boolean isListed(Song song) {
        for (Song listed : songs) {
            // A linear scan by songId alone, so each page costs its rows times the songs listed.
            if (listed.songId == song.songId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The empty panel, with its message, shows only while nothing is listed.
     */
    private void showState(String message) {
        if (songs.isEmpty()) {
            tv_no_data.setText(message);
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.GONE);
        }
    }
}
