/*
 * Shows the stored favourite songs in a list with a search bar that filters them as the user
 * types. Both onCreate and onResume run loadFavourites. It reads the songs from DatabaseHelper
 * and, when there is at least one, builds a SongListAdapter through setupList. onResume first
 * drops the old adapter, so each return to the screen shows the songs as they are then stored. The
 * header's search icon swaps the main layout for the search layout, and the search back and cancel
 * buttons swap it back and clear the text.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.JyoMusic.Adapter.SongListAdapter;
import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.R;

import app.core.data.model.Song;
import ads.callback.ResultListener;
import ads.prefs.DatabaseHelper;

import java.util.ArrayList;

public class FavouriteListActivity extends BaseActivity {

    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.lv_song_activity)
    ListView listView;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @BindView(R.id.et_search)
    EditText et_search;

    /**
     * A new helper is created on each loadFavourites call and kept here.
     */
    DatabaseHelper favouriteStore; //Favourite list database

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_list);
        ButterKnife.bind(FavouriteListActivity.this);
        // Must be set before loadFavourites, which passes it to DatabaseHelper and to the adapter.
        context = this;
        loadFavourites();
    }

    /**
     * Taken from the newest adapter in setupList; it stays null until a list with at least one
     * song is first built, and setupList uses that to tell whether the search watcher is attached
     * yet.
     */
    Filter filter;

    @Override
    protected void onResume() {
        super.onResume();
        // If no adapter was ever built because there were no favourites, the first call throws and
        // the catch skips the reset; loadFavourites then runs either way.
        try {
            adapter.notifyDataSetChanged();
            adapter = null;
            listView.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadFavourites();
    }

    private void loadFavourites() {
        favouriteStore  = new DatabaseHelper(context);
        tv_header_name.setText(R.string.favourite_song_header);
        // With no adapter set, or an empty one, the list shows ll_nodata instead.
        listView.setEmptyView(ll_nodata);
        listView.setDivider(null);
        songs = favouriteStore.getFavouriteSongs();
        try {
            // Zero songs leaves the list without an adapter, so the empty view stays; if reading
            // the size throws, the catch clears the adapter and shows the empty view.
            if (songs.size() > 0) {
                setupList();
            }
        } catch (Exception e) {
            listView.setAdapter(null);
            listView.setEmptyView(ll_nodata);
        }
    }

    SongListAdapter adapter;
    Context context;
    ArrayList<Song> songs = new ArrayList<>();

    public void setupList() {
        // The result callback has an empty body, so results reported through it do nothing on this
        // screen.
        adapter = new SongListAdapter(songs, context, new ResultListener() {
            @Override
            public void onResult(Song song, int counter) {

            }
        });
        boolean firstList = filter == null;
        filter = adapter.getSongFilter();
        listView.setAdapter(adapter);
        // The watcher reads the filter field, so the one added with the first list also serves
        // the lists built on later resumes.
        if (firstList) et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter gets lowercased, trimmed text, e.g. "  Love " becomes "love", while
                // the list's own filter text keeps the raw input.
                filter.filter(s.toString().toLowerCase().trim());
                listView.setFilterText(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Hides the soft keyboard only when some view holds focus; otherwise no call is made.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * setSearchLayout focuses et_search first, so this focus check passes before the keyboard is
     * forced open.
     */
    public void showKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @OnClick(R.id.iv_back_home)
    public void setIvBack() {
        onBackPressed();
    }

    @OnClick(R.id.iv_search_back)
    public void SetSearchBack() {
        hideKeyboard();
        ll_main.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        // Clearing the text fires the watcher with an empty string, so the list is filtered with
        // "" again.
        et_search.setText("");
    }

    @OnClick(R.id.iv_search_canclce)
    public void setSearchCancel() {
        // Only fully empty text counts here; then cancel behaves like search back, otherwise it
        // just clears the field and keeps the search bar open.
        if (et_search.getText().toString().matches("")) {
            SetSearchBack();
        } else {
            et_search.setText("");
        }
    }

    @OnClick(R.id.iv_search)
    public void setSearchLayout() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        et_search.requestFocus();
        showKeyboard();

    }

    @OnClick(R.id.btn_back)
    public void okay_press() {
        onBackPressed();
    }


}
