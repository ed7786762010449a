/*
 * Shows a toolbar with an up arrow above a tab strip and a ViewPager whose pages come from
 * BirthdayPagerAdapter. onCreate binds the views before initUi, which uses them. Tapping up goes
 * back.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.GalnoTec.JyoMusic.Adapter.BirthdayPagerAdapter;
import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.google.android.material.tabs.TabLayout;

/**
 * Screen that show birthday list.
 */

public class UpcomingBirthdayTabActivity extends BaseActivity {

    @BindView(R.id.tool_bar_upcoming_birthday)
    Toolbar toolbar;
    @BindView(R.id.tab_layout_upcoming_birthday)
    TabLayout tabLayout;
    @BindView(R.id.view_pager_upcoming_birthday)
    ViewPager viewPager;
    Context context;
    AppUtils appUtils;
    BirthdayPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcoming_birthday);
        ButterKnife.bind(this);
        context = this;
        initUi();
    }

    private void initUi() {
        appUtils = new AppUtils(context);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar's action bar only after setSupportActionBar, so
        // the order of these calls matters.
        actionBar.setDisplayHomeAsUpEnabled(true);
        appUtils.setupToolbar(actionBar, getString(R.string.upcoming_birthday_tab_activity_header));
        pagerAdapter = new BirthdayPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(0);
        // Called after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // android.R.id.home is the up arrow. The item is still passed to super after going
            // back.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
