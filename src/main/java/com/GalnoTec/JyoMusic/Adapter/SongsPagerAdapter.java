/*
 * FragmentPagerAdapter asks getItem for a page only when the FragmentManager holds no fragment for
 * that position, and then keeps that fragment. Titles come from string resources through the
 * stored context. getCount and both switches must agree on the same three positions.
 */
package com.GalnoTec.JyoMusic.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.GalnoTec.JyoMusic.Fragment.Songs.OfflineSongsFragment;
import com.GalnoTec.JyoMusic.Fragment.Songs.OnlineSongsFragment;
import com.GalnoTec.JyoMusic.Fragment.Songs.SongSearchFragment;
import com.GalnoTec.JyoMusic.R;

/**
 * The three pages of SongsTabActivity: the server's songs, the stored songs, and the search over
 * both. Each page's fragment registers itself with the activity for the search action.
 */
public class SongsPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public SongsPagerAdapter(FragmentManager fm, Context context) {
        // Only the visible page's fragment reaches the resumed state; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new OnlineSongsFragment();
            case 1:
                return new OfflineSongsFragment();
            // Position 2, like any other value not matched above, yields the search page.
            default:
                return new SongSearchFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.song_tab_online);
            case 1:
                return context.getString(R.string.song_tab_offline);
            default:
                return context.getString(R.string.song_tab_both);
        }
    }
}
