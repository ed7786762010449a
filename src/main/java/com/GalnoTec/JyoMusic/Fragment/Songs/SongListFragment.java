/*
 * Base for the song tabs: one growing list of songs that asks the subclass for more pages as the
 * user nears the bottom, and a filter over what is already loaded. The subclass's loadSongs must
 * end in showSongs or showError. Those two clear isLoading, update offset and isEndOfList, and
 * switch between the list, its footer and the empty panel. reload starts over from the first page.
 * The scroll listener asks for the next page only while nothing is loading, the end is not reached
 * and no filter text is typed.
 */
package com.GalnoTec.JyoMusic.Fragment.Songs;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter.SongListCustomAdapter;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.data.model.Song;
import ads.prefs.DatabaseHelper;

import java.util.ArrayList;

/**
 * A songs tab: a paged song list in SongListCustomAdapter (its footer shows while more pages may
 * come) with a search bar that the host's search action opens through perform(). The typed text
 * filters the loaded songs by title or artist and pauses paging. Subclasses fetch the pages.
 */
public abstract class SongListFragment extends Fragment implements SongListCustomAdapter.OnSongClickListener {

    RecyclerView rv_songs;
    LinearLayout ll_search;
    LinearLayout ll_no_data;
    EditText et_search;
    TextView tv_no_data;
    LinearLayoutManager layoutManager;

    SongListCustomAdapter adapter;
    /**
     * The adapter is built over this same list, which is cleared and refilled in place, never
     * reassigned.
     */
    final ArrayList<Song> songs = new ArrayList<>();
    DatabaseHelper database;
    AppUtils appUtility;
    Context context;
    /**
     * Number of songs listed so far, which is also where the next page starts.
     */
    int offset = 0;
    boolean isLoading = false;
    boolean isEndOfList = false;
    /**
     * True while the search field holds text. Paging pauses so new pages do not mix into filtered
     * results, and OfflineSongsFragment skips its reload on resume.
     */
    boolean isSearching = false;

    /**
     * Fetches a page: code 1 the first page (offset 0), code 2 the page at offset. The result goes
     * to showSongs, a failure to showError.
     */
    protected abstract void loadSongs(int code);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_list, container, false);
        context = getActivity();
        database = new DatabaseHelper(context);
        appUtility = new AppUtils(context);
        rv_songs = (RecyclerView) view.findViewById(R.id.rv_songs);
        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        et_search = (EditText) view.findViewById(R.id.et_search);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        layoutManager = new LinearLayoutManager(context);
        rv_songs.setLayoutManager(layoutManager);
        rv_songs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isLoading && !isEndOfList && !isSearching
                        && layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + 2) {
                    loadSongs(2);
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces alone trim to an empty query, which ends searching.
                String query = s.toString().toLowerCase().trim();
                isSearching = query.length() > 0;
                // Before the first page arrives there is no adapter, so typing only sets
                // isSearching.
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view.findViewById(R.id.iv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap clears the text; a tap on an empty field closes the bar.
                if (et_search.getText().toString().isEmpty()) {
                    closeSearch();
                } else {
                    et_search.setText("");
                }
            }
        });
        view.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        // The first page is requested as soon as the views exist, since the subclasses' loadSongs
        // uses context, database and these views.
        reload();
        return view;
    }

    /**
     * Resets paging before loadSongs(1), whose result then replaces the list.
     */
    protected void reload() {
        offset = 0;
        isEndOfList = false;
        ll_no_data.setVisibility(View.GONE);
        loadSongs(1);
    }

    /**
     * Code 1 replaces the list, code 2 appends. A page shorter than Constant.PAGE_SIZE is the last.
     */
    protected void showSongs(ArrayList<Song> page, int code) {
        isLoading = false;
        if (code == 1) {
            songs.clear();
        }
        songs.addAll(page);
        // offset follows the list size, so after a reload the next page continues from the new
        // first page.
        offset = songs.size();
        // E.g. with a page size of 20, a full page of 20 leaves more to load, while 7 or 0 ends
        // the list.
        isEndOfList = page.size() < Constant.PAGE_SIZE;
        if (adapter == null) {
            // Created once, on the first result, with its footer already matching isEndOfList;
            // later results only toggle the footer.
            adapter = new SongListCustomAdapter(context, songs, false, !isEndOfList, this);
            rv_songs.setAdapter(adapter);
        } else if (isEndOfList) {
            adapter.hideFooter();
        } else {
            adapter.showFooter();
        }
        // An empty result goes through showError so the empty panel shows its message.
        if (songs.isEmpty()) {
            showError(getString(R.string.no_songs_found));
        } else {
            ll_no_data.setVisibility(View.GONE);
        }
    }

    protected void showError(String message) {
        isLoading = false;
        // The footer goes because no load is running now; isEndOfList is unchanged, so a later
        // scroll can request the page again.
        if (adapter != null && !isEndOfList) {
            adapter.hideFooter();
        }
        // With songs already listed, the message is a snackbar and the list stays visible.
        if (songs.isEmpty()) {
            tv_no_data.setText(message);
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            appUtility.showSnackbar(rv_songs, message);
        }
    }

    /**
     * The host's search action: opens the search bar, or closes it when it is open.
     */
    public void perform() {
        // The host may call this before onCreateView has created the views.
        if (ll_search == null) {
            return;
        }
        if (ll_search.getVisibility() == View.VISIBLE) {
            closeSearch();
        } else {
            ll_search.setVisibility(View.VISIBLE);
            et_search.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void closeSearch() {
        // Clearing the text first fires the watcher, which ends searching and passes an empty
        // query to the filter.
        et_search.setText("");
        ll_search.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

    @Override
    public void onSongClick(Song song, int position) {
    }
}
