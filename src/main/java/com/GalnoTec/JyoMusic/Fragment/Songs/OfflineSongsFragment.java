package com.GalnoTec.JyoMusic.Fragment.Songs;

import android.content.Context;

import com.GalnoTec.JyoMusic.Activity.SongsTabActivity;
import com.GalnoTec.JyoMusic.Utility.Constant;

import ads.callback.action.LyricsSearchFragment;

/**
 * Songs tab 1: the songs stored in the database, page by page, readable without a connection.
 * Reloaded each time the tab is resumed, so songs stored meanwhile show up.
 */
public class OfflineSongsFragment extends SongListFragment implements LyricsSearchFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SongsTabActivity) {
            ((SongsTabActivity) context).lyricsSearchFragment = this;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isSearching) {
            reload();
        }
    }

    @Override
    protected void loadSongs(int code) {
        showSongs(database.getSavedSongs(Constant.PAGE_SIZE, code == 1 ? 0 : offset), code);
    }
}
