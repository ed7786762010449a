/*
 * Supplies a two-tab pager whose first tab lists today's birthdays and whose second lists the
 * upcoming ones. Both tabs use the same list fragment, told which one it is by a flag.
 */
package com.GalnoTec.JyoMusic.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.GalnoTec.JyoMusic.Fragment.Profile.BirthdayListFragment;
import com.GalnoTec.JyoMusic.R;

/**
 * The two tabs of the upcoming-birthday screen: today's birthdays and those of the coming months.
 */
public class BirthdayPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public BirthdayPagerAdapter(FragmentManager fragmentManager, Context context) {
        // Only the visible tab's fragment is moved to the resumed state; the other stays started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 passes true and position 1 passes false.
        return BirthdayListFragment.newInstance(position == 0);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.birthday_today : R.string.birthday_upcoming);
    }
}
