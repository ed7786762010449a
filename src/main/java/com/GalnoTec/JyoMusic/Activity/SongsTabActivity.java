/*
 * Hosts a three-tab pager of song fragments under a toolbar and sends the toolbar search action to
 * the page that is showing. onCreate binds the views, sets the context, and then setupViews
 * installs the toolbar, a SongsPagerAdapter and the tab links. Nothing here assigns the three
 * public search fields, so a page whose field is still null ignores the search tap.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.GalnoTec.JyoMusic.Adapter.SongsPagerAdapter;
import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.google.android.material.tabs.TabLayout;

import ads.callback.action.Closable;
import ads.callback.action.LyricsSearchFragment;
import ads.callback.action.Retryable;

public class SongsTabActivity extends BaseActivity {

    @BindView(R.id.song_view_pager)
    ViewPager viewPager;
    @BindView(R.id.tool_bar_tab)
    Toolbar tool_bar_tab;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    SongsPagerAdapter pagerAdapter;
    AppUtils appUtility;
    Context context;
    /**
     * Search handlers for pages 0, 1 and 2 in that order; they stay null until code outside this
     * class sets them.
     */
    public Closable musicSearchFragment;
    public LyricsSearchFragment lyricsSearchFragment;
    public Retryable bothSearchFragment;

    private void setupViews(){
        appUtility = new AppUtils(context);
        setSupportActionBar(tool_bar_tab);
        ActionBar appActionBar = getSupportActionBar();
        appActionBar.setDisplayHomeAsUpEnabled(true);
        appUtility.setupToolbar(appActionBar,getString(R.string.song_tab_activity_header));
        pagerAdapter = new SongsPagerAdapter(getSupportFragmentManager(),this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(0);
        // The tabs take their count and titles from the adapter when linked, so this call must
        // follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        // Binding must happen before setupViews, which reads the bound toolbar, pager and tab
        // layout. The context must be set before setupViews because AppUtils is built from it.
        ButterKnife.bind(this);
        context = this;
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back key. The item then still falls through to the checks
        // below and to the superclass.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        if(item.getItemId()==R.id.action_search){
            // The current page index picks the handler: 0 uses musicSearchFragment, 1 uses
            // lyricsSearchFragment and 2 uses bothSearchFragment. Any other index does nothing.
            switch (viewPager.getCurrentItem()){
                case 0:{
                    if(musicSearchFragment!=null){
                        musicSearchFragment.perform();
                    }
                    break;
                }
                case 1:{
                    if(lyricsSearchFragment!=null){
                        lyricsSearchFragment.perform();
                    }
                    break;
                }
                case 2:{
                    if(bothSearchFragment!=null){
                        bothSearchFragment.perform();
                    }
                }
            }
        }

        // The superclass is called even after home or search has been handled, so its result is
        // what the menu system receives.
        return super.onOptionsItemSelected(item);
    }
}
