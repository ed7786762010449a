/*
 * Shows two swipeable tabs, with actor names at index 0 and singer names at index 1, under a
 * toolbar whose title and up arrow are set in onCreate. The nested adapter creates each fragment
 * on demand and gives each tab its localized title. The back arrow calls onBackPressed and then
 * still passes the item to the superclass.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.Fragment.Profile.ActorNameListFragment;
import com.GalnoTec.JyoMusic.Fragment.Profile.SingerNameListFragment;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.google.android.material.tabs.TabLayout;

/**
 * Screen with two tabs, the A–Z actor names and the A–Z singer names; a name opens its profile.
 * Started from the drawer item nav_profile_tab.
 */
public class ProfileTabActivity extends BaseActivity {

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    Context context;
    /**
     * Helper built with this activity as its context and used here only to style the action bar.
     */
    AppUtils appUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_tab);
        context = this;
        toolbar = findViewById(R.id.tool_bar_profile_tab);
        tabLayout = findViewById(R.id.tab_layout_profile_tab);
        viewPager = findViewById(R.id.view_pager_profile_tab);
        appUtils = new AppUtils(context);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null only because setSupportActionBar ran on the line above;
        // reordering these calls would cause a NullPointerException.
        actionBar.setDisplayHomeAsUpEnabled(true);
        appUtils.setupToolbar(actionBar, getString(R.string.profile_tab_header));
        viewPager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager(), this));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no early return here, so after onBackPressed the superclass handler also runs
        // and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The actor and singer name lists.
     */
    static class ProfilePagerAdapter extends FragmentPagerAdapter {

        private final Context context;

        ProfilePagerAdapter(FragmentManager fragmentManager, Context context) {
            // With this behavior, only the page on screen is moved to the resumed state, and the
            // neighbouring pages stay started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.context = context;
        }

        /**
         * FragmentPagerAdapter calls this only when its manager holds no fragment for the position
         * yet. Position 0 yields the actor list, and every other position yields the singer list.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return ActorNameListFragment.newInstance();
            }
            return SingerNameListFragment.newInstance();
        }

        @Override
        public int getCount() {
            // Kept in step with the two branches of getItem and getPageTitle; raising it would
            // repeat the singer list on each extra page.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is resolved from string resources on each call, for example position 0
            // gives actor_tab and position 1 gives singer_tab.
            return context.getString(position == 0 ? R.string.actor_tab : R.string.singer_tab);
        }
    }
}
