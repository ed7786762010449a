/*
 * Builds a two-page movie screen, with the calendar list on page 0 and the old movies list on page
 * 1, under a toolbar with a back arrow and a search item. The search item's action depends on the
 * visible page and on two public callback fields that are set from outside this class. Each
 * callback is invoked only when it is non-null, so search does nothing until the matching page has
 * registered its callback.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.GalnoTec.JyoMusic.Adapter.MoviePagerAdapter;
import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.Fragment.Movies.CalendarMoviesFragment;
import com.GalnoTec.JyoMusic.Fragment.Movies.OldMoviesFragment;
import com.GalnoTec.JyoMusic.R;
import com.google.android.material.tabs.TabLayout;

import ads.callback.action.Dismissable;
import ads.callback.action.Performable;

/**
 * Hosts the movie calendar and the 90's movies tabs. Each tab fragment registers itself in the
 * matching public field when it attaches; the search menu item opens the search bar of the tab on
 * screen through it.
 */
public class MoviesTabActivity extends BaseActivity {

    /**
     * Called by the search item only while page 0 is showing; it stays null until assigned from
     * outside.
     */
    public Performable calendarCallback;
    /**
     * Called by the search item on any page other than 0; it stays null until assigned from
     * outside.
     */
    public Dismissable oldMoviesCallback;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_tab);
        Toolbar toolbar = findViewById(R.id.toolbar_movies_tab);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.movies_tab_header));
        viewPager = findViewById(R.id.vp_movies);
        MoviePagerAdapter pagerAdapter = new MoviePagerAdapter(getSupportFragmentManager());
        // The order of the addFragment calls fixes the page indexes: the calendar is index 0 and
        // the old movies list is index 1, and onOptionsItemSelected relies on that mapping.
        pagerAdapter.addFragment(CalendarMoviesFragment.newInstance(), CalendarMoviesFragment.screenTitle);
        pagerAdapter.addFragment(OldMoviesFragment.newInstance(), OldMoviesFragment.title);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tab_movies);
        // The TabLayout builds its tabs from the pager's adapter, so it has to be wired after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_movies_tab, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Search is consumed by returning true even when no callback is registered, so the event
        // never reaches super.
        if (item.getItemId() == R.id.action_search) {
            // Any index other than 0 falls to the old movies callback, so a third page added later
            // would also trigger that callback.
            if (viewPager.getCurrentItem() == 0) {
                if (calendarCallback != null) {
                    calendarCallback.perform();
                }
            } else if (oldMoviesCallback != null) {
                oldMoviesCallback.perform();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
